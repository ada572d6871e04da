/*
 * Adds a single int appliance type id to the inherited OgeBaseInfraredBean fields; the id is 0
 * until set.
 */
package com.dalvevio.data.bean;

public class GetApplianceTypeInfoByIdBean extends OgeBaseInfraredBean {
    //电器类 Id （可参考 电器类列表返回ID）
    private int applianceTypeId;

    public int getApplianceTypeId() {
        return applianceTypeId;
    }

    public void setApplianceTypeId(int applianceTypeId) {
        this.applianceTypeId = applianceTypeId;
    }
}
