/*
 * Adds the task serial number of a one-key match to the fields of OgeBaseInfraredBean.
 */
package com.dalvevio.data.bean;

public class GetOneKeyMatchCodeResultBean extends OgeBaseInfraredBean {
    //一键匹配接口返回的任务序号
    private int serialNumber;

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }
}
