/*
 * Holds the reply that lists the lines: errorCode and msg give the outcome, and data has one
 * ResultBean per line, pairing its number with its name. data stays null when it is not filled, so
 * check it before iterating.
 */
package com.dalvevio.data.bean;

import java.util.List;

/**
 * 获取线路信息（各分路的名称）的返回结果
 */
public class LineInformationBean {

    private int errorCode;
    private String msg;
    private List<ResultBean> data;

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

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    public static class ResultBean {

        /**
         * These fields start with a capital letter, and the setters assign them directly because
         * no parameter shares these names.
         */
        private int LineNo;
        private String LineName;

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int lineNo) {
            LineNo = lineNo;
        }

        public String getLineName() {
            return LineName;
        }

        public void setLineName(String lineName) {
            LineName = lineName;
        }
    }
}
