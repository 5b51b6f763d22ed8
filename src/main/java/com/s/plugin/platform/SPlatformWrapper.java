/*
 * The default platform plugin, with tag 1, SDK version 1.0.0, no extra parameters and path suffix
 * s.
 */
package com.s.plugin.platform;

import com.s.core.plugin.platform.PlatformPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认平台插件
 */
public class SPlatformWrapper extends PlatformPlugin {

    public static final int TAG = 1;

    @Override
    public int getTag() {
        return TAG;
    }

    @Override
    public String getPlatformSDKVersion() {
        return "1.0.0";
    }

    @Override
    public Map<String, String> getPublicParams() {
        // Returns a fresh map on each call, so a caller that adds to it does not change any later
        // result.
        return new HashMap<String, String>();
    }

    @Override
    public String getApiSuffix() {
        return "s";
    }
}
