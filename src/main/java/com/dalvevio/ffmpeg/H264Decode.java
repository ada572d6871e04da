package com.dalvevio.ffmpeg;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The H.264 decoder of the video (the native ffmpeg library is not here): the work is handed on to JCodec's
 * H264Decoder. decode() takes the stream in pieces as they arrive (Annex B: NAL units behind 00 00 01 start codes);
 * a picture is whole when the start code after its slice arrives. Pictures before the first key frame are skipped.
 */
public class H264Decode {

    /** The largest picture decoded (AVService's maximum size). */
    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1280;
    private static final int NAL_SLICE = 1;
    private static final int NAL_IDR_SLICE = 5;

    private H264Decoder decoder;
    private byte[][] yuv;
    /** Bytes received and not yet decoded: the NAL units of the picture being gathered. */
    private byte[] stream = new byte[64 * 1024];
    private int size;
    /** Where the next start code is looked for. */
    private int scan;
    /** The last NAL unit begun is a slice: the next start code ends its picture. */
    private boolean inSlice;
    private boolean keyFrame;
    private boolean keyFrameSeen;

    /**
     * 初始化解码器，返回解码器句柄；没有解码器时为0
     */
    public long initDecoder() {
        decoder = new H264Decoder();
        yuv = Picture.create(MAX_WIDTH, MAX_HEIGHT, ColorSpace.YUV420).getData();
        size = 0;
        scan = 0;
        inSlice = false;
        keyFrameSeen = false;
        return 1;
    }

    /**
     * 解码一帧到 out（RGB565，width*height），返回值大于0表示得到一帧图像
     */
    public int decode(byte[] in, int length, byte[] out, int width, int height) {
        if (decoder == null || length <= 0 || out.length < width * height * 2) {
            return -1;
        }
        if (size + length > stream.length) {
            stream = Arrays.copyOf(stream, Math.max(stream.length * 2, size + length));
        }
        System.arraycopy(in, 0, stream, size, length);
        size += length;
        Picture picture = null;
        int i = scan;
        while (i + 4 <= size) {
            if (stream[i] != 0 || stream[i + 1] != 0 || stream[i + 2] != 1) {
                i++;
                continue;
            }
            if (inSlice) {
                int end = stream[i - 1] == 0 ? i - 1 : i;
                Picture p = decodePicture(end);
                picture = p != null ? p : picture;
                System.arraycopy(stream, end, stream, 0, size - end);
                size -= end;
                i -= end;
            }
            int type = stream[i + 3] & 0x1F;
            inSlice = type == NAL_SLICE || type == NAL_IDR_SLICE;
            keyFrame |= type == NAL_IDR_SLICE;
            i += 3;
        }
        scan = i;
        if (picture == null) {
            return -1;
        }
        toRgb565(picture, out, width, height);
        return width * height * 2;
    }

    /** Decodes the picture in the first end bytes of the stream; null when it cannot be shown. */
    private Picture decodePicture(int end) {
        boolean key = keyFrame;
        keyFrame = false;
        keyFrameSeen |= key;
        if (!keyFrameSeen) {
            return null;
        }
        try {
            return decoder.decodeFrame(ByteBuffer.wrap(Arrays.copyOf(stream, end)), yuv);
        } catch (RuntimeException e) {
            // a broken picture (pieces lost): wait for the next key frame
            keyFrameSeen = false;
            return null;
        }
    }

    /** Scales the picture to width x height and writes it as RGB565 pixels, low byte first. */
    private static void toRgb565(Picture picture, byte[] out, int width, int height) {
        int w = picture.getCroppedWidth();
        int h = picture.getCroppedHeight();
        int stride = picture.getPlaneWidth(0);
        int chromaStride = picture.getPlaneWidth(1);
        byte[] y = picture.getPlaneData(0);
        byte[] u = picture.getPlaneData(1);
        byte[] v = picture.getPlaneData(2);
        int o = 0;
        for (int row = 0; row < height; row++) {
            int sy = row * h / height;
            for (int col = 0; col < width; col++) {
                int sx = col * w / width;
                // JCodec keeps each sample as its value - 128
                int l = y[sy * stride + sx] + 128;
                int cb = u[(sy >> 1) * chromaStride + (sx >> 1)];
                int cr = v[(sy >> 1) * chromaStride + (sx >> 1)];
                int r = clip(l + (1402 * cr) / 1000);
                int g = clip(l - (344 * cb + 714 * cr) / 1000);
                int b = clip(l + (1772 * cb) / 1000);
                int pixel = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                out[o++] = (byte) pixel;
                out[o++] = (byte) (pixel >> 8);
            }
        }
    }

    private static int clip(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
