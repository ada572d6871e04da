/*
 * Holds an account reply as plain mutable state: a numeric code, a message, and a nested
 * ResultBean with the user's profile, counters and avatar links. Every member is a bare
 * getter/setter pair with no checks or conversion, so callers see exactly what was last set. Unset
 * fields keep Java defaults: 0 for ints, false for the boolean, and null for strings, Token and
 * Result.
 */
package com.dalvevio.data.request;

public class AccountResponse {
    /**
     * Code and Msg are stored independently of Result. Nothing here ties them together or checks
     * one against another, and Result stays null until setResult is called.
     */
    private int Code;
    private String Msg;
    private ResultBean Result;

    /**
     * Returns the nested bean by reference, so changes made through it show in this response.
     */
    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Being static and nested, it can be created without an AccountResponse instance. It carries
     * identity (UserId, UID, FID), contact data, status flags and point counters as separate
     * fields.
     */
    public static class ResultBean {
        private int UserId;
        private String NickName;
        private int FID;
        private int AuthorCode;
        private String Email;
        private int CountryCode;
        private String Mobile;
        private int VerificationStatus;
        private int LockFlag;
        private int AccountType;
        private int Grade;
        private int Integral;
        /**
         * TatalIntegral is kept apart from Integral with its own accessor pair; neither is derived
         * from the other.
         */
        private int TatalIntegral;
        private int FocusCount;
        private int FansCount;
        private String HeadImgURL;
        private String HeadImgThumbnailURL;
        private boolean IsFriendRelationship;
        /**
         * Token is typed Object, so any value can be stored and getToken returns it uncast;
         * callers need their own cast or type check.
         */
        private Object Token;
        /**
         * UID is a separate field from UserId; setting one does not change the other.
         */
        private int UID;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getFID() {
            return FID;
        }

        public void setFID(int FID) {
            this.FID = FID;
        }

        public int getAuthorCode() {
            return AuthorCode;
        }

        public void setAuthorCode(int AuthorCode) {
            this.AuthorCode = AuthorCode;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public int getCountryCode() {
            return CountryCode;
        }

        public void setCountryCode(int CountryCode) {
            this.CountryCode = CountryCode;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public int getVerificationStatus() {
            return VerificationStatus;
        }

        public void setVerificationStatus(int VerificationStatus) {
            this.VerificationStatus = VerificationStatus;
        }

        public int getLockFlag() {
            return LockFlag;
        }

        public void setLockFlag(int LockFlag) {
            this.LockFlag = LockFlag;
        }

        public int getAccountType() {
            return AccountType;
        }

        public void setAccountType(int AccountType) {
            this.AccountType = AccountType;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public int getIntegral() {
            return Integral;
        }

        public void setIntegral(int Integral) {
            this.Integral = Integral;
        }

        public int getTatalIntegral() {
            return TatalIntegral;
        }

        public void setTatalIntegral(int TatalIntegral) {
            this.TatalIntegral = TatalIntegral;
        }

        public int getFocusCount() {
            return FocusCount;
        }

        public void setFocusCount(int FocusCount) {
            this.FocusCount = FocusCount;
        }

        public int getFansCount() {
            return FansCount;
        }

        public void setFansCount(int FansCount) {
            this.FansCount = FansCount;
        }

        public String getHeadImgURL() {
            return HeadImgURL;
        }

        public void setHeadImgURL(String HeadImgURL) {
            this.HeadImgURL = HeadImgURL;
        }

        public String getHeadImgThumbnailURL() {
            return HeadImgThumbnailURL;
        }

        public void setHeadImgThumbnailURL(String HeadImgThumbnailURL) {
            this.HeadImgThumbnailURL = HeadImgThumbnailURL;
        }

        /**
         * The boolean getter adds an is prefix to the field name, giving isIsFriendRelationship.
         */
        public boolean isIsFriendRelationship() {
            return IsFriendRelationship;
        }

        public void setIsFriendRelationship(boolean IsFriendRelationship) {
            this.IsFriendRelationship = IsFriendRelationship;
        }

        public Object getToken() {
            return Token;
        }

        public void setToken(Object Token) {
            this.Token = Token;
        }

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }
    }

}
