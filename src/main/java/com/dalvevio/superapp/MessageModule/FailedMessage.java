/*
 * Data holder for a failed push message: push status, message type, device id and name, and an
 * action code. Each has a getter and setter that pass the value through unchanged. The ints read 0
 * and the name null until they are set.
 */
package com.dalvevio.superapp.MessageModule;

public class FailedMessage {
    private int PushStatus;
    private int MsgType;
    private int DID;
    private String DeviceName;
    private int Action;

    public int getPushStatus() {
        return PushStatus;
    }

    public void setPushStatus(int pushStatus) {
        PushStatus = pushStatus;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int MsgType) {
        this.MsgType = MsgType;
    }

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int Action) {
        this.Action = Action;
    }

}
