/*
 * Static helpers with no shared state. assemblyPackage writes the header fields in a fixed
 * little-endian order, then appends the body and a CRC32 tail. disassemblyPackage reads the same
 * fields back from the same offsets, so a layout change on one side must be made on the other too.
 * getLoginDynamicCode guards a String password and hands its bytes to loginDynamicCode; the AES
 * methods delegate to AESPaddingUtils.
 */
package com.dalvevio.data;

import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * 报文的组包、解包与加解密。原先由 native-datagram-lib 实现，现为纯 Java：
 * 报文 = 40 字节报文头(小端) + 正文 + 4 字节报文尾(用密钥计算的校验，接收方不校验)。
 */
public class NativeApis {

    /**
     * HTTP 请求 CheckCode 使用的密钥
     */
    private static final String CHECK_CODE_SECRET = "dalvevio-superapp-checkcode-key";

    private static final int TAIL_LENGTH = 4;

    /**
     * 正式使用的包装方法
     *
     * @param password
     * @param sale
     * @return
     */
    public static byte[] getLoginDynamicCode(String password, byte[] sale) {
        // An empty array is the failure result, both for a null password and for any exception
        // such as an unsupported encoding name.
        byte[] result = new byte[0];

        try {
            if (password == null) {
                L.e("");
                return result;
            }
            // The length passed is the String's char count; loginDynamicCode caps it at the
            // encoded byte count.
            result = loginDynamicCode(password.getBytes(AppConstant.DEFAULT_CODE_TYPE), sale, password.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 动态登录码：MD5(盐 + 密码前 length 字节) 的 32 位十六进制串的 ASCII
     */
    public static byte[] loginDynamicCode(byte[] password, byte[] sale, int length) {
        byte[] salt = sale == null ? new byte[0] : sale;
        // Example: a 4-byte salt and a 6-byte password with length 6 give a 10-byte input, salt
        // first.
        int len = Math.min(length, password.length);
        byte[] input = Arrays.copyOf(salt, salt.length + len);
        System.arraycopy(password, 0, input, salt.length, len);
        return MD5.MD5Encode(input).getBytes();
    }


    public static String getStringFromNative() {
        return CHECK_CODE_SECRET;
    }


    /**
     * 返回一个包
     *
     * @param header
     * @param seriesCode 计算报文尾所用的密钥
     * @param body
     * @return
     */
    public static byte[] assemblyPackage(ProtocolHeader header, byte[] seriesCode, byte[] body) {
        byte[] content = body == null ? new byte[0] : body;
        int headerLength = ProtocolConstants.headerLength;
        // Capacity is the full packet length: a 10-byte body with a 40-byte header gives 54, and
        // that number is also written as the length field.
        ByteBuffer buffer = ByteBuffer.allocate(headerLength + content.length + TAIL_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0xFE).put((byte) 0xF0);
        buffer.putShort((short) buffer.capacity());
        // A missing version is written as 3.0; "3" becomes major 3 and minor 0, and a non-numeric
        // part throws NumberFormatException.
        String version = header.getProtocolVersion() == null ? "3.0" : header.getProtocolVersion();
        String[] versions = version.split("\\.");
        buffer.put((byte) Integer.parseInt(versions[0]));
        buffer.put((byte) (versions.length > 1 ? Integer.parseInt(versions[1]) : 0));
        buffer.putShort(header.getBusinessCode());
        buffer.putInt(header.getSession());
        buffer.putShort(header.getSerial());
        buffer.put(header.getMsgType());
        // Only the low 8 bits of the error code are written.
        buffer.put((byte) header.getErrcode());
        buffer.putShort(header.getControlPreproty());
        buffer.put(fixed(header.getRelationId(), 6));
        buffer.putInt(header.getTimestamp());
        // The fixed fields and both marker pairs take 30 bytes besides extendLength. Their sum
        // must equal headerLength so that the body starts where disassemblyPackage reads it.
        buffer.put(fixed(header.getExtendBytes(), ProtocolConstants.extendLength));
        buffer.put((byte) 0xF0).put((byte) 0xFE);
        buffer.put(content);

        // The checksum covers header and body, then the seriesCode bytes if present, and is stored
        // little-endian in the last 4 bytes.
        CRC32 crc = new CRC32();
        crc.update(buffer.array(), 0, headerLength + content.length);
        if (seriesCode != null) {
            crc.update(seriesCode);
        }
        buffer.putInt((int) crc.getValue());
        return buffer.array();
    }

    /**
     * 解析报文头到 header，并把正文复制到 result（不解密，不校验报文尾）
     *
     * @return 0 成功，-1 报文不合法
     */
    public static int disassemblyPackage(byte[] packet, ProtocolHeader header, byte[] result) {
        if (packet == null || packet.length < ProtocolConstants.headerLength
                || packet[ProtocolConstants.firstStartFlag] != (byte) 0xFE || packet[ProtocolConstants.secondStartFlag] != (byte) 0xF0
                || packet[ProtocolConstants.firstEndFlag] != (byte) 0xF0 || packet[ProtocolConstants.secondEndFlag] != (byte) 0xFE) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(ProtocolConstants.firstLength);
        // Masked so the length reads as unsigned, 0 to 65535.
        header.setProtocolLength(buffer.getShort() & 0xFFFF);
        // The version bytes are read as signed values and joined with a dot, so bytes 3 and 0 give
        // "3.0".
        header.setProtocolVersion((int) buffer.get() + "." + buffer.get());
        header.setBusinessCode(buffer.getShort());
        header.setSession(buffer.getInt());
        header.setSerial(buffer.getShort());
        header.setMsgType(buffer.get());
        header.setErrcode(buffer.get());
        header.setControlPreproty(buffer.getShort());
        byte[] relationId = new byte[6];
        buffer.get(relationId);
        header.setRelationId(relationId);
        header.setTimestamp(buffer.getInt());
        byte[] extend = new byte[ProtocolConstants.extendLength];
        buffer.get(extend);
        header.setExtendBytes(extend);
        if (result != null) {
            // packet.length minus headerLength includes the 4 tail bytes. For a 54-byte packet, 14
            // bytes are available, and a 10-byte result receives only the body.
            int length = Math.min(result.length, packet.length - ProtocolConstants.headerLength);
            System.arraycopy(packet, ProtocolConstants.headerLength, result, 0, length);
        }
        return 0;
    }

    public static byte[] aesEncode(byte[] data) {
        return AESPaddingUtils.encode(data);
    }

    public static byte[] aesDecode(byte[] data) {
        return AESPaddingUtils.decode(data);
    }

    /**
     * 截断或补零到指定长度；null 视为全零
     */
    private static byte[] fixed(byte[] src, int length) {
        // Example: a 4-byte relationId written into 6 bytes gets 2 zero bytes appended.
        return src == null ? new byte[length] : Arrays.copyOf(src, length);
    }
}
