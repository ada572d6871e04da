/*
 * Request object extending BaseRequest that carries a DID, a modification time string and a whole
 * LayoutContent, stored by reference.
 */
package com.dalvevio.data.bean;

import com.dalvevio.HttpRequest.BaseRequest;

public class UploadLayoutReq extends BaseRequest{

    private int DID;
    private String ModifyTime;
    private LayoutContent LayoutContent;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    /**
     * Returns the field itself, which is null until setLayoutContent is called. The default lists
     * appear only when LayoutContent's own getters are called.
     */
    public LayoutContent getLayoutContent() {
        return LayoutContent;
    }

    public void setLayoutContent(LayoutContent layoutContent) {
        LayoutContent = layoutContent;
    }



}
