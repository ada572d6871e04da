/*
 * Request object extending BaseRequest that carries a DID, a layout number and an image content
 * string, each set and read through plain accessors with no checks.
 */
package com.dalvevio.data.bean;

import com.dalvevio.HttpRequest.BaseRequest;

public class UpdateLayoutBgImageReq extends BaseRequest{

    private int DID;
    private int LayoutNo;
    private String ImageContent;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getLayoutNo() {
        return LayoutNo;
    }

    public void setLayoutNo(int layoutNo) {
        LayoutNo = layoutNo;
    }

    public String getImageContent() {
        return ImageContent;
    }

    public void setImageContent(String imageContent) {
        ImageContent = imageContent;
    }
}
