/*
 * Adds two lookup inputs to the inherited OgeBaseInfraredBean fields: an int appliance type that
 * is 0 until set, and a country code string that is null until set. Neither value is checked here.
 */
package com.dalvevio.data.bean;

public class GetBrandListBean extends OgeBaseInfraredBean {
    //电器类 Id(可参考 电器类列表返回 ApplianceId )
    private int applianceType;
    //地区（国家）
    private String countryCode;

    public int getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
