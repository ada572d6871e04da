/*
 * Serializable container for a lamp list, a list of layout items and a changed flag. When a list
 * field is null, its getter creates the list and stores it, so callers can add to the returned
 * list and the change stays in the bean. The item list also starts with one default entry. Setters
 * store the given list as is, and setting null makes the next get rebuild the default.
 */
package com.dalvevio.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutContent implements Serializable {
    private List<LampListBean> LampList;
    private List<LayoutItemsBean> LayoutItems;
    /**
     * Plain flag with no logic here. It starts false and changes only through setLayoutHaschanged.
     */
    private boolean LayoutHaschanged;

    public boolean isLayoutHaschanged() {
        return LayoutHaschanged;
    }

    public void setLayoutHaschanged(boolean layoutHaschanged) {
        LayoutHaschanged = layoutHaschanged;
    }

    public List<LampListBean> getLampList() {
        if (LampList == null) {
            LampList = new ArrayList<>();
        }
        return LampList;
    }

    public void setLampList(List<LampListBean> lampList) {
        LampList = lampList;
    }

    /**
     * Seeds one LayoutItemsBean with LayoutNo 0 and a fixed name only when the field is null. A
     * list that was set to empty stays empty.
     */
    public List<LayoutItemsBean> getLayoutItems() {
        if (LayoutItems == null) {
            LayoutItems = new ArrayList<>();
            LayoutItemsBean item = new LayoutItemsBean();
            item.setLayoutName("全屋");
            item.setLayoutNo(0);
            LayoutItems.add(item);
        }
        return LayoutItems;
    }

    public void setLayoutItems(List<LayoutItemsBean> layoutItems) {
        LayoutItems = layoutItems;
    }

    /**
     * Serializable, so the lamp entries in a LayoutContent's list can be serialized with it.
     */
    public static class LampListBean implements Serializable{
        private int LineNo;
        private int LampNo;
        private int LampType;
        private String LampName;
        private String Remark;


        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        public int getLampNo() {
            return LampNo;
        }

        public void setLampNo(int LampNo) {
            this.LampNo = LampNo;
        }

        public int getLampType() {
            return LampType;
        }

        public void setLampType(int LampType) {
            this.LampType = LampType;
        }

        public String getLampName() {
            return LampName;
        }

        public void setLampName(String LampName) {
            this.LampName = LampName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }

}
