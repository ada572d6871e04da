/*
 * Serializable holder for Wi-Fi provisioning input: the router SSID and password plus the device
 * main type, fixed at construction and exposed through getters only. The one-argument constructor
 * leaves SSID and password null, and toString leaves the password out.
 */
package com.dalvevio.ble;

import java.io.Serializable;

/**
 * 配网参数：路由器的SSID、密码及待配置设备的主类型
 */
public class ConfigModel implements Serializable {
    private String ssid;
    private String password;
    private int mainType;

    public ConfigModel(int mainType) {
        this.mainType = mainType;
    }

    public ConfigModel(String ssid, String password, int mainType) {
        this.ssid = ssid;
        this.password = password;
        this.mainType = mainType;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public int getMainType() {
        return mainType;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
                "ssid='" + ssid + '\'' +
                ", mainType=" + mainType +
                '}';
    }
}
