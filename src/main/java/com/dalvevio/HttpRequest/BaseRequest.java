/*
 * Base request bean carrying a token and user ID, inherited by each request class here.
 */
package com.dalvevio.HttpRequest;

public class BaseRequest {
    protected String Token;

    /**
     * Boxed Integer, so it stays null until set.
     */
    protected Integer UID;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public Integer getUID() {
        return UID;
    }

    public void setUID(Integer UID) {
        this.UID = UID;
    }
}
