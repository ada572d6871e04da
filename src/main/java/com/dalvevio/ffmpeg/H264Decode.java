package com.dalvevio.ffmpeg;

/**
 * Stand-in for the native ffmpeg H.264 decoder (no native library is available here):
 * it decodes nothing. initDecoder() returns 0 (no decoder) and decode() returns -1, the failure
 * code AVService checks (it only draws a frame when decode() returns a value > 0).
 */
public class H264Decode {

    /**
     * 初始化解码器，返回解码器句柄；没有解码器时为0
     */
    public long initDecoder() {
        return 0;
    }

    /**
     * 解码一帧到 out（RGB565，width*height），返回值大于0表示得到一帧图像
     */
    public int decode(byte[] in, int length, byte[] out, int width, int height) {
        return -1;
    }
}
