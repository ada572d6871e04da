/*
 * Plain serializable holder of one user's login details. The two-argument constructor leaves uid
 * at 0 until setUid is called or the three-argument constructor is used. The empty constructor
 * leaves every field null or 0.
 */
package com.dalvevio.data.bean;

import java.io.Serializable;

/**
 * 登录信息：用户名、密码（AES 加密后保存）和登录成功后的 uid。
 * 作为登录请求的 tag 传递，并通过 ObjectSaveUtils 保存为 "LAST_USER"。
 */
public class OgeLoginInfoBean implements Serializable {
    private String username;
    private String password;
    private int uid;

    public OgeLoginInfoBean() {
    }

    public OgeLoginInfoBean(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public OgeLoginInfoBean(String username, String password, int uid) {
        this.username = username;
        this.password = password;
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
