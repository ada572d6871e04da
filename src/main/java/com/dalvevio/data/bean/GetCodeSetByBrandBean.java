/*
 * Request parameters for listing the code sets of one brand within one appliance type, one page at
 * a time, added to the fields of OgeBaseInfraredBean. pageNum and pageSize stay 0 until set; since
 * pages start at 1, pageNum must be set before use.
 */
package com.dalvevio.data.bean;

public class GetCodeSetByBrandBean extends OgeBaseInfraredBean {
    //电器类 Id
    private int applianceType;
    // 品牌ID
    private int brandId;
    //页码，从 1 开始
    private int pageNum;
    //每页条数
    private int pageSize;

    public int getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
