/*
 * Serializable holder for the metadata of an available app release: name, version strings, APK
 * size, download type and address, auth code, hash, description and a forced-update flag. Besides
 * plain accessors, two methods turn the version strings into 16-bit numbers in different ways.
 */
package com.dalvevio.common.entity;

import java.io.Serializable;

public class NewAppVersionEntity implements Serializable {

    private String mark;
    private String appName;
    private String appVersion;
    private String appVersionNoPoint;
    private int apkFileLength;
    private int downloadType;
    private String downloadAddress;
    private String authCode;
    private String hash;
    private String versionDesc;
    /**
     * Stays false unless setCompulsionPush is called.
     */
    private boolean compulsionPush = false;

    public boolean isCompulsionPush() {
        return compulsionPush;
    }

    public void setCompulsionPush(boolean compulsionPush) {
        this.compulsionPush = compulsionPush;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getApkFileLength() {
        return apkFileLength;
    }

    public void setApkFileLength(int apkFileLength) {
        this.apkFileLength = apkFileLength;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getAppVersionNoPoint() {
        return appVersionNoPoint;
    }

    public Short getAppVersionNoPointShort() {
        // Reads appVersionNoPoint as hexadecimal, so "0102" yields 0x0102 = 258. A null value,
        // non-hex text or a number above 0x7FFF throws NumberFormatException.
        return Short.valueOf(getAppVersionNoPoint(), 16);
    }
    public Short getAppVersionShort2() {
        // Uses only the first two dot-separated parts, so "1.2.3" becomes "1" + "2" = "12" = 0x12
        // = 18. Each part is turned into hex without padding, so "1.10" becomes "1a" = 26. A
        // version with no dot throws ArrayIndexOutOfBoundsException.
        String[] strings = appVersion.split("\\.");
        String hexstring = Integer.toHexString(Integer.parseInt(strings[0])) + Integer.toHexString(Integer.parseInt(strings[1]));
        return Short.valueOf(hexstring,16);
    }

    public void setAppVersionNoPoint(String appVersionNoPoint) {
        this.appVersionNoPoint = appVersionNoPoint;
    }

    @Override
    public String toString() {
        // Leaves out mark and compulsionPush.
        return "NewAppVersionEntity{" +
                "appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appVersionNoPoint='" + appVersionNoPoint + '\'' +
                ", apkFileLength=" + apkFileLength +
                ", downloadType=" + downloadType +
                ", downloadAddress='" + downloadAddress + '\'' +
                ", authCode='" + authCode + '\'' +
                ", hash='" + hash + '\'' +
                ", versionDesc='" + versionDesc + '\'' +
                '}';
    }
}
