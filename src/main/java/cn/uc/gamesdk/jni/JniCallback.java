/*
 * Declares native methods, implemented outside Java, through which Java hands a string parameter
 * back to native code.
 */
package cn.uc.gamesdk.jni;

public class JniCallback {
    public static native void exitGame(String params);
    public static native void reGame(String params);
    public static native void requestPay(String params);
    public static native void  initSucc(String params);
}
