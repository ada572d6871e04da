/*
 * Adds a single int brand id to the inherited OgeBaseInfraredBean fields, 0 until set.
 */
package com.dalvevio.data.bean;

public class GetBrandInfoByBrandIDBean extends OgeBaseInfraredBean {
    // 品牌ID(可参考 品牌列表返回BrandId)
    private int brandId;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
