/*
 * Response bean pairing a TypeValue string with an ICO string; both stay null until their setters
 * run.
 */
package com.dalvevio.HttpResponse;

public class DeviceICO {

    private String TypeValue;
    private String ICO;

    public String getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(String TypeValue) {
        this.TypeValue = TypeValue;
    }

    public String getICO() {
        return ICO;
    }

    public void setICO(String ICO) {
        this.ICO = ICO;
    }
}
