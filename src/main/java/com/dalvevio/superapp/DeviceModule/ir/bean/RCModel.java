/*
 * Mutable record of seventeen fields describing a remote model: model strings, type, bid, codeset,
 * order number, device ID, import, sync and operation statuses, an rc_id string, an untyped remark
 * and a use_fq count. There is no logic, only one getter and setter pair per field. codeset and
 * be_rc_type also appear in OSMModel, but nothing in either class links the two records.
 */
package com.dalvevio.superapp.DeviceModule.ir.bean;

public class RCModel {

    private String be_rc_model;
    private int be_rc_type;
    private int bid;
    private String cdate;
    private int codefrom;
    private int codeset;
    private String dataImportTime;
    private int optStatus;
    /**
     * Unset int fields such as order_no, bid and use_fq stay 0, so 0 cannot be told apart from a
     * missing value.
     */
    private int order_no;
    private int platDeviceID;
    private int platImportStatus;
    private int platSyncStatus;
    /**
     * rc_id is a String while the other identifiers are ints, so compare it with equals rather
     * than ==.
     */
    private String rc_id;
    private String rc_model;
    /**
     * Typed as Object and null until set, so readers must check the runtime type before casting.
     */
    private Object remark;
    /**
     * Named update here but udate in OSMModel, so code copying dates between the two must map them
     * by hand.
     */
    private String update;
    private int use_fq;

    public String getBe_rc_model() {
        return be_rc_model;
    }

    public void setBe_rc_model(String be_rc_model) {
        this.be_rc_model = be_rc_model;
    }

    public int getBe_rc_type() {
        return be_rc_type;
    }

    public void setBe_rc_type(int be_rc_type) {
        this.be_rc_type = be_rc_type;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public int getCodefrom() {
        return codefrom;
    }

    public void setCodefrom(int codefrom) {
        this.codefrom = codefrom;
    }

    public int getCodeset() {
        return codeset;
    }

    public void setCodeset(int codeset) {
        this.codeset = codeset;
    }

    public String getDataImportTime() {
        return dataImportTime;
    }

    public void setDataImportTime(String dataImportTime) {
        this.dataImportTime = dataImportTime;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public int getPlatDeviceID() {
        return platDeviceID;
    }

    public void setPlatDeviceID(int platDeviceID) {
        this.platDeviceID = platDeviceID;
    }

    public int getPlatImportStatus() {
        return platImportStatus;
    }

    public void setPlatImportStatus(int platImportStatus) {
        this.platImportStatus = platImportStatus;
    }

    public int getPlatSyncStatus() {
        return platSyncStatus;
    }

    public void setPlatSyncStatus(int platSyncStatus) {
        this.platSyncStatus = platSyncStatus;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getRc_model() {
        return rc_model;
    }

    public void setRc_model(String rc_model) {
        this.rc_model = rc_model;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getUse_fq() {
        return use_fq;
    }

    public void setUse_fq(int use_fq) {
        this.use_fq = use_fq;
    }
}
