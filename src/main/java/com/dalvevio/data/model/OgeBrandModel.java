/*
 * Holds one appliance brand from the infrared code library, with a Chinese name, an English name
 * and a list index letter. getCurrentLangBrandName picks the name to show for the device language,
 * and init turns an object into the empty brand, for which that method returns "".
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * 家电品牌（红外码库的品牌列表项）
 */
public class OgeBrandModel implements Serializable {
    /**
     * Gson reads the JSON key "brandId" into this field.
     */
    @SerializedName("brandId")
    private int brandID;
    //中文品牌名
    private String brandName;
    //英文品牌名
    private String brandEnName;
    //列表中的索引字母（热门品牌为 "#"），不由服务器返回
    private transient String indexTag;

    /**
     * 没有选择品牌时使用的空品牌
     */
    public void init() {
        brandID = 0;
        brandName = "";
        brandEnName = "";
    }

    public int getBrandID() {
        return brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    /**
     * 当前语言的品牌名：中文环境用中文名，其他语言用英文名；缺少时用另一个
     */
    public String getCurrentLangBrandName(Context context) {
        // A null locale counts as non-Chinese. In a Chinese locale with an empty Chinese name and
        // a set English name, the English name is returned; when both names are empty, "" is
        // returned.
        Locale locale = context.getResources().getConfiguration().locale;
        boolean zh = locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
        String first = zh ? brandName : brandEnName;
        String second = zh ? brandEnName : brandName;
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return TextUtils.isEmpty(second) ? "" : second;
    }
}
