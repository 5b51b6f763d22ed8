/*
 * Holds process-wide settings read once from the app's manifest meta-data: a base URL, an app code
 * kept in a shared GameInfo, a debug flag and a language. getInstance creates the single object on
 * first call. init must run before the getters, which until then return null or false. Logger
 * reads isDebug on every call, so nothing is logged before init.
 */
package com.s.core.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用配置，读取自清单的 meta-data
 */
public final class AppConfig {

    private static AppConfig instance;

    private String baseUrl;

    private GameInfo gameInfo = new GameInfo();

    private boolean debug;

    private String lang;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (null == instance) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        Bundle bundle;
        try {
            bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // aapt 会把数字和布尔值存成对应类型，统一转成字符串读取
        baseUrl = String.valueOf(bundle.get("base_url"));
        gameInfo.appCode = String.valueOf(bundle.get("app_code"));
        // parseBoolean ignores case, so true or "TRUE" gives true, while a missing key ("null")
        // gives false.
        debug = Boolean.parseBoolean(String.valueOf(bundle.get("debug")));
        lang = String.valueOf(bundle.get("lang"));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getLang() {
        return lang;
    }

    /**
     * 游戏信息
     */
    public static class GameInfo {
        public String appCode;
    }
}
