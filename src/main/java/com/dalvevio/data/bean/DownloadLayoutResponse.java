/*
 * Holds a layout download reply: errorCode and msg give the outcome, and data wraps the layout in
 * a ResultBean. ResultBean implements Serializable, while the outer reply does not.
 */
package com.dalvevio.data.bean;

import java.io.Serializable;

/**
 * 获取智能照明控制器（SPLC）布局数据的返回结果
 */
public class DownloadLayoutResponse {

    private int errorCode;
    private String msg;
    private ResultBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    public static class ResultBean implements Serializable {

        /**
         * The field shares its type's name; in new LayoutContent() the name means the type, and
         * everywhere else it means this field.
         */
        private LayoutContent LayoutContent;

        public LayoutContent getLayoutContent() {
            // Creates an empty LayoutContent on first read when none is set, and keeps it for
            // later reads. Even after setLayoutContent(null), callers never get null.
            if (LayoutContent == null) {
                LayoutContent = new LayoutContent();
            }
            return LayoutContent;
        }

        public void setLayoutContent(LayoutContent layoutContent) {
            LayoutContent = layoutContent;
        }
    }
}
