/*
 * LitePal row linking an infrared appliance ID to a device ID, with three flags for upload and
 * deletion status. The class only stores values: every flag starts false until set, and the flag
 * setters drop the "is" prefix of the field names.
 */
package com.dalvevio.data.model;

import org.litepal.crud.DataSupport;

public class OgeIRDeviceOfDevice extends DataSupport {
    private int id;
    private int applianceID;
    private int deviceId;
    private boolean isUpload;
    private boolean isDeleted;
    private boolean isDeletedUpload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isDeletedUpload() {
        return isDeletedUpload;
    }

    public void setDeletedUpload(boolean deletedUpload) {
        isDeletedUpload = deletedUpload;
    }
}
