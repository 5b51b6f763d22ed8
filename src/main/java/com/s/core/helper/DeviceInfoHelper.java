/*
 * Reads device and network facts from Android system services through a given Context: telephony
 * identifiers, the Wi-Fi MAC address, screen size, connection type, a local IPv4 address and the
 * Android ID. Each getter queries the system afresh, and only the Context is kept. The two
 * telephony getters share one lookup helper and turn a SecurityException into an empty string.
 * getClientIp likewise returns an empty string when the interfaces cannot be listed.
 */
package com.s.core.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备信息；系统拒绝提供的值（API 29 起抛出 SecurityException）返回空字符串
 */
public class DeviceInfoHelper {

    private Context context;

    public DeviceInfoHelper(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        try {
            return telephony().getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getMacAddress() {
        // The Wi-Fi service comes from the application context, and no SecurityException is caught
        // here.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public String getResolution(String separator) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so with separator "x" a 1080 by 1920
        // portrait screen gives "1080x1920".
        return metrics.widthPixels + separator + metrics.heightPixels;
    }

    /**
     * 网络环境：wifi、mobile 或 none
     */
    public String getNetEnv() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and a network that exists
        // but is not connected also counts as none.
        if (null == info || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return ConnectivityManager.TYPE_WIFI == info.getType() ? "wifi" : "mobile";
    }

    public String getSubscriberId() {
        try {
            return telephony().getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 第一个非回环的 IPv4 地址
     */
    public String getClientIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first non-loopback IPv4 address wins. IPv6 addresses are skipped even when they are
            // the only ones.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // 取不到地址时返回空字符串
        }
        return "";
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
