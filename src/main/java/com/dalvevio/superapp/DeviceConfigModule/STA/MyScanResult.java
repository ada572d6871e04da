/*
 * Mutable value pair built per popup row; both fields are public and are set here only by the
 * constructor.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

/**
 * Wi-Fi 选择弹窗（WifiSSIDPopupWindow）的一行：SSID，及是否在右侧显示问号（“找不到设备Wi-Fi”的说明）
 */
public class MyScanResult {
    public String SSID;
    public boolean rightVisiable;

    public MyScanResult(String SSID, boolean rightVisiable) {
        this.SSID = SSID;
        this.rightVisiable = rightVisiable;
    }
}
