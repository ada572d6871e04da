/*
 * Tracks whether the phone has a network connection and pushes changes to registered observers. On
 * each broadcast, ConnectionReceiver asks ConnectivityManager for the active network and caches
 * the result in sNetworkConnected. It notifies observers only on the first broadcast or when the
 * value flips. Until a broadcast arrives, getNetworkConnected queries the system on every call,
 * using the SDK's application context.
 */
package com.dalvevio.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvevio.api.SeeTimeSmartSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机网络连接状态：接收网络变化广播并通知观察者
 */
public class PhoneNetworkStatusManager {

    /**
     * Guarded by its own monitor; notifyObservers copies it under the lock, so observers may
     * attach or detach while a notification is running.
     */
    private static final List<NetworkChangeObserver> sObservers = new ArrayList<NetworkChangeObserver>();

    /**
     * null means no broadcast has been seen yet; the boxed Boolean keeps that apart from a real
     * false.
     */
    private static volatile Boolean sNetworkConnected;

    public interface NetworkChangeObserver {
        void networkChange(boolean isConnect);
    }

    /**
     * 添加观察者，并立即告知当前网络状态
     */
    public static void attach(NetworkChangeObserver observer) {
        synchronized (sObservers) {
            if (!sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
        // Called outside the lock, so the observer gets the current state even if it was already
        // attached.
        observer.networkChange(getNetworkConnected());
    }

    public static void detach(NetworkChangeObserver observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }

    /**
     * 当前是否有网络连接；尚未收到广播时直接查询系统
     */
    public static boolean getNetworkConnected() {
        Boolean connected = sNetworkConnected;
        return connected != null ? connected : isConnected(SeeTimeSmartSDK.getInstance().getApplication());
    }

    private static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void notifyObservers(boolean connected) {
        List<NetworkChangeObserver> observers;
        synchronized (sObservers) {
            observers = new ArrayList<NetworkChangeObserver>(sObservers);
        }
        for (NetworkChangeObserver observer : observers) {
            observer.networkChange(connected);
        }
    }

    /**
     * 网络变化广播：状态改变时通知观察者
     */
    public static class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected(context);
            Boolean last = sNetworkConnected;
            sNetworkConnected = connected;
            // The null check must come first: last != connected unboxes last and compares by
            // value, and unboxing null would throw.
            if (last == null || last != connected) {
                notifyObservers(connected);
            }
        }
    }
}
