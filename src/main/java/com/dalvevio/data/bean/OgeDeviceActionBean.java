/*
 * Describes one device action with an ID, a description and its format string, an action type,
 * content, a JSON state string, an appliance ID and a checked flag. It can also hold an infrared
 * code set and an IR device model. Both references start null and are only stored and returned;
 * nothing derives them from the other fields. The class does not implement Serializable itself.
 */
package com.dalvevio.data.bean;

import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;

public class OgeDeviceActionBean {
    private int id;
    private String actionDesp;
    private String actionDespFormat;
    private int actionType;
    private String actionContent;
    private String actionJsonState;
    /**
     * Protected rather than private, so subclasses can read and set it directly as well as through
     * the accessors.
     */
    protected int applianceID;
    private boolean isChecked;

    /**
     * Stored by reference as the setter receives it. Nothing here keeps it consistent with
     * applianceID.
     */
    private OgeInfraredCodeSet mOgeInfraredCodeSet;
    private OgeIRDeviceModel mOgeIRDeviceModel;

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Setter for the isChecked flag, which starts false.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionDesp() {
        return actionDesp;
    }

    public void setActionDesp(String actionDesp) {
        this.actionDesp = actionDesp;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public String getActionJsonState() {
        return actionJsonState;
    }

    public void setActionJsonState(String actionJsonState) {
        this.actionJsonState = actionJsonState;
    }

    public String getActionDespFormat() {
        return actionDespFormat;
    }

    public void setActionDespFormat(String actionDespFormat) {
        this.actionDespFormat = actionDespFormat;
    }

    public OgeInfraredCodeSet getOgeInfraredCodeSet() {
        return mOgeInfraredCodeSet;
    }

    public void setOgeInfraredCodeSet(OgeInfraredCodeSet mOgeInfraredCodeSet) {
        this.mOgeInfraredCodeSet = mOgeInfraredCodeSet;
    }

    public OgeIRDeviceModel getOgeIRDeviceModel() {
        return mOgeIRDeviceModel;
    }

    public void setOgeIRDeviceModel(OgeIRDeviceModel mOgeIRDeviceModel) {
        this.mOgeIRDeviceModel = mOgeIRDeviceModel;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }
}
