// Stand-in for the TUTK IOTC P2P SDK (com.tutk.IOTC), not served by any registry (the original is JNI over native
// libraries): a small pure-Java replacement with only the members this app calls.
package com.tutk.IOTC;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * IOTC session layer. There is no P2P network here: the module initialises and hands out session ids, but a
 * connection by UID never finds the device.
 */
public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    /** Returned by IOTC_Connect_ByUID_Parallel: no device with that UID answered. */
    private static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;

    private static final AtomicInteger sNextSessionId = new AtomicInteger();

    public static int IOTC_Initialize2(int udpPort) {
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_DeInitialize() {
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Get_SessionID() {
        return sNextSessionId.getAndIncrement();
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return IOTC_ER_CAN_NOT_FIND_DEVICE;
    }

    public static void IOTC_Session_Close(int sid) {
    }
}
