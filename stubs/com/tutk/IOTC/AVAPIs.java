// Stand-in for the TUTK IOTC P2P SDK (com.tutk.IOTC), not served by any registry (the original is JNI over native
// libraries): a small pure-Java replacement with only the members this app calls.
package com.tutk.IOTC;

/**
 * AV channel layer over IOTC sessions. Since no session is ever connected (see IOTCAPIs), a client never
 * starts and every call on a channel reports an invalid session.
 */
public class AVAPIs {

    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INCOMPLETE_FRAME = -20013;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    /** The session behind the call is not connected. */
    private static final int AV_ER_INVALID_SID = -20010;

    public static int avInitialize(int maxChannels) {
        return 0;
    }

    public static int avDeInitialize() {
        return 0;
    }

    public static int avClientStart(int sid, String account, String password, long timeoutSec, int[] servType,
                                    int channel) {
        return AV_ER_INVALID_SID;
    }

    public static void avClientStop(int avIndex) {
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrmSize,
                                       byte[] frameInfo, int frameInfoSize, int[] outFrmInfoBufSize,
                                       int[] frameIdx) {
        return AV_ER_INVALID_SID;
    }
}
