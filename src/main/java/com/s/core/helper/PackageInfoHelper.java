/*
 * Looks up this app's PackageInfo once, in the constructor, and serves the version code, version
 * name, package name, display label and channel_id meta-data. A failed lookup is rethrown
 * unchecked, so construction either succeeds or throws.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageInfoHelper {

    private Context context;

    private PackageInfo packageInfo;

    public PackageInfoHelper(Context context) {
        this.context = context;
        try {
            // Flags 0 ask for basic PackageInfo only, which already carries the version fields.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * 渠道号，取自清单的 channel_id
     */
    public String getChannelId() {
        try {
            // A missing channel_id gives the text "null", and a numeric one stored as an integer
            // becomes its digits.
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("channel_id"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
