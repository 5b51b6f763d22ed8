/*
 * Drives a started AppActivity through UCGameSDK as the game would, with a local GameServer
 * running, and reads the game's callbacks from ShadowJniCallback. idleUntil pumps the main looper
 * until the asynchronous answers arrive. The tests cover login signing and answers, pay echoes,
 * role and level paths, account switch, the exit dialog, real exit and the share chooser.
 */
package com.sydador.bfxtwxyb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.uc.gamesdk.jni.ShadowJniCallback;
import cn.uc.gamesdk.jni.UCGameSDK;

import com.s.core.net.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扮演引擎：在启动的 AppActivity 上调用 UCGameSDK，服务器替身在线
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private GameServer server;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity, whose onCreate already resends cached requests.
        server = new GameServer();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * 驱动主线程，直到条件成立，最多约 5 秒
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of queued main-thread tasks with a 10 ms sleep after each, about 5
        // seconds, which gives background HTTP work time to post its results.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more, so a timeout fails with the message timed out.
        assertTrue("timed out", done.call());
    }

    private static Callable<Boolean> called(final String name, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts every call recorded so far for that callback name.
                return ShadowJniCallback.paramsOf(name).size() == count;
            }
        };
    }

    private static String md5(String text) throws Exception {
        // BigInteger drops leading zero bytes, so %032x pads the result back to 32 digits, which
        // matches Md5Util for a digest starting with 00.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void loginSendsSignedFieldsAndAnswersTheGame() throws Exception {
        // An empty string is not JSON, so AppActivity drops it, and only two requests and two
        // answers follow.
        UCGameSDK.doLogin("");
        UCGameSDK.doLogin("{\"account\":\"a1\"}");
        UCGameSDK.doLogin("{\"account\":\"a2\"}");
        idleUntil(called("initSucc", 2));

        assertEquals(2, server.requests.size());
        Set<String> accounts = new HashSet<String>();
        for (Map<String, String> request : server.requests) {
            Map<String, String> fields = new TreeMap<String, String>(request);
            assertEquals("/10001/login/s", fields.remove("path"));
            // Fields that every request must carry besides the game's own.
            assertTrue(fields.keySet().containsAll(Arrays.asList("vcode", "vname", "app_identifier", "app_name",
                    "chid", "vcc", "vhc", "os_platform", "device", "os_vname", "os_vcode", "resolution", "net_env")));
            assertEquals("1", fields.get("debug"));
            assertEquals("zh_CN", fields.get("lang"));
            accounts.add(fields.get("account"));

            // stoken is removed before the signed text is built. For example, remaining fields
            // account=a1 and stime=5 print as {account=a1, stime=5} and become account=a1&stime=5.
            // That text, joined to md5 of 10001 plus stime, must hash to stoken.
            String stoken = fields.remove("stoken");
            String query = fields.toString().replace(", ", "&").replaceAll("^\\{|\\}$", "");
            assertEquals(md5(query + md5("10001" + fields.get("stime"))), stoken);
        }
        assertEquals(new HashSet<String>(Arrays.asList("a1", "a2")), accounts);
        for (String answer : ShadowJniCallback.paramsOf("initSucc")) {
            // The server's answer carries the request's fields, so each initSucc answer must
            // match, and use up, a different account.
            assertTrue(accounts.remove(new JSONObject(answer).getString("account")));
        }
    }

    @Test
    public void payAnswersItsOwnOrder() throws Exception {
        UCGameSDK.doPay("{\"order\":\"o1\",\"amount\":6}");
        idleUntil(called("requestPay", 1));

        JSONObject answer = new JSONObject(ShadowJniCallback.paramsOf("requestPay").get(0));
        assertEquals("/10001/pay/s", answer.getString("path"));
        assertEquals("o1", answer.getString("order"));
        // AppActivity.post turned the integer 6 into text, so the echo holds "6".
        assertEquals("6", answer.getString("amount"));
    }

    @Test
    public void roleReportsReachTheirPaths() throws Exception {
        UCGameSDK.setRoleInfo("{\"role\":\"r1\"}");
        UCGameSDK.onRoleLevelUpgrade("{\"level\":\"2\"}");
        // Role and level give the game no callback, so the wait is on the server's request count.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests.size() == 2;
            }
        });

        Set<String> paths = new HashSet<String>();
        for (Map<String, String> request : server.requests) {
            paths.add(request.get("path"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("/10001/role/s", "/10001/level/s")), paths);
    }

    @Test
    public void accountSwitchAndExitReachTheGame() {
        UCGameSDK.doAccountSwitch("p1");
        assertEquals(Arrays.asList("p1"), ShadowJniCallback.paramsOf("reGame"));

        UCGameSDK.doExit("p2");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel closes the dialog without reaching exitGame.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowJniCallback.paramsOf("exitGame").isEmpty());

        // A second dialog, this time confirmed, sends p2 to exitGame.
        UCGameSDK.doExit("p2");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("p2"), ShadowJniCallback.paramsOf("exitGame"));

        UCGameSDK.doRealExit("p3");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareStartsTheChooser() {
        UCGameSDK.share("x");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The test expects UCGameSDK.share("x") to use request code 100 and the title and text
        // below. createChooser puts the title in EXTRA_TITLE and the send intent in EXTRA_INTENT.
        assertEquals(100, started.requestCode);
        assertEquals("标题<可选>", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("文字内容", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
