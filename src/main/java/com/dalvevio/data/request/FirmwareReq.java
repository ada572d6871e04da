/*
 * Carries one firmware record (version text, key, numeric type and status) as a mutable holder.
 * Status is a plain int with no meaning given here and defaults to 0 when never set.
 */
package com.dalvevio.data.request;

public class FirmwareReq {

    private String version;//版本号
    private String firmKey;
    private int firmType;//固件类型
    private int status;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFirmKey() {
        return firmKey;
    }

    public void setFirmKey(String firmKey) {
        this.firmKey = firmKey;
    }

    public int getFirmType() {
        return firmType;
    }

    public void setFirmType(int firmType) {
        this.firmType = firmType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
