/*
 * Groups the five values of a firmware download request into a mutable holder with plain
 * accessors. Nothing is validated, so vid and firmType default to 0 and the three strings to null
 * until set.
 */
package com.dalvevio.data.request;

public class DownloadFirmwareReq {

    private int vid;
    private String firmKey;
    private String code;
    private int firmType;
    private String phoneMac;


    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getFirmKey() {
        return firmKey;
    }

    public void setFirmKey(String firmKey) {
        this.firmKey = firmKey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFirmType() {
        return firmType;
    }

    public void setFirmType(int firmType) {
        this.firmType = firmType;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

}
