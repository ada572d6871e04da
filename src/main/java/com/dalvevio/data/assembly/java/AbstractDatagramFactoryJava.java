/*
 * Provides static datagram helpers whose headers come back as byte arrays. The two buildHeader
 * overloads build a header through AbstractDatagramFactory.buildHeader and pass the result, with
 * the same length, to AbstractDatagramFactory.getHeaderBytes. Every other method forwards its
 * arguments unchanged to the same-named static in AbstractDatagramFactory and returns its result.
 * The length given to buildHeader is the body length, and buildDatagram then takes that header
 * together with the body. The class is abstract, so it cannot be instantiated directly.
 */
package com.dalvevio.data.assembly.java;

import android.app.Activity;
import android.content.Context;

import com.dalvevio.data.assembly.AbstractDatagramFactory;
import com.dalvevio.data.model.Phone;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * *Java 数据报工厂的基类：报文头以 40 字节数组的形式给出，其余与 AbstractDatagramFactory 相同
 */
public abstract class AbstractDatagramFactoryJava {
    /**
     * Evaluated on this class literal, so the value is always "AbstractDatagramFactoryJava", even
     * when a subclass reads it.
     */
    public static final String TAG = AbstractDatagramFactoryJava.class.getSimpleName();

    /**
     * This refers to the same array object as AbstractDatagramFactory.EMPTY_BYTES, not a copy, so
     * writing into it changes that constant too.
     */
    public static final byte[] EMPTY_BYTES = AbstractDatagramFactory.EMPTY_BYTES;

    public static final String CODE_TYPE = AbstractDatagramFactory.CODE_TYPE;

    /**
     * 构建 40 字节报文头
     *
     * @param length 正文长度
     */
    public static byte[] buildHeader(int length, int cmd, int msgType, int retryOrErrCode,
                                     int controlProperty, byte[] relationId, byte[] extendBytes) {
        // The same length goes both into the header fields and into getHeaderBytes.
        return AbstractDatagramFactory.getHeaderBytes(AbstractDatagramFactory.buildHeader(length, cmd, msgType,
                retryOrErrCode, controlProperty, relationId, extendBytes), length);
    }

    /**
     * Works like the overload above, but also forwards an explicit serial to
     * AbstractDatagramFactory.buildHeader.
     */
    public static byte[] buildHeader(int length, int cmd, int msgType, int retryOrErrCode,
                                     int controlProperty, byte[] relationId, byte[] extendBytes, short serial) {
        return AbstractDatagramFactory.getHeaderBytes(AbstractDatagramFactory.buildHeader(length, cmd, msgType,
                retryOrErrCode, controlProperty, relationId, extendBytes, serial), length);
    }

    public static byte[] buildDatagram(byte[] header, byte[] body) {
        return AbstractDatagramFactory.buildDatagram(header, body);
    }

    /**
     * Also passes secretKey on; AbstractDatagramFactory decides what is done with the key.
     */
    public static byte[] buildDatagram(byte[] header, byte[] body, byte[] secretKey) {
        return AbstractDatagramFactory.buildDatagram(header, body, secretKey);
    }

    public static byte[] addCMD(byte[]... parts) {
        return AbstractDatagramFactory.addCMD(parts);
    }

    public static byte[] creatBody(List<byte[]> list) {
        return AbstractDatagramFactory.creatBody(list);
    }

    public static byte[] getStringBytes(String content, int length) {
        return AbstractDatagramFactory.getStringBytes(content, length);
    }

    public static int getStringBytesLength(String content) {
        return AbstractDatagramFactory.getStringBytesLength(content);
    }

    public static int getIntFromDate(Date date) {
        return AbstractDatagramFactory.getIntFromDate(date);
    }

    public static byte[] getOsVersion() {
        return AbstractDatagramFactory.getOsVersion();
    }

    public static byte[] getAppName() {
        return AbstractDatagramFactory.getAppName();
    }

    public static byte[] getAppName(Context context) {
        return AbstractDatagramFactory.getAppName(context);
    }

    public static byte[] getAppVersion(Context context) {
        return AbstractDatagramFactory.getAppVersion(context);
    }

    public static byte[] getBssid(Context context) {
        return AbstractDatagramFactory.getBssid(context);
    }

    public static byte[] getIp(Context context) {
        return AbstractDatagramFactory.getIp(context);
    }

    public static ArrayList<Integer> getCodeList(ArrayList<Integer> codes) {
        return AbstractDatagramFactory.getCodeList(codes);
    }

    public static byte[] getDateByCode(Integer code, Activity activity, Phone phone) {
        return AbstractDatagramFactory.getDateByCode(code, activity, phone);
    }
}
