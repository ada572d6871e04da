/*
 * Request bean carrying the ints DID and LayoutNo, both 0 when unset, with all other request state
 * inherited from BaseRequest.
 */
package com.dalvevio.data.bean;

import com.dalvevio.HttpRequest.BaseRequest;

public class DownloadLayoutBgImageReq extends BaseRequest {

    private int DID;
    private int LayoutNo;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getLayoutNo() {
        return LayoutNo;
    }

    public void setLayoutNo(int LayoutNo) {
        this.LayoutNo = LayoutNo;
    }
}
