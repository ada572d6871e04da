/*
 * Infrared appliance record stored through LitePal and tied to a device by deviceID, holding
 * brand, model and code set details. It maps its appliance type to a small icon resource and
 * builds an on and off action pair from a given code set. listType is marked as an ignored column,
 * so it is kept in memory and in Java serialization but not in the table.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.data.R;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class OgeIRDeviceModel extends DataSupport implements Serializable {
    public static final String TAG = "OgeIRDeviceModel";
    private int id;
    private int deviceID;//device id
    private int applianceID;
    private int applianceType;//device type
    private String applianceName;//device name
    private String brandName;//brand name
    private String applianceModel;//model
    private String controllerModel;
    private int codesetID;//codeSetID
    private String codeSetVersion;//codeSetVersion
    @Column(ignore = true)
    private int listType;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }

    public int getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    public String getApplianceName() {
        return applianceName;
    }

    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getApplianceModel() {
        return applianceModel;
    }

    public void setApplianceModel(String applianceModel) {
        this.applianceModel = applianceModel;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    public int getCodesetID() {
        return codesetID;
    }

    public void setCodesetID(int codesetID) {
        this.codesetID = codesetID;
    }

    // Icon by appliance type: 7 air conditioner, 6 fan, 1 set-top box, otherwise TV
    public int getSmallResId() {
        // Any type not listed, including the default 0, falls through to the TV icon.
        int res;
        if (this.applianceType == 7) {
            res = R.drawable.s_d_ac;
        } else if (this.applianceType == 6) {
            res = R.drawable.fan_ir;
        } else if (this.applianceType == 1) {
            res = R.drawable.tv_stb_selected;
        } else {
            res = R.drawable.tv_ir;
        }
        return res;
    }

    public String getCodeSetVersion() {
        return codeSetVersion;
    }

    public void setCodeSetVersion(String codeSetVersion) {
        this.codeSetVersion = codeSetVersion;
    }

    public String getDeviceTypeName(Context contex) {
        // Returns null for every context.
        return null;
    }

    public List<OgeDeviceActionBean> getDeviceSupportActions(OgeInfraredCodeSet infraredCodeSet) {
        // Builds a new list on each call, with the on action at index 0 and the off action at
        // index 1.
        List<OgeDeviceActionBean> actionBeans = new ArrayList<>();
        OgeDeviceActionBean actionBean = new OgeDeviceActionBean();
        // Both actions use action type 2 and take their content from infraredCodeSet, so it must
        // not be null.
        actionBean.setActionType(2);
        actionBean.setActionContent(infraredCodeSet.getOnCodeSetValue());
        actionBean.setActionDesp("开");
        // The JSON state marks a non-smart device and sets power to 1; the second action's state
        // differs only in power 0.
        String jsonState = "{\"isSmartDevice\":0,\"deviceType\":1,\"content\":{\"power\":1}}";
        actionBean.setActionJsonState(jsonState);
        OgeDeviceActionBean actionBean2 = new OgeDeviceActionBean();
        actionBean2.setActionType(2);
        actionBean2.setActionContent(infraredCodeSet.getOffCodeSetValue());
        actionBean2.setActionDesp("关");
        String jsonState2 = "{\"isSmartDevice\":0,\"deviceType\":1,\"content\":{\"power\":0}}";
        actionBean2.setActionJsonState(jsonState2);
        actionBeans.add(actionBean);
        actionBeans.add(actionBean2);
        return actionBeans;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public String toString() {
        // listType is printed inside quotes even though it is an int.
        return "OgeIRDeviceModel{" +
                "id=" + id +
                ", deviceID=" + deviceID +
                ", applianceID=" + applianceID +
                ", applianceType=" + applianceType +
                ", applianceName='" + applianceName + '\'' +
                ", brandName='" + brandName + '\'' +
                ", applianceModel='" + applianceModel + '\'' +
                ", controllerModel='" + controllerModel + '\'' +
                ", codesetID=" + codesetID +
                ", codeSetVersion='" + codeSetVersion + '\'' +
                ", listType='" + listType + '\'' +
                '}';
    }
}
