/*
 * Serializable holder of connection settings. It has primary and standby TCP and gateway servers,
 * each given as an address, a port and a type, plus a web server, heartbeat and reply timeout
 * values, an enable flag, three key strings, a token and two encryption flags. Every accessor
 * stores or returns its field unchanged with no validation, so ports and times may be any int and
 * strings may be null. toString gathers these values into one line.
 */
package com.dalvevio.data.bean;

import java.io.Serializable;

public class OgeUserLoginBean implements Serializable {
    /**
     * Primary TCP endpoint as address, port and type. The standby TCP triple below mirrors it
     * field for field.
     */
    private String tcpServerIp;
    private int tcpServerPort;
    private int tcpServerType;

    /**
     * Primary gateway endpoint, in the same address, port and type form as the TCP one.
     */
    private String gatewayServerIp;
    private int gatewayServerPort;
    private int gatewayServerType;

    /**
     * Standby gateway endpoint. Its port and type fields and their accessors are spelled
     * standbyBy, and callers must use that spelling.
     */
    private String standbyGatewayServerIp;
    private int standbyByGatewayServerPort;
    private int standbyByGatewayServerType;

    private String standbyTcpServerIp;
    private int standbyTcpServerPort;
    private int standbyTcpServerType;

    /**
     * An int rather than a boolean. The class gives its values no meaning and passes them through
     * as set.
     */
    private int enable;

    private String webServerIp;
    private int webServerPort;

    /**
     * Timing values held as plain ints. No unit is fixed or converted here.
     */
    private int heartBeatTime;
    private int replyTimeoutTime;

    /**
     * Three key strings kept side by side. The class never chooses between them or derives one
     * from another.
     */
    private String globleKey;
    private String communicationKey;
    private String usingKey;

    private String token;
    /**
     * Both encryption settings are ints, not booleans, and, like enable, pass through untouched.
     */
    private int encryptedcommunication;
    private int applicationencryption;
    private int remoteConversionId;

    public String getTcpServerIp() {
        return tcpServerIp;
    }

    public void setTcpServerIp(String tcpServerIp) {
        this.tcpServerIp = tcpServerIp;
    }

    public int getTcpServerPort() {
        return tcpServerPort;
    }

    /**
     * Stores the port as given. Values outside the range 0 to 65535 are not rejected.
     */
    public void setTcpServerPort(int tcpServerPort) {
        this.tcpServerPort = tcpServerPort;
    }

    public String getGatewayServerIp() {
        return gatewayServerIp;
    }

    public void setGatewayServerIp(String gatewayServerIp) {
        this.gatewayServerIp = gatewayServerIp;
    }

    public int getGatewayServerPort() {
        return gatewayServerPort;
    }

    public void setGatewayServerPort(int gatewayServerPort) {
        this.gatewayServerPort = gatewayServerPort;
    }

    public String getStandbyGatewayServerIp() {
        return standbyGatewayServerIp;
    }

    public void setStandbyGatewayServerIp(String standbyGatewayServerIp) {
        this.standbyGatewayServerIp = standbyGatewayServerIp;
    }

    public int getStandbyByGatewayServerPort() {
        return standbyByGatewayServerPort;
    }

    public void setStandbyByGatewayServerPort(int standbyByGatewayServerPort) {
        this.standbyByGatewayServerPort = standbyByGatewayServerPort;
    }

    public String getStandbyTcpServerIp() {
        return standbyTcpServerIp;
    }

    public void setStandbyTcpServerIp(String standbyTcpServerIp) {
        this.standbyTcpServerIp = standbyTcpServerIp;
    }

    public int getStandbyTcpServerPort() {
        return standbyTcpServerPort;
    }

    public void setStandbyTcpServerPort(int standbyTcpServerPort) {
        this.standbyTcpServerPort = standbyTcpServerPort;
    }

    public int getTcpServerType() {
        return tcpServerType;
    }

    public void setTcpServerType(int tcpServerType) {
        this.tcpServerType = tcpServerType;
    }

