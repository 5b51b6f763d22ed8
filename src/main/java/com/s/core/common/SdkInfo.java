/*
 * Reports a fixed SDK version and the fixed platform name android.
 */
package com.s.core.common;

public final class SdkInfo {

    public static String getSDKVersion() {
        return "1.0.0";
    }

    public static String getOsPlatform() {
        return "android";
    }
}
