/*
 * Pairs a token with a user id for a user-info request; both are plain, unchecked accessors.
 */
package com.dalvevio.data.request;

public class GetUserInfoReq {
    private String Token;
    private int uid;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
