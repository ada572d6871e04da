/*
 * Read-only view of one reply: raw bytes, typed result, error code, serial and message.
 */
package com.dalvevio.common2;

import java.io.Serializable;

public interface IResponse<T> extends Serializable {

    byte[] getOrginResult();

    T getResult();

    int getErrorCode();

    int getSerial();

    String getMessage();
}
