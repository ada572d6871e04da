/*
 * Request object extending BaseRequest that carries a DID, a line number and a line name, each set
 * and read through plain accessors with no checks.
 */
package com.dalvevio.data.bean;

import com.dalvevio.HttpRequest.BaseRequest;

public class UpdateLineInformationReq extends BaseRequest {

    private int DID;
    private int LineNo;
    private String LineName;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }
}
