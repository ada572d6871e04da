/*
 * Request body for changing account details: a new nickname and, for an avatar change, the MD5 of
 * the image file.
 */
package com.dalvevio.data.request;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 修改账号信息（昵称、头像）
 */
public class ModifyAccountReq extends BaseRequest {
    /**
     * No null or empty check is done here, so whatever the caller sets is what is sent.
     */
    private String NickName;
    /**
     * 头像文件内容的MD5校验码，修改头像时才带
     */
    private String FileMD5Contents;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFileMD5Contents() {
        return FileMD5Contents;
    }

    public void setFileMD5Contents(String fileMD5Contents) {
        FileMD5Contents = fileMD5Contents;
    }
}
