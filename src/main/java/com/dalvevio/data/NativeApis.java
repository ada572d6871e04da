package com.dalvevio.data;

import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolHeader;

public class NativeApis {
    static {
        try {
            System.loadLibrary("native-datagram-lib");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正式使用的包装方法
     *
     * @param password
     * @param sale
     * @return
     */
    public static byte[] getLoginDynamicCode(String password, byte[] sale) {
        byte[] result = new byte[0];

        try {
            if (password == null) {
                L.e("");
                return result;
            }
            result = loginDynamicCode(password.getBytes(AppConstant.DEFAULT_CODE_TYPE), sale, password.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    public static native byte[] loginDynamicCode(byte[] password, byte[] sale, int length);


    public static native String getStringFromNative();


    /**
     * 返回一个包
     *
     * @param header
     * @param seriesCode
     * @param body
     * @return
     */
    public static native byte[] assemblyPackage(ProtocolHeader header, byte[] seriesCode, byte[] body);

    public static native int disassemblyPackage(byte[] packet, ProtocolHeader header, byte[] result);

    public static native byte[] aesEncode(byte[] data);

    public static native byte[] aesDecode(byte[] data);
}
