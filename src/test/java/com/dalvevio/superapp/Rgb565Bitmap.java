package com.dalvevio.superapp;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Robolectric's bitmap copies pixels from a buffer only for 4-byte pixels. Android copies an RGB_565 bitmap's 2-byte
 * pixels as well, in the device's byte order (low byte first), whatever order the buffer is set to.
 */
@Implements(Bitmap.class)
public class Rgb565Bitmap extends ShadowLegacyBitmap {

    @Implementation
    @Override
    protected void copyPixelsFromBuffer(Buffer src) {
        if (getConfig() != Bitmap.Config.RGB_565 || !(src instanceof ByteBuffer)) {
            super.copyPixelsFromBuffer(src);
            return;
        }
        // A duplicate takes the byte order without touching the caller's buffer settings. The
        // caller's position is moved explicitly below.
        ByteBuffer in = ((ByteBuffer) src).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int[] argb = new int[getWidth() * getHeight()];
        // Two bytes per pixel: a 4x3 bitmap needs 24 bytes.
        if (in.remaining() < argb.length * 2) {
            throw new RuntimeException("Buffer not large enough for pixels");
        }
        for (int i = 0; i < argb.length; i++) {
            int p = in.getShort() & 0xFFFF;
            int r = p >> 11;
            int g = p >> 5 & 0x3F;
            int b = p & 0x1F;
            // Each 5- or 6-bit channel is widened to 8 bits by repeating its top bits: r=31 gives
            // 248|7=255, g=63 gives 252|3=255, 0 stays 0. Alpha is always opaque.
            argb[i] = 0xFF000000 | (r << 3 | r >> 2) << 16 | (g << 2 | g >> 4) << 8 | (b << 3 | b >> 2);
        }
        // The source moves past exactly the bytes read.
        src.position(src.position() + argb.length * 2);
        setPixels(argb, 0, getWidth(), 0, 0, getWidth(), getHeight());
    }
}
