/*
 * Uses Robolectric to check three things: a report that cannot reach the server is cached and then
 * resent when the next activity starts; each failed resend is counted and the row is dropped at
 * five; and queryAll gives null before init. The failed report is produced by starting the
 * activity with no server running and the phone-state permission denied.
 */
package com.s.core.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.jni.UCGameSDK;

import com.sydador.bfxtwxyb.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.sydador.bfxtwxyb.AppActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestCacheStoreTest {

    /**
     * The shared singleton store, whose rows the activity writes and this test reads back.
     */
    private final RequestCacheStore store = RequestCacheStore.getInstance();

    private GameServer server;

    @After
    public void tearDown() {
        if (null != server) {
            server.stop();
        }
    }

    private Callable<Boolean> rowsWithCount(final int rows, final int retryCount) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // queryAll runs again to read the first row's count, and with rows 0 the count is
                // not checked.
                return store.queryAll().size() == rows && (0 == rows || store.queryAll().get(0).retryCount == retryCount);
            }
        };
    }

    /**
     * 服务器不在时上报角色；像 API 29 起的真机一样拒绝读取设备号，缓存的字段里便有空值
     */
    private CachedRequest storeFailedReport() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The test below expects the cached udid field to be an empty string once this permission
        // is denied.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        UCGameSDK.setRoleInfo("{\"role\":\"r1\"}");
        // Waits for one row with zero retries, which is the report that failed while no server was
        // listening.
        idleUntil(rowsWithCount(1, 0));
        return store.queryAll().get(0);
    }

    @Test
    public void failedReportIsStoredAndResentAtStart() throws Exception {
        CachedRequest row = storeFailedReport();
        assertEquals("http://127.0.0.1:18080/10001/role/s", row.url);
        // 2 is AppActivity's POST mode.
        assertEquals(2, row.httpMode);
        assertEquals("r1", row.params.get("role"));
        assertEquals("", row.params.get("udid"));

        server = new GameServer();
        // A second activity start calls resendAll, which now reaches the server and empties the
        // store.
        Robolectric.buildActivity(AppActivity.class).setup();
        idleUntil(rowsWithCount(0, 0));
        assertEquals(1, server.requests.size());
        assertEquals("/10001/role/s", server.requests.get(0).remove("path"));
        // With path removed, what the server received equals the cached fields exactly.
        assertEquals(row.params, server.requests.get(0));
    }

    @Test
    public void failedResendCountsAndDropsAtFive() throws Exception {
        CachedRequest row = storeFailedReport();
        // The server is still down, so the resend fails and retryCount becomes 1.
        store.resendAll();
        idleUntil(rowsWithCount(1, 1));

        // Setting 4 makes the next failure the fifth, which removes the row rather than storing 5.
        store.updateRetryCount(row.reqId, 4);
        store.resendAll();
        idleUntil(rowsWithCount(0, 0));
    }

    @Test
    public void queryAllBeforeInitGivesNull() throws Exception {
        // Resets the singleton by reflection, so getInstance builds a fresh store that never got a
        // Context.
        Field instance = RequestCacheStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertNull(RequestCacheStore.getInstance().queryAll());
    }
}
