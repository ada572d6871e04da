/*
 * Mutable record with no logic of its own: integer fields for codeset, encode, type and import,
 * sync and operation statuses, string fields for command, rule and dates, an untyped remark, and a
 * list of string-to-string maps in detailCommands. Each field is reached only through its getter
 * and setter pair, and unlike FANModel the class is not Serializable.
 */
package com.dalvevio.superapp.DeviceModule.ir.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OSMModel {

    /**
     * Unset int fields stay 0, so a codeset of 0 cannot be told apart from one that was never
     * filled in.
     */
    private int codeset;
    private String rc_command;
    private String rule;
    private int encode;
    private int be_rc_type;
    /**
     * Starts as an empty ArrayList, so the getter returns non-null until setDetailCommands stores
     * null; each element is one map of string keys to string values.
     */
    private List<Map<String,String>> detailCommands = new ArrayList<>();
    private String cdate;

    public List<Map<String,String>> getDetailCommands() {
        return detailCommands;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show here too.
     */
    public void setDetailCommands(List<Map<String,String>> detailCommands) {
        this.detailCommands = detailCommands;
    }

    /**
     * udate, cdate and dataImportTime are kept as plain strings; nothing here parses or checks
     * them.
     */
    private String udate;
    private int v;
    private int platCodeLibID;
    private int codefrom;
    /**
     * Typed as Object and null until set, so readers must check the runtime type before casting.
     */
    private Object remark;
    private int platImportStatus;
    private int platSyncStatus;
    private String dataImportTime;
    private int optStatus;

    public int getBe_rc_type() {
        return be_rc_type;
    }

    public void setBe_rc_type(int be_rc_type) {
        this.be_rc_type = be_rc_type;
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

    public int getEncode() {
        return encode;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    public int getPlatCodeLibID() {
        return platCodeLibID;
    }

    public void setPlatCodeLibID(int platCodeLibID) {
        this.platCodeLibID = platCodeLibID;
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

    public String getRc_command() {
        return rc_command;
    }

    public void setRc_command(String rc_command) {
        this.rc_command = rc_command;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
