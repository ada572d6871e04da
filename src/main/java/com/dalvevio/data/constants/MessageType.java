package com.dalvevio.data.constants;

public enum MessageType {
    notice(101),//通用消息
    deviceUpdate(103),//设备固件更新通知
    shareDevice(108),//未无分享通知
    shareDeviceAgree(109),//分享
    shareDeviceRefuse(110),//拒绝分享
    reportWatertemp(404),//上报热水壶温度
    sceneMessage(411),//场景触发消息
    sceneSettingMessage(412),//场景设置消息
    automatiomMessage(421),//自动化消息
    automatiomSettingMessage(422),//自动化设置消息
    automatiomErrorMessage(423),//自动化操作失败
    kaliaoException(501),//喂料机异常
    todayTimesLimit(502),//今日投喂达达到上限
    feedNotEnough(503),//饲料不足
    pauseExcepution(511),//暂停报错
    heatingComplete(512);//加热完成


    private int msgType;

    MessageType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
