/*
 * Reads and writes protocol fields in sequence on one wrapped byte array. Every put and get
 * advances the same ByteBuffer position, so fields must be handled in exactly their wire order.
 * The array is wrapped rather than copied, so writes land in the caller's array. Fixed-width
 * helpers for strings, IPs, MACs, dates, versions and arbitrary-width ints are built on getBytes
 * and ByteUtils. Going past the end throws BufferOverflowException or BufferUnderflowException.
 */
package com.dalvevio.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 在一个字节数组上顺序读写协议字段（共用一个游标），默认小端
 */
public class BytesIO {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The position starts at 0 and only moves forward; getPosition reports how many bytes have
     * been consumed so far.
     */
    private final ByteBuffer buffer;

    /**
     * 小端读写 data
     */
    public BytesIO(byte[] data) {
        this(data, false);
    }

    /**
     * @param bigEndian true 按大端读写，false 按小端（协议字节序）读写
     */
    public BytesIO(byte[] data, boolean bigEndian) {
        buffer = ByteBuffer.wrap(data);
        // The order applies to putShort/Int/Long and getShort/Int/Long, and the len-based int
        // helpers check it too.
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    }

    /* ---------------------------------- 写 ---------------------------------- */

    public void put(byte value) {
        buffer.put(value);
    }

    public void put(short value) {
        buffer.putShort(value);
    }

    public void put(int value) {
        buffer.putInt(value);
    }

    public void put(long value) {
        buffer.putLong(value);
    }

    public void put(boolean value) {
        // One byte, 1 for true and 0 for false; getBoolean reads any nonzero byte as true.
        buffer.put((byte) (value ? 1 : 0));
    }

    public void put(byte[] src) {
        buffer.put(src);
    }

    /**
     * 把 value 写成 len 个字节（按本对象的字节序）
     */
    public void put(int value, int len) {
        byte[] bytes = ByteUtils.intToBytes(value, len);
        // intToBytes is treated as yielding little-endian bytes, so big-endian order reverses the
        // array in place: {0x02,0x01} for 0x0102 becomes {0x01,0x02}.
        if (buffer.order() == ByteOrder.BIG_ENDIAN) {
            for (int i = 0; i < len / 2; i++) {
                byte t = bytes[i];
                bytes[i] = bytes[len - 1 - i];
                bytes[len - 1 - i] = t;
            }
        }
        buffer.put(bytes);
    }

    /**
     * 写入 len 个字节：src 截断或补 0
     */
    public void put(byte[] src, int len) {
        // Example with len 4: src {1,2,3,4,5,6} writes 1,2,3,4; src {9} writes 9,0,0,0; null
        // writes four zeros.
        int n = src == null ? 0 : Math.min(len, src.length);
        if (n > 0) {
            buffer.put(src, 0, n);
        }
        for (int i = n; i < len; i++) {
            buffer.put((byte) 0);
        }
    }

    /**
     * 写入字符串的 UTF-8 字节，截断或补 0 到 len 个字节；null 写入 len 个 0
     */
    public void put(String str, int len) {
        // Truncation is by bytes, so a multi-byte UTF-8 character at the end can be cut in half.
        put(str == null ? null : str.getBytes(CHARSET), len);
    }

    /* ---------------------------------- 读 ---------------------------------- */

    public byte get() {
        return buffer.get();
    }

    public short getShort() {
        return buffer.getShort();
    }

    public int getInt() {
        return buffer.getInt();
    }

    /**
     * 读取 len 个字节组成的整数（len 最大 8）
     */
    public long getInt(int len) {
        // Built byte by byte so odd widths such as 3 or 5 work; with len above 8, the highest
        // bytes are shifted out.
        byte[] bytes = getBytes(len);
        long value = 0;
        if (buffer.order() == ByteOrder.LITTLE_ENDIAN) {
            // Little-endian: the last byte is the most significant and is shifted in first, so
            // {0x34,0x12} gives 0x1234.
            for (int i = len - 1; i >= 0; i--) {
                // & 0xFF stops a negative byte from sign-extending, so the result is unsigned:
                // {FF,FF,FF,FF} gives 4294967295, not -1.
                value = (value << 8) | (bytes[i] & 0xFF);
            }
        } else {
            for (int i = 0; i < len; i++) {
                value = (value << 8) | (bytes[i] & 0xFF);
            }
        }
        return value;
    }

    public long getLong() {
        return buffer.getLong();
    }

    public boolean getBoolean() {
        return buffer.get() != 0;
    }

    /**
     * Consumes exactly len bytes; if fewer remain, BufferUnderflowException is thrown and the
     * position stays where it was.
     */
    public byte[] getBytes(int len) {
        byte[] dst = new byte[len];
        buffer.get(dst);
        return dst;
    }

    /**
     * 读取 len 个字节的 UTF-8 字符串，遇到第一个 0 字节截止
     */
    public String getString(int len) {
        return ByteUtils.bytesToString(getBytes(len));
    }

    /**
     * 4 个字节的 IP，按字节顺序 "b0.b1.b2.b3"
     */
    public String getIPString() {
        return getIPString(4);
    }

    public String getIPString(int len) {
        return ByteUtils.getIpString(getBytes(len));
    }

    /**
     * 4 个字节的 IP，按相反的字节顺序 "b3.b2.b1.b0"
     */
    public String getReverseIPString() {
        byte[] ip = getBytes(4);
        return ByteUtils.getIpString(new byte[]{ip[3], ip[2], ip[1], ip[0]});
    }

    /**
     * 6 个字节的 MAC "aa:bb:cc:dd:ee:ff"
     */
    public String getMacString() {
        return getMacString(6);
    }

    public String getMacString(int len) {
        return ByteUtils.getMacString(getBytes(len));
    }

    /**
     * 4 个字节的秒数（无符号）
     */
    public Date getDate() {
        // Masking with 0xFFFFFFFFL reads the 4 bytes as unsigned seconds, so 0xFFFFFFFF stays
        // 4294967295 s instead of becoming -1.
        return new Date((getInt() & 0xFFFFFFFFL) * 1000L);
    }

    /**
     * 4 个字节的秒数，格式化为 yyyy-MM-dd HH:mm:ss
     */
    public String getDateString() {
        // Formats in the device's default time zone and locale, so the same bytes can print
        // differently on different devices.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(getDate());
    }

    /**
     * 2 个字节的版本号 "主.次"
     */
    public String getVersionString2() {
        byte[] v = getBytes(2);
        // Each byte is read unsigned: {1, 200} gives "1.200", not "1.-56".
        return (v[0] & 0xFF) + "." + (v[1] & 0xFF);
    }

    public int getPosition() {
        return buffer.position();
    }
}
