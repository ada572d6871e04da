/*
 * Plain holder for account details: user id, user name, nickname and avatar thumbnail URL.
 */
package com.dalvevio.data.response;

/**
 * 账号信息（获取账号信息接口返回的 data）
 */
public class UserInfoResponse {
    private int UID;
    private String UserName;
    private String NickName;
    /**
     * The URL is stored as given. Nothing here checks it or falls back when it is null.
     */
    private String HeadImgThumbnailURL;

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImgThumbnailURL() {
        return HeadImgThumbnailURL;
    }

    public void setHeadImgThumbnailURL(String headImgThumbnailURL) {
        HeadImgThumbnailURL = headImgThumbnailURL;
    }
}
