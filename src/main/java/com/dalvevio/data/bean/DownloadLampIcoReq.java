/*
 * Request bean carrying one lamp type version string and inheriting all other request state from
 * BaseRequest.
 */
package com.dalvevio.data.bean;

import com.dalvevio.HttpRequest.BaseRequest;

public class DownloadLampIcoReq extends BaseRequest {

    private String LampTypeVersion;

    public String getLampTypeVersion() {
        return LampTypeVersion;
    }

    public void setLampTypeVersion(String LampTypeVersion) {
        this.LampTypeVersion = LampTypeVersion;
    }
}
