// Stand-in for the TUTK IOTC P2P SDK (com.tutk.IOTC), not served by any registry (the original is JNI over native
// libraries): a small pure-Java replacement with only the members this app calls.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IOTC session layer. The P2P network here is this process: a device is on it while it is logged in under its UID
 * (IOTC_Device_Login, the device side, used by the device stand-ins). The module initialises once (until
 * de-initialised) and hands out session ids; a session connects to the device logged in under the UID it names.
 */
public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    /** IOTC_Initialize2 while the module is already initialised. */
    private static final int IOTC_ER_ALREADY_INITIALIZED = -3;
    /** A call that needs the module before IOTC_Initialize2. */
    private static final int IOTC_ER_NOT_INITIALIZED = -12;
    /** Returned by IOTC_Connect_ByUID_Parallel: no device with that UID answered. */
    private static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;

    private static final Map<String, AVAPIs.AVServer> devices = new ConcurrentHashMap<>();
    /** Session id -> the device it is connected to. */
    private static final Map<Integer, AVAPIs.AVServer> sessions = new HashMap<>();
    private static boolean sInitialized;
    private static int sNextSessionId;

    /** A device goes on the P2P network under its UID, or (device null) leaves it. */
    public static void IOTC_Device_Login(String uid, AVAPIs.AVServer device) {
        if (device == null) {
            devices.remove(uid);
        } else {
            devices.put(uid, device);
        }
    }

    public static synchronized int IOTC_Initialize2(int udpPort) {
        if (sInitialized) {
            return IOTC_ER_ALREADY_INITIALIZED;
        }
        sInitialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        sInitialized = false;
        sessions.clear();
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_Get_SessionID() {
        return sInitialized ? sNextSessionId++ : IOTC_ER_NOT_INITIALIZED;
    }

    /** Connects the session to the device logged in under the UID; the session id, or an error. */
    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!sInitialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        AVAPIs.AVServer device = uid == null ? null : devices.get(uid);
        if (device == null) {
            return IOTC_ER_CAN_NOT_FIND_DEVICE;
        }
        sessions.put(sid, device);
        return sid;
    }

    public static synchronized void IOTC_Session_Close(int sid) {
        sessions.remove(sid);
    }

    /** The device a session is connected to, or null. */
    static synchronized AVAPIs.AVServer device(int sid) {
        return sessions.get(sid);
    }
}
