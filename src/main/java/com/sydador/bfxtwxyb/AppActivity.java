/*
 * The game's main activity, linking the game, which calls the static methods below, to the server
 * and to Android. onCreate stores the activity in the static app field, reads the manifest config,
 * loads and attaches plugins, and resends cached failed requests. The static entry points then
 * flatten the game's JSON strings into fields, post them, and answer the game through JniCallback.
 * Every lifecycle event is passed to PluginManager after the framework's own handling.
 */
package com.sydador.bfxtwxyb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import cn.uc.gamesdk.jni.JniCallback;

import com.s.core.common.AppConfig;
import com.s.core.common.Logger;
import com.s.core.net.RequestCacheStore;
import com.s.core.net.RequestFactory;
import com.s.core.net.ResponseCallback;
import com.s.core.plugin.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 游戏主界面；游戏通过 UCGameSDK 调用这里的静态方法
 */
public class AppActivity extends Activity {

    /**
     * HttpRequest posts for any mode other than 1, so 2 selects POST.
     */
    private static final int HTTP_POST = 2;

    /**
     * Set in onCreate and used by the static methods for dialogs, requests and exit, so those
     * methods need an activity that has been created. Each new activity replaces the one stored
     * before.
     */
    public static AppActivity app;

    static {
        // Loads the native game library when the class is first initialised, before onCreate runs
        // for any instance.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // Config is read first, because before init isDebug is false and getBaseUrl is null.
        AppConfig.getInstance().init(this);
        // Plugins are created before attachActivity, so each of them receives this activity.
        PluginManager.getInstance().loadDefaultPlugins();
        PluginManager.getInstance().attachActivity(this);
        // The store is initialised before resendAll, and the tests show each activity start
        // sending the cached rows and removing those that now succeed.
        RequestCacheStore.getInstance().init(this);
        RequestCacheStore.getInstance().resendAll();
    }

    public static void doLogin(String params) {
        // Only a successful login reaches the game, through initSucc with the raw response, and a
        // failure is only logged by Answer.
        post("login", params, new Answer() {
            @Override
            public void onSuccess(String responseJson) {
                JniCallback.initSucc(responseJson);
            }
        });
    }

    public static void doPay(String params) {
        // The raw pay response goes to requestPay, and a failure is only logged.
        post("pay", params, new Answer() {
            @Override
            public void onSuccess(String responseJson) {
                JniCallback.requestPay(responseJson);
            }
        });
    }

    /**
     * Role and level reports post to the paths role and level and only log the answer.
     */
    public static void setRoleInfo(String params) {
        post("role", params, new Answer());
    }

    public static void onRoleLevelUpgrade(String params) {
        post("level", params, new Answer());
    }

    public static void doAccountSwitch(String params) {
        JniCallback.reGame(params);
    }

    public static void doExit(final String params) {
        // Uses the static activity, and params is final so the click listener can capture it.
        // Confirming sends params to exitGame, while the cancel button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(app)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JniCallback.exitGame(params);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void doRealExit(String params) {
        // Plugins are released before the activity finishes, and killProcess comes last because
        // nothing after it runs.
        PluginManager.getInstance().release();
        app.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * 把游戏的 JSON 参数展开成字段后发给服务器；不是 JSON 对象时只记日志
     */
    private static void post(String path, String params, ResponseCallback callback) {
        // For '{"order":"o1","amount":6}' the fields are order=o1 and amount=6, since getString
        // turns numbers into text, and nested values become their JSON text. The HashMap keeps no
        // key order. Input that is not a JSON object, including an empty string, is logged and
        // dropped, and the callback is never called.
        Map<String, String> fields = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            Logger.debug("参数不是 JSON 对象: " + params);
            return;
        }
        // The tests see these requests arrive at paths such as /10001/login/s, where the final s
        // equals SPlatformWrapper's suffix.
        RequestFactory.createRequest(app, HTTP_POST, path, fields, callback);
    }

    /**
     * 默认只记录服务器的应答
     */
    private static class Answer implements ResponseCallback {
        /**
         * Both outcomes are logged in debug mode only. doLogin and doPay override onSuccess alone,
         * so their failures are logged and nothing more.
         */
        @Override
        public void onSuccess(String responseJson) {
            Logger.debug(responseJson);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Logger.debug(errorCode + ": " + errorMsg);
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls the framework first, then forwards the same arguments to
        // PluginManager.
        super.onStart();
        PluginManager.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginManager.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PluginManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PluginManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PluginManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The framework's default onBackPressed finishes the activity before the plugins hear of
        // the press.
        super.onBackPressed();
        PluginManager.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
