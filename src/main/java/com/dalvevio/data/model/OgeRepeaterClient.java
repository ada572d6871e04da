/*
 * Plain holder for one client connected to a repeater, with its MAC, IP and a name.
 */
package com.dalvevio.data.model;

/**
 * 连接到中继器的客户端
 */
public class OgeRepeaterClient {
    private String mac;
    private String ip;
    private String clientName;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
