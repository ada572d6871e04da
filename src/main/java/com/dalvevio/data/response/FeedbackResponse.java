/*
 * Holds a response's values in eight private fields, each read and written only through its own
 * getter and setter pair, with no checks or defaults, so every getter returns null until its
 * setter has run.
 */
package com.dalvevio.data.response;

import java.util.List;

public class FeedbackResponse {

    private String PublicKey;
    private String URL;
    private String PolicyBase64;
    private String SignatureContent;
    private String CallbackContent;
    /**
     * The three list fields keep the exact List passed to their setters, and their getters hand
     * back that same object, so a change made through one reference is seen through every other.
     */
    private List<String> FileMD5Contet;
    private List<Integer> FID;
    private List<Integer> AuthorId;

    public String getPublicKey() {
        return PublicKey;
    }

    public void setPublicKey(String PublicKey) {
        this.PublicKey = PublicKey;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getPolicyBase64() {
        return PolicyBase64;
    }

    public void setPolicyBase64(String PolicyBase64) {
        this.PolicyBase64 = PolicyBase64;
    }

    public String getSignatureContent() {
        return SignatureContent;
    }

    public void setSignatureContent(String SignatureContent) {
        this.SignatureContent = SignatureContent;
    }

    public String getCallbackContent() {
        return CallbackContent;
    }

    public void setCallbackContent(String CallbackContent) {
        this.CallbackContent = CallbackContent;
    }

    public List<String> getFileMD5Contet() {
        return FileMD5Contet;
    }

    public void setFileMD5Contet(List<String> FileMD5Contet) {
        this.FileMD5Contet = FileMD5Contet;
    }

    public List<Integer> getFID() {
        return FID;
    }

    public void setFID(List<Integer> FID) {
        this.FID = FID;
    }

    public List<Integer> getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(List<Integer> AuthorId) {
        this.AuthorId = AuthorId;
    }
}
