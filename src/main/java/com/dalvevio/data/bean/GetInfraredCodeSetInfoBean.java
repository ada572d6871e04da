/*
 * Carries an infrared code set's ID, version string and compression style on top of the fields
 * inherited from OgeBaseInfraredBean, and builds one key string from those three values.
 */
package com.dalvevio.data.bean;

public class GetInfraredCodeSetInfoBean extends OgeBaseInfraredBean{
    private int codeSetID;
    private String codeSetVersion;
    private int compressStyle;

    public int getCodeSetID() {
        return codeSetID;
    }

    public void setCodeSetID(int codeSetID) {
        this.codeSetID = codeSetID;
    }

    public String getCodeSetVersion() {
        return codeSetVersion;
    }

    public void setCodeSetVersion(String codeSetVersion) {
        this.codeSetVersion = codeSetVersion;
    }

    public int getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(int compressStyle) {
        this.compressStyle = compressStyle;
    }


    /**
     * The key concatenates all three fields in a fixed order, so beans with equal values give
     * equal keys, and any change to this format changes every key built from it.
     */
    public String getSpKey() {
        return "codeSetID=" + codeSetID +
                "codeSetVersion='" + codeSetVersion +
                ", compressStyle=" + compressStyle;
    }
}
