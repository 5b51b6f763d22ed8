/*
 * Each shadowed callback only appends its argument to a per-name list, which tests read through
 * paramsOf and which reset clears.
 */
package cn.uc.gamesdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身：游戏原生库（libgame）中 JniCallback 的实现。记录每个回调收到的参数，供扮演引擎的测试读取。
 */
@Implements(JniCallback.class)
public class ShadowJniCallback {

    private static final Map<String, List<String>> calls = new HashMap<String, List<String>>();

    @Implementation
    protected static void exitGame(String params) {
        paramsOf("exitGame").add(params);
    }

    @Implementation
    protected static void reGame(String params) {
        paramsOf("reGame").add(params);
    }

    @Implementation
    protected static void requestPay(String params) {
        paramsOf("requestPay").add(params);
    }

    @Implementation
    protected static void initSucc(String params) {
        paramsOf("initSucc").add(params);
    }

    public static List<String> paramsOf(String name) {
        if (!calls.containsKey(name)) {
            calls.put(name, new ArrayList<String>());
        }
        return calls.get(name);
    }

    @Resetter
    public static void reset() {
        calls.clear();
    }
}
