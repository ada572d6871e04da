/*
 * Holds a brand ID, an appliance type, a compression style and an original code string on top of
 * OgeBaseInfraredBean, each behind a plain getter and setter with no checks.
 */
package com.dalvevio.data.bean;

public class GetOneKeyMatchCodeBean extends OgeBaseInfraredBean {
    private int brandId;
    private int applianceType;
    private int compressStyle;
    /**
     * Stays null until setOriginalCode is called, because no default is supplied.
     */
    private String originalCode;

    public String getOriginalCode() {
        return originalCode;
    }

    public void setOriginalCode(String originalCode) {
        this.originalCode = originalCode;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    public int getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(int compressStyle) {
        this.compressStyle = compressStyle;
    }
}