    public int getGatewayServerType() {
        return gatewayServerType;
    }

    public void setGatewayServerType(int gatewayServerType) {
        this.gatewayServerType = gatewayServerType;
    }

    public int getStandbyByGatewayServerType() {
        return standbyByGatewayServerType;
    }

    public void setStandbyByGatewayServerType(int standbyByGatewayServerType) {
        this.standbyByGatewayServerType = standbyByGatewayServerType;
    }

    public int getStandbyTcpServerType() {
        return standbyTcpServerType;
    }

    public void setStandbyTcpServerType(int standbyTcpServerType) {
        this.standbyTcpServerType = standbyTcpServerType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getWebServerIp() {
        return webServerIp;
    }

    public void setWebServerIp(String webServerIp) {
        this.webServerIp = webServerIp;
    }

    public int getWebServerPort() {
        return webServerPort;
    }

    public void setWebServerPort(int webServerPort) {
        this.webServerPort = webServerPort;
    }

    public int getHeartBeatTime() {
        return heartBeatTime;
    }

    /**
     * Accepts zero or negative values unchanged; nothing here rejects them.
     */
    public void setHeartBeatTime(int heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    public int getReplyTimeoutTime() {
        return replyTimeoutTime;
    }

    public void setReplyTimeoutTime(int replyTimeoutTime) {
        this.replyTimeoutTime = replyTimeoutTime;
    }

    public String getGlobleKey() {
        return globleKey;
    }

    public void setGlobleKey(String globleKey) {
        this.globleKey = globleKey;
    }

    public String getCommunicationKey() {
        return communicationKey;
    }

    public void setCommunicationKey(String communicationKey) {
        this.communicationKey = communicationKey;
    }

    public String getUsingKey() {
        return usingKey;
    }

    public void setUsingKey(String usingKey) {
        this.usingKey = usingKey;
    }

    /**
     * Returns the token last set, or null if setToken was never called.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getEncryptedcommunication() {
        return encryptedcommunication;
    }

    public void setEncryptedcommunication(int encryptedcommunication) {
        this.encryptedcommunication = encryptedcommunication;
    }

    public int getApplicationencryption() {
        return applicationencryption;
    }

    public void setApplicationencryption(int applicationencryption) {
        this.applicationencryption = applicationencryption;
    }

    /**
     * Prints the fields from tcpServerIp through applicationencryption in declaration order.
     * String fields are wrapped in single quotes, so a null shows as 'null'. Int fields print
     * bare, for example tcpServerPort=8080.
     */
    @Override
    public String toString() {
        return "OgeUserLoginBean{" +
                "tcpServerIp='" + tcpServerIp + '\'' +
                ", tcpServerPort=" + tcpServerPort +
                ", tcpServerType=" + tcpServerType +
                ", gatewayServerIp='" + gatewayServerIp + '\'' +
                ", gatewayServerPort=" + gatewayServerPort +
                ", gatewayServerType=" + gatewayServerType +
                ", standbyGatewayServerIp='" + standbyGatewayServerIp + '\'' +
                ", standbyByGatewayServerPort=" + standbyByGatewayServerPort +
                ", standbyByGatewayServerType=" + standbyByGatewayServerType +
                ", standbyTcpServerIp='" + standbyTcpServerIp + '\'' +
                ", standbyTcpServerPort=" + standbyTcpServerPort +
                ", standbyTcpServerType=" + standbyTcpServerType +
                ", enable=" + enable +
                ", webServerIp='" + webServerIp + '\'' +
                ", webServerPort=" + webServerPort +
                ", heartBeatTime=" + heartBeatTime +
                ", replyTimeoutTime=" + replyTimeoutTime +
                ", globleKey='" + globleKey + '\'' +
                ", communicationKey='" + communicationKey + '\'' +
                ", usingKey='" + usingKey + '\'' +
                ", token='" + token + '\'' +
                ", encryptedcommunication=" + encryptedcommunication +
                ", applicationencryption=" + applicationencryption +
                '}';
    }
}
