/*
 * Reply wrapper for plug power statistics: an error code, a message and the statistics as a
 * PowerConsumeResultBean.
 */
package com.dalvevio.data.response;

import com.dalvevio.HttpResponse.PowerConsumeResultBean;

/**
 * 插座用电量统计（PAPIMDS getPowerStatistics）的返回结果
 */
public class PowerStatisticsResponse {
    private int errorCode;
    private String msg;
    /**
     * Holds the statistics payload. It stays null when the reply carries no data, so check
     * errorCode before using it.
     */
    private PowerConsumeResultBean data;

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

    public PowerConsumeResultBean getData() {
        return data;
    }

    public void setData(PowerConsumeResultBean data) {
        this.data = data;
    }
}
