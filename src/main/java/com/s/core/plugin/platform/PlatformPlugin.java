/*
 * Adds to Plugin the platform values a request needs: an SDK version, extra public parameters and
 * the path suffix.
 */
package com.s.core.plugin.platform;

import com.s.core.plugin.Plugin;

import java.util.Map;

/**
 * 平台插件，提供请求所需的平台参数
 */
public abstract class PlatformPlugin extends Plugin {

    public abstract String getPlatformSDKVersion();

    /**
     * 加入每个请求的平台自定义参数
     */
    public abstract Map<String, String> getPublicParams();

    /**
     * 请求路径的后缀
     */
    public abstract String getApiSuffix();
}
