/*
 * A LitePal-stored record of one user a device is shared with, holding user id, account, nickname
 * and user type, with getShowNickName choosing the label to show.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;

import org.litepal.crud.DataSupport;

/**
 * 某个设备被分享给的用户（0x1305 的回复）
 */
public class OgeUserOfDevice extends DataSupport {
    private int userId;
    private String account;
    private String nickName;
    // 管理员还是普通用户 1 管理员 2 普通用户
    private int userType;

    public OgeUserOfDevice() {
    }

    public OgeUserOfDevice(int userId, String account, String nickName, int userType) {
        this.userId = userId;
        this.account = account;
        this.nickName = nickName;
        this.userType = userType;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * 显示的名称：有昵称时为昵称，否则为账号
     */
    public String getShowNickName() {
        // Falls back to the account when the nickname is null or empty, and returns the account as
        // it stands even if it is null too.
        return TextUtils.isEmpty(nickName) ? account : nickName;
    }
}
