/*
 * Switch records prepared for list display: the server-side total and one string-keyed map per
 * open or close event.
 */
package com.dalvevio.data.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开关记录（已整理成列表显示用的数据）
 * total 为服务器上的记录总数，items 每项为一次打开或关闭：
 * user_name, isopen, time, recordType, openNumber/closeNumber, img_url, speedLevel
 */
public class PlugControlRecordResponse {
    private int total;
    /**
     * Starts as an empty list, so getItems is non-null until setItems is given null. Map values
     * are untyped Objects, so readers must cast each value.
     */
    private List<HashMap<String, Object>> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HashMap<String, Object>> getItems() {
        return items;
    }

    public void setItems(List<HashMap<String, Object>> items) {
        this.items = items;
    }
}
