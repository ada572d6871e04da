/*
 * Holds the byte offsets and field sizes of a binary frame layout; each two-byte field is located
 * by a first/second index pair, and all values are mutable statics shared across the package.
 */
package com.dalvevio.server;

public class ProtocolConstants {
    /**
     * protocol length
     */
    public static int bufferMinLength = 44;
    /**
     * Every header index below lies between 0 and 39, so the end flag occupies the header's last
     * two bytes.
     */
    public static int headerLength = 40;
    /**
     * start flag
     */
    public static int firstStartFlag = 0;
    public static int secondStartFlag = 1;

    /**
     * CMD flag
     */
    public static int firstCMD = 6;
    public static int secondCMD = 7;

    /**
     * serial flag
     */
    public static int firstSerial = 12;
    public static int secondSerial = 13;

    /**
     * end flag
     */
    public static int firstEndFlag = 38;
    public static int secondEndFlag = 39;

    /**
     * Protocol length flag
     */
    public static int firstLength = 2;
    public static int secondLength = 3;

    /**
     * extends body
     */
    public static int extendLength = 10;
    /**
     * Zero-filled when the class loads and sized from extendLength at that moment; reassigning
     * extendLength later does not resize it.
     */
    protected static final byte[] mEmptyExtends = new byte[extendLength];

    /**
     * gateway register command
     */
    public static int register_type = 0x0055;
    public static int register_passwrod_begin = 118;
    /**
     * With these values the password spans bytes 118 through 149.
     */
    public static int register_passwrod_length = 32;

    /**
     * Light Status data
     */
    public static int light_status_length = 14;
    public static int light_name_length = 32;
    /**
     * Computed once at class load as 14 + 32 = 46; later changes to either part do not update it.
     */
    public static int light_status_total_length = light_status_length + light_name_length;

    /**
     * Timing data
     */
    public static int light_timing_length = 51;

    /**
     * Scene data
     */
    public static int light_scene_length = 32;

    /**
     * Multicast length
     */
    public static int udp_mutlicast_length = 151;
}
