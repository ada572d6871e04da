/*
 * Plain holder for one phone parameter: a numeric code and its raw content bytes, stored and
 * returned as the same array reference.
 */
package com.dalvevio.params;

/**
 * 手机参数：参数编码（见 C_PhoneParam）与参数内容的原始字节
 */
public class C_PhoneParamModel {

    private int paramCode;

    private byte[] paramContent;

    public void setParamCode(int paramCode) {
        this.paramCode = paramCode;
    }

    public byte[] getParamContent() {
        return paramContent;
    }

    public void setParamContent(byte[] paramContent) {
        this.paramContent = paramContent;
    }
}
