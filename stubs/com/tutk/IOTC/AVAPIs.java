// Stand-in for the TUTK IOTC P2P SDK (com.tutk.IOTC), not served by any registry (the original is JNI over native
// libraries): a small pure-Java replacement with only the members this app calls.
package com.tutk.IOTC;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AV channel layer over IOTC sessions. A client starts a channel on the device its session is connected to, which
 * lets it in by its view account and password (AVServer, the device side); IO controls go to the device and its
 * frames come back one at a time with their frame info.
 */
public class AVAPIs {

    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INCOMPLETE_FRAME = -20013;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    /** The frame is larger than the buffer given. */
    private static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    /** The device refused the view account or password. */
    private static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    /** The session or channel behind the call is not connected. */
    private static final int AV_ER_INVALID_SID = -20010;

    /** The device side of AV: lets a client in. */
    public interface AVServer {
        /** The channel to a client with this view account and password, or null when the device refuses them. */
        AVChannel avServStart(String account, String password);
    }

    /** One client's channel on the device side. */
    public interface AVChannel {
        /** An IO control the client sent. */
        void ioCtrl(int type, byte[] data);

        /** The next frame for the client, its frame info written into info; null while none is ready. */
        byte[] nextFrame(byte[] info);

        /** The client stopped the channel. */
        void stop();
    }

    private static final Map<Integer, AVChannel> channels = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> framesReceived = new ConcurrentHashMap<>();
    private static int sNextIndex;

    public static int avInitialize(int maxChannels) {
        return 0;
    }

    /** Stops every channel still open. */
    public static int avDeInitialize() {
        for (Integer index : channels.keySet()) {
            avClientStop(index);
        }
        return 0;
    }

    public static int avClientStart(int sid, String account, String password, long timeoutSec, int[] servType,
                                    int channel) {
        AVServer device = IOTCAPIs.device(sid);
        if (device == null) {
            return AV_ER_INVALID_SID;
        }
        AVChannel c = device.avServStart(account, password);
        if (c == null) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        int index;
        synchronized (AVAPIs.class) {
            index = sNextIndex++;
        }
        channels.put(index, c);
        framesReceived.put(index, 0);
        return index;
    }

    public static void avClientStop(int avIndex) {
        AVChannel c = channels.remove(avIndex);
        framesReceived.remove(avIndex);
        if (c != null) {
            c.stop();
        }
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        AVChannel c = channels.get(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        c.ioCtrl(ioType, Arrays.copyOf(data, size));
        return 0;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrmSize,
                                       byte[] frameInfo, int frameInfoSize, int[] outFrmInfoBufSize,
                                       int[] frameIdx) {
        AVChannel c = channels.get(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] info = new byte[frameInfoSize];
        byte[] frame = c.nextFrame(info);
        if (frame == null) {
            return AV_ER_DATA_NOREADY;
        }
        int index = framesReceived.merge(avIndex, 1, Integer::sum) - 1;
        frameIdx[0] = index;
        outFrmSize[0] = frame.length;
        if (frame.length > bufSize) {
            return AV_ER_BUFPARA_MAXSIZE_INSUFF;
        }
        System.arraycopy(frame, 0, buf, 0, frame.length);
        outBufSize[0] = frame.length;
        System.arraycopy(info, 0, frameInfo, 0, frameInfoSize);
        outFrmInfoBufSize[0] = frameInfoSize;
        return frame.length;
    }
}
