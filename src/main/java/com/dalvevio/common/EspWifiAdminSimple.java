/*
 * Reports the SSID of the Wi-Fi network the device is connected to. It first checks through
 * ConnectivityManager that the Wi-Fi network is connected, only then reads WifiManager's
 * connection info, and strips the quotes the system puts around the name.
 */
package com.dalvevio.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前连接的 WiFi 热点名称（ESP-touch 配网用）
 */
public class EspWifiAdminSimple {

    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        // Keeping the application context means the helper never holds on to an Activity that was
        // passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * @return 当前连接的 WiFi 的 SSID（去掉引号）；未连接 WiFi 时返回 null
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectedWifiInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // For example "\"Home\"" becomes Home; the length check keeps a lone quote character from
        // being cut with substring(1, 0).
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private WifiInfo getConnectedWifiInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
