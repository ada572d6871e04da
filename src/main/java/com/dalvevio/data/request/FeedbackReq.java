/*
 * Holds a feedback submission: session token and UID, the message text, source, contact phone,
 * image checksum, category and DID, each behind an unchecked getter/setter pair.
 */
package com.dalvevio.data.request;

public class FeedbackReq {
    private String Token;
    private int UID;
    private String Content;
    private int SourceID;
    /**
     * 联系电话
     */
    private String MobilePhone;
    /**
     * 原始图像文件内容流转的Base64字符串MD5校验码
     */
    private String FileMD5Contents;
    /**
     * 分类ID
     */
    private String TypeId;
    /**
     * TypeId above is kept as a String while DID and SourceID are ints, so callers pass the
     * category as text.
     */
    private int DID;

    public String getToken() {
        return Token;
    }

    /**
     * The parameter is lowercase while the field is capitalized, so the bare assignment reaches
     * the field without this. The same holds for the other setters whose parameters are lowercase.
     */
    public void setToken(String token) {
        Token = token;
    }

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getSourceID() {
        return SourceID;
    }

    public void setSourceID(int sourceID) {
        SourceID = sourceID;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getFileMD5Contents() {
        return FileMD5Contents;
    }

    public void setFileMD5Contents(String fileMD5Contents) {
        FileMD5Contents = fileMD5Contents;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }
}
