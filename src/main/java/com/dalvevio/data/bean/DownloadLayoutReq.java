/*
 * Request bean carrying only the int DID, which is 0 unless set.
 */
package com.dalvevio.data.bean;

import com.dalvevio.HttpRequest.BaseRequest;

public class DownloadLayoutReq extends BaseRequest {

    private int DID;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }
}
