/*
 * Builds signed HTTP requests and sends them at once. Optionally adds app, device and platform
 * parameters, then always adds a timestamp. An MD5 signature is computed over the sorted
 * parameters plus an MD5 of the app code and timestamp, and added as stoken. createRequestForPath
 * builds the URL from the configured base URL, app code, path and the platform plugin's API
 * suffix, then hands off to buildRequest. Both paths need a PlatformPlugin registered in
 * PluginManager; buildRequest needs it only when default params are enabled. Without it they throw
 * a RuntimeException.
 */
package com.s.core.net;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.s.core.common.AppConfig;
import com.s.core.common.Logger;
import com.s.core.common.Md5Util;
import com.s.core.common.ParamMap;
import com.s.core.common.SdkInfo;
import com.s.core.helper.DeviceInfoHelper;
import com.s.core.helper.PackageInfoHelper;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;

import java.util.Map;

public final class RequestFactory {

    /**
     * One client is shared by every request this factory builds.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * 构建请求并发送
     *
     * @param contextReference     上下文
     * @param method               请求方式
     * @param url                  请求地址
     * @param paramMap             参数
     * @param callback             回调
     * @param enableAddDefaultParams 是否自动添加公有参数
     */
    public static HttpRequest buildRequest(Context contextReference,
                                           int method,
                                           String url,
                                           Map<String, String> paramMap,
                                           final ResponseCallback callback,
                                           boolean enableAddDefaultParams) {

        final ParamMap<String, String> params = new ParamMap<String, String>(paramMap);
        if (enableAddDefaultParams) {
            // 标准参数
            final PackageInfoHelper packageInfoHelper = new PackageInfoHelper(contextReference);
            params.add("vcode", packageInfoHelper.getVersionCode() + "");
            params.add("vname", packageInfoHelper.getVersionName());
            params.add("app_identifier", packageInfoHelper.getPackageName());
            params.add("app_name", packageInfoHelper.getAppName());
            params.add("chid", packageInfoHelper.getChannelId());

            // PluginManager returns the first registered plugin assignable to PlatformPlugin. The
            // default-param path cannot continue without one, so it throws.
            final PlatformPlugin platformPlugin = (PlatformPlugin) PluginManager.getInstance().findByType(PlatformPlugin.class);
            if (null == platformPlugin) {
                throw new RuntimeException("获取平台实例为空");
            }
            params.add("vcc", platformPlugin.getPlatformSDKVersion());
            params.add("vhc", SdkInfo.getSDKVersion());
            params.add("os_platform", SdkInfo.getOsPlatform());

            final DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(contextReference);
            params.add("udid", deviceInfoHelper.getDeviceId());
            // The same device id is sent under both udid and imei.
            params.add("imei", deviceInfoHelper.getDeviceId());
            params.add("mac", deviceInfoHelper.getMacAddress());
            params.add("device", Build.MODEL);
            params.add("os_platform", SdkInfo.getOsPlatform());
            params.add("os_vname", Build.VERSION.RELEASE);
            params.add("os_vcode", Build.VERSION.SDK_INT + "");
            params.add("resolution", deviceInfoHelper.getResolution("*"));
            params.add("net_env", deviceInfoHelper.getNetEnv());
            params.add("net_market", deviceInfoHelper.getSubscriberId());    // 网络商家，用户的运营商
            params.add("cip", deviceInfoHelper.getClientIp());
            params.add("os_brand", Build.BRAND);
            params.add("android_id", deviceInfoHelper.getAndroidId());
            params.add("debug", AppConfig.getInstance().isDebug() ? "1" : "0");
            params.add("lang", AppConfig.getInstance().getLang());

            // 平台插件自定义参数
            params.putAll(platformPlugin.getPublicParams());
        }

        // 时间戳
        final String stime = System.currentTimeMillis() + "";
        // Added before signing, so the timestamp is part of the signed parameters and also feeds
        // the inner MD5.
        params.add("stime", stime);

        // 计算签名
        final ParamMap<String, String> signParams = new ParamMap<String, String>(params.toSortedMap());
        // stoken = md5(sortedQueryString + md5(appCode + stime)). For example, app code "g1" and
        // stime "1000" give an inner hash of md5("g11000"). stoken is added afterwards, so it is
        // not part of the string it signs.
        final String stoken = Md5Util.md5(signParams.toQueryString() + Md5Util.md5(AppConfig.getInstance().getGameInfo().appCode + stime));
        params.add("stoken", stoken);

        // A method value of 1 is logged as GET and any other value as POST. The logged query
        // string includes every parameter, stoken too.
        Logger.debug((1 == method ? "GET:" : "POST:") + url + "?" + params.toQueryString());
        // 建立请求
        final HttpRequest httpRequest = new HttpRequest(method, url, params.toMap(), callback);
        httpRequest.httpClient = httpClient;
        httpRequest.send();
        return httpRequest;
    }

    /**
     * 创建一个请求并发送
     */
    public static HttpRequest createRequest(Context contextReference,
                                            int httpMode,
                                            String path,
                                            Map<String, String> params,
                                            ResponseCallback callback) {
        // Always turns on the default parameters.
        return createRequestForPath(contextReference, httpMode, path, params, callback, true);
    }

    /**
     * 使用path参数，url通过基本url拼接
     */
    public static HttpRequest createRequestForPath(final Context contextReference,
                                                   int httpMode,
                                                   String path,
                                                   Map<String, String> paramMap,
                                                   final ResponseCallback callback,
                                                   final boolean enableAddDefaultParams) {
        PlatformPlugin platformPlugin = (PlatformPlugin) PluginManager.getInstance().findByType(PlatformPlugin.class);
        if (null == platformPlugin) {
            throw new RuntimeException("获取平台实例为空");
        }
        // The parts are joined as base + appCode + "/" + path + "/" + suffix. For example, app
        // code "g1", path "pay" and suffix "v" give the base URL followed by "g1/pay/v".
        String url = AppConfig.getInstance().getBaseUrl()
                + AppConfig.getInstance().getGameInfo().appCode
                + "/" + path + "/" + platformPlugin.getApiSuffix();

        return buildRequest(contextReference, httpMode, url, paramMap, callback, enableAddDefaultParams);
    }

}
