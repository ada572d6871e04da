/*
 * Reports whether the Wi-Fi network itself is connected. It queries that network by type instead
 * of reading the active network, so the answer does not depend on which network is currently the
 * default.
 */
package com.dalvevio.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * WiFi 连接状态
 */
public class Network {

    private Network() {
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }
}
