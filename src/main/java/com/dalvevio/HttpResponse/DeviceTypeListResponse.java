/*
 * Serializable response bean holding a data version string and a list of VirtualDeviceType
 * entries.
 */
package com.dalvevio.HttpResponse;

import java.io.Serializable;
import java.util.List;

public class DeviceTypeListResponse implements Serializable {

    private String DataVersion;
    private List<VirtualDeviceType> ProductTypeList;

    public String getDataVersion() {
        return DataVersion;
    }

    public void setDataVersion(String DataVersion) {
        this.DataVersion = DataVersion;
    }

    /**
     * Returns the stored list reference itself, or null if no list was set.
     */
    public List<VirtualDeviceType> getProductTypeList() {
        return ProductTypeList;
    }

    public void setProductTypeList(List<VirtualDeviceType> ProductTypeList) {
        this.ProductTypeList = ProductTypeList;
    }
}
