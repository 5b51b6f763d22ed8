/*
 * Static bridge methods, each taking one string, that forward that string to the matching static
 * method on AppActivity. Most check the current thread: off the main looper they post the call to
 * AppActivity.app with runOnUiThread and return at once, so the work runs later. On the main
 * thread they call straight through. doLogin skips this check and always runs on the caller's
 * thread. Posting needs AppActivity.app to be set. share ignores its argument.
 */
package cn.uc.gamesdk.jni;

import android.os.Looper;

import com.sydador.bfxtwxyb.AppActivity;
import com.sy.framework.share.SYSDKShare;

import java.util.HashMap;
import java.util.Map;

public class UCGameSDK {

    public static String TAG = "uqee";

    /**
     * Unlike the other bridges, this calls AppActivity directly on whatever thread invoked it,
     * without moving to the UI thread.
     */
    public static void doLogin(final String params)
    {

        AppActivity.doLogin(params);

    }

    public static void setRoleInfo(final String params)
    {

        // When called from a non-main thread, the Runnable is queued and this method returns
        // before AppActivity.setRoleInfo has run. Callers must not assume role info is applied on
        // return.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppActivity.setRoleInfo(params);
                }
            });
        }else{

            AppActivity.setRoleInfo(params);
        }

    }

    public static void doPay(final String params)
    {

        if(Looper.myLooper() != Looper.getMainLooper()) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppActivity.doPay(params);
                }
            });
        }else{

            AppActivity.doPay(params);
        }
    }

    public static void doAccountSwitch(final String params)
    {

        if(Looper.myLooper() != Looper.getMainLooper()) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppActivity.doAccountSwitch(params);
                }
            });
        }else{

            AppActivity.doAccountSwitch(params);
        }
    }


    public static void doExit(final String params)
    {
        // Same dispatch rule as the other bridges: queue on the UI thread if not already there,
        // otherwise call directly.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppActivity.doExit(params);
                }
            });
        }else{

            AppActivity.doExit(params);
        }

    }

    public static void doRealExit(final String params)
    {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppActivity.doRealExit(params);
                }
            });
        }else{

            AppActivity.doRealExit(params);
        }
    }

    public static void onRoleLevelUpgrade(final String params)
    {

        if(Looper.myLooper() != Looper.getMainLooper()) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppActivity.onRoleLevelUpgrade(params);
                }
            });
        }else{

            AppActivity.onRoleLevelUpgrade(params);
        }
    }

    /**
     * The params argument is not read. A fixed map of literal text, title, description and extend
     * values is always sent to SYSDKShare, with the number 100 as the second argument.
     */
    public static void share(String params){

        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put("text", "文字内容");
        contents.put("title", "标题<可选>");
        contents.put("description", "描述<可选>");
        contents.put("extend", "扩展数据<可选>");
        SYSDKShare.getInstance().doShare(contents , 100);

    }

}
