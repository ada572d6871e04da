// Stand-in for the TUTK IOTC P2P SDK (com.tutk.IOTC), not served by any registry (the original is JNI over native
// libraries): a small pure-Java replacement with only the members this app calls.
package com.tutk.IOTC;

/**
 * IOTC session layer. There is no P2P network here and no camera is reachable: the module initialises once (until
 * de-initialised) and hands out session ids, but a connection by UID never finds the device.
 */
public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    /** IOTC_Initialize2 while the module is already initialised. */
    private static final int IOTC_ER_ALREADY_INITIALIZED = -3;
    /** A call that needs the module before IOTC_Initialize2. */
    private static final int IOTC_ER_NOT_INITIALIZED = -12;
    /** Returned by IOTC_Connect_ByUID_Parallel: no device with that UID answered. */
    private static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;

    private static boolean sInitialized;
    private static int sNextSessionId;

    public static synchronized int IOTC_Initialize2(int udpPort) {
        if (sInitialized) {
            return IOTC_ER_ALREADY_INITIALIZED;
        }
        sInitialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        sInitialized = false;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_Get_SessionID() {
        return sInitialized ? sNextSessionId++ : IOTC_ER_NOT_INITIALIZED;
    }

    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return sInitialized ? IOTC_ER_CAN_NOT_FIND_DEVICE : IOTC_ER_NOT_INITIALIZED;
    }

    public static void IOTC_Session_Close(int sid) {
    }
}
