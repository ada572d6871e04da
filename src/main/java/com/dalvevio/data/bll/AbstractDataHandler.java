/*
 * Holds the shared success code and log switch for data handlers, and checks that a packet has the
 * fixed start bytes and end flags of the protocol.
 */
package com.dalvevio.data.bll;

import com.dalvevio.common.constant.ProtocolConstants;

public abstract class AbstractDataHandler {
    public static final int SUCCESS_CODE = 0;// 服务器返回的成功错误码

    protected static boolean SHOW_LOG = true;// true:表示要输出日志

    /**
     * 校验数据包是否合法
     *
     * @param _buffer
     * @return true表示合法，false表示不合法
     */
    public static boolean checkCode(byte[] _buffer) {
        // A buffer too short to reach secondEndFlag throws ArrayIndexOutOfBoundsException instead
        // of returning false.
        if (_buffer[0] == (byte) 0xfe && _buffer[1] == (byte) 0xf0
                && _buffer[ProtocolConstants.firstEndFlag] == (byte) 0xf0
                && _buffer[ProtocolConstants.secondEndFlag] == (byte) 0xfe) {
            return true;
        } else {
            return false;
        }
    }

}
