/*
 * Serializable description of one layout: a number, a name, a background image version, the lamp
 * entries placed in it and a set of scene names. When the detail list or the scene names are null,
 * the getter fills them in and keeps them in the fields, so the returned objects are the bean's
 * own state. Each LayoutDetailsBean places one lamp, found by line number and lamp number, with a
 * list order, an X and Y pattern position and two boolean flags.
 */
package com.dalvevio.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutItemsBean implements Serializable {
    /**
     * Public constant equal to the simple class name; nothing in this class reads it.
     */
    public static final String PASS_KEY = "LayoutItemsBean";

    private int LayoutNo;
    private String LayoutName;
    private String BgImageVersion;
    private List<LayoutDetailsBean> LayoutDetails;
    private String[] SceneNameList;

    public int getLayoutNo() {
        return LayoutNo;
    }

    public void setLayoutNo(int LayoutNo) {
        this.LayoutNo = LayoutNo;
    }

    public String getLayoutName() {
        return LayoutName;
    }

    public void setLayoutName(String LayoutName) {
        this.LayoutName = LayoutName;
    }

    public String getBgImageVersion() {
        return BgImageVersion;
    }

    public void setBgImageVersion(String BgImageVersion) {
        this.BgImageVersion = BgImageVersion;
    }

    /**
     * Creates and stores an empty list when the field is null, so adding to the result changes the
     * bean.
     */
    public List<LayoutDetailsBean> getLayoutDetails() {
        if (LayoutDetails == null) {
            LayoutDetails = new ArrayList<>();
        }
        return LayoutDetails;
    }

    public void setLayoutDetails(List<LayoutDetailsBean> layoutDetails) {
        LayoutDetails = layoutDetails;
    }

    /**
     * Falls back to a four-entry default array when the field is null. The same array comes back
     * on every call, so writing an element changes the stored names.
     */
    public String[] getSceneNameList() {
        if (SceneNameList == null) {
            SceneNameList = new String[]{"场景1", "场景2", "场景3", "场景4"};
        }
        return SceneNameList;
    }

    public void setSceneNameList(String[] sceneNameList) {
        SceneNameList = sceneNameList;
    }

    public static class LayoutDetailsBean implements Serializable {
        private int LineNo;
        private int LampNo;
        private int ListOrder;
        private int PatternX;
        private int PatternY;
        /**
         * Both flags start false and change only through their setters.
         */
        private boolean select;
        private boolean switchStatus;

        public boolean isSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(boolean switchStatus) {
            this.switchStatus = switchStatus;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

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

        public int getListOrder() {
            return ListOrder;
        }

        public void setListOrder(int ListOrder) {
            this.ListOrder = ListOrder;
        }

        public int getPatternX() {
            return PatternX;
        }

        public void setPatternX(int PatternX) {
            this.PatternX = PatternX;
        }

        public int getPatternY() {
            return PatternY;
        }

        public void setPatternY(int PatternY) {
            this.PatternY = PatternY;
        }


    }
}
