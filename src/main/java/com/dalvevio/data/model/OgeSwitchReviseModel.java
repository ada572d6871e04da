/*
 * Plain holder for one record: its own id plus the id, type and name of the sub-device chosen in
 * it. It has no logic beyond getters and setters and a toString that lists all four fields.
 */
package com.dalvevio.data.model;

public class OgeSwitchReviseModel {

    /**
     * 设置的子设备ID
     */
    private int applianceID;
    /**
     * 记录的ID
     */
    private int id;
    /**
     * 设置的子设备类型
     */

    private int applianceType;
    /**
     * 设置的子设备名称
     */

    private String applianceName;

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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


    @Override
    public String toString() {
        // A null applianceName prints as 'null' inside the quotes, since string concatenation
        // turns null into "null".
        return "OgeSwitchReviseModel{" +
                "applianceID=" + applianceID +
                ", id=" + id +
                ", applianceType=" + applianceType +
                ", applianceName='" + applianceName + '\'' +
                '}';
    }
}
