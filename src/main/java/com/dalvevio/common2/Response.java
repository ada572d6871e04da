/*
 * Holds one decoded reply: the raw bytes given to the constructor, plus a typed result, error
 * code, serial, message and a message resource id that callers set afterwards.
 */
package com.dalvevio.common2;

import java.util.Arrays;

/**
 * Implements the raw IResponse, so getResult called through that interface returns Object rather
 * than T.
 */
public class Response<T> implements IResponse {
    private byte[] orginResult;

    private T result;

    private int errorCode;

    /**
     * An int here, while Request keeps its serial as a short.
     */
    private int serial;

    private String message;

    /**
     * Not part of IResponse and left out of toString, so it can be read only through this class.
     */
    private int errorMessageResId;

    public Response(byte[] orginResult) {
        this.orginResult = orginResult;
    }

    @Override
    public byte[] getOrginResult() {
        return orginResult;
    }

    public void setOrginResult(byte[] orginResult) {
        this.orginResult = orginResult;
    }

    @Override
    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorMessageResId() {
        return errorMessageResId;
    }

    public void setErrorMessageResId(int errorMessageResId) {
        this.errorMessageResId = errorMessageResId;
    }

    @Override
    public String toString() {
        // Prints every raw byte through Arrays.toString, so long replies give long strings.
        return "Response{" +
                "orginResult=" + Arrays.toString(orginResult) +
                ", result=" + result +
                ", errorCode=" + errorCode +
                ", serial=" + serial +
                ", message='" + message + '\'' +
                '}';
    }
}
