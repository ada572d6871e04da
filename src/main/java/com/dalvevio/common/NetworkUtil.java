/*
 * Answers connectivity questions from the system's active network only: isNetAvailable asks
 * whether it is connected, and isWifi asks whether its type is Wi-Fi.
 */
package com.dalvevio.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络是否为 WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the type is compared here, not the connected state; when there is no active
        // network, both methods return false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
