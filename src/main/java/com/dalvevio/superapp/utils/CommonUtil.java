/*
 * Small helpers for UI text: zero-padding single digits, and tagging brand lists by the first
 * letter of their name, then sorting them by tag and name. Tags must be set by setTag or setTagHot
 * before sorting.
 */
package com.dalvevio.superapp.utils;

import android.text.TextUtils;

import com.dalvevio.data.model.OgeBrandModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 界面上常用的小工具：两位数显示、品牌列表的索引字母与排序
 */
public class CommonUtil {

    /**
     * 热门品牌和不以字母开头的品牌的索引
     */
    private static final String OTHER_TAG = "#";

    private CommonUtil() {
    }

    /**
     * 0-9 补足两位，如 5 -> "05"（用于时间、温度显示）
     */
    public static String dataLong(int value) {
        // Pads only 0 to 9: 5 gives "05", 12 gives "12", and -3 stays "-3".
        if (value >= 0 && value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * 按品牌名首字母设置索引：优先用英文名，其次中文名；不是字母时为 "#"
     */
    public static void setTag(List<OgeBrandModel> brands) {
        for (OgeBrandModel brand : brands) {
            // The English name wins when it is non-empty; otherwise the Chinese name is used,
            // which may be null.
            String name = TextUtils.isEmpty(brand.getBrandEnName()) ? brand.getBrandName() : brand.getBrandEnName();
            String tag = OTHER_TAG;
            // Null or blank names keep "#".
            if (!TextUtils.isEmpty(name) && !name.trim().isEmpty()) {
                // Trimming removes leading spaces first, so " apple" is tagged "A".
                char first = Character.toUpperCase(name.trim().charAt(0));
                // Only ASCII letters count: "3M" or a Chinese first character gives "#".
                if (first >= 'A' && first <= 'Z') {
                    tag = String.valueOf(first);
                }
            }
            brand.setIndexTag(tag);
        }
    }

    /**
     * 热门品牌的索引统一为 "#"
     */
    public static void setTagHot(List<OgeBrandModel> hotBrands) {
        for (OgeBrandModel brand : hotBrands) {
            // Hot brands all share "#", so they group ahead of the letters when sorted.
            brand.setIndexTag(OTHER_TAG);
        }
    }

    /**
     * 按已设置的索引排序（"#" 在字母之前），同一索引内按名称排序
     */
    public static void sortDataWithoutSettag(List<OgeBrandModel> brands) {
        Collections.sort(brands, new Comparator<OgeBrandModel>() {
            @Override
            public int compare(OgeBrandModel a, OgeBrandModel b) {
                // Plain compareTo puts "#" (0x23) before "A" (0x41); a null tag would throw here.
                int byTag = a.getIndexTag().compareTo(b.getIndexTag());
                if (byTag != 0) {
                    return byTag;
                }
                // Case is ignored, so "apple" sorts before "Audi" by its letters.
                return sortName(a).compareToIgnoreCase(sortName(b));
            }
        });
    }

    private static String sortName(OgeBrandModel brand) {
        String name = TextUtils.isEmpty(brand.getBrandEnName()) ? brand.getBrandName() : brand.getBrandEnName();
        // A null name becomes empty and sorts first within its tag.
        return name == null ? "" : name;
    }
}
