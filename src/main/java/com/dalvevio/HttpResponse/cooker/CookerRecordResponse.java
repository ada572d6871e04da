package com.dalvevio.HttpResponse.cooker;

import java.util.List;

/**
 * 电饭煲控制记录，分页
 */
public class CookerRecordResponse {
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

    public static class ResultBean {
        private int TotalCount;
        private List<CookerRecord> Rows;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public List<CookerRecord> getRows() {
            return Rows;
        }

        public void setRows(List<CookerRecord> rows) {
            Rows = rows;
        }
    }
}
