/*
 * Wraps WifiManager for one context. The constructor and init take a snapshot of the current
 * connection, and the IP, BSSID and SSID getters read that snapshot until init runs again.
 * initWithScan also refreshes the list that getWifiList returns. getLocalMacAddress is static and
 * reads fresh state.
 */
package com.dalvevio.common;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * WiFi 信息：当前连接（IP、SSID、BSSID）、扫描结果、本机 MAC
 */
public class WifiUtils {

    /** 系统不再提供真实 MAC 时返回的固定值 */
    private static final String FAKE_MAC = "02:00:00:00:00:00";

    private final WifiManager mWifiManager;

    private WifiInfo mWifiInfo;

    /**
     * Starts empty so getWifiList does not return null before any scan.
     */
    private List<ScanResult> mWifiList = new ArrayList<>();

    public WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * 重新读取当前连接信息
     */
    public void init() {
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * 重新读取当前连接信息并启动扫描，取得扫描结果
     */
    public void initWithScan() {
        init();
        // startScan only requests a scan, so the list read next holds whatever results the system
        // already has.
        mWifiManager.startScan();
        List<ScanResult> results = mWifiManager.getScanResults();
        mWifiList = results == null ? new ArrayList<ScanResult>() : results;
    }

    public List<ScanResult> getWifiList() {
        return mWifiList;
    }

    /**
     * 当前连接的 IP（WifiInfo 格式：低字节为第一段）；未连接时为 0
     */
    public int getIPAddress() {
        return mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
    }

    public String getBSSID() {
        return mWifiInfo == null || mWifiInfo.getBSSID() == null ? "NULL" : mWifiInfo.getBSSID();
    }

    public String getSSID() {
        // Unlike EspWifiAdminSimple, this keeps the quotes around the SSID, and it returns the
        // text "NULL" when nothing is known.
        return mWifiInfo == null || mWifiInfo.getSSID() == null ? "NULL" : mWifiInfo.getSSID();
    }

    /**
     * WifiInfo 格式的 int IP 转 "a.b.c.d"
     */
    public String intToIp(int ip) {
        // Low byte first: 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 本机 WiFi 网卡 MAC "aa:bb:cc:dd:ee:ff"；取不到时返回 ""
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // A MAC equal to FAKE_MAC is treated as unknown, and the wlan0 interface is tried next,
        // accepting only a 6-byte address.
        if (mac != null && !FAKE_MAC.equals(mac)) {
            return mac;
        }
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length == 6) {
                return ByteUtils.getMacString(address);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // When both sources fail, this returns the WifiInfo value even if it equals FAKE_MAC, or
        // "" when there was none.
        return mac == null ? "" : mac;
    }
}
