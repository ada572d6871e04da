/*
 * Broadcasts a smartconfig payload whose information lies only in UDP packet lengths.
 * executeForResults encodes the SSID, password, user data and device type through DatumCode. It
 * then alternates guide bursts of up to 2 s with datum bursts of up to 4 s, until 58 s pass or
 * interrupt() sets the flag. Within a burst, send cycles through its length table, one packet
 * every 8 ms. It returns one result whose success flag is false and whose cancelled flag mirrors
 * the interrupt flag.
 */
package com.dalvevio.smartconfig4;

import android.content.Context;

import com.dalvevio.smartconfig4.protocol.DatumCode;
import com.dalvevio.smartconfig4.util.LUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * smartconfig 发送任务：反复发送引导码(包长 515,514,513,512)和 {@link DatumCode} 编码的
 * 数据码，只有UDP包的长度携带信息。包发往广播地址设置 TARGET_HOST:TARGET_PORT，直到超时或被中断。
 * 设备配置成功与否不在这里判断：设备上线后的0x0001报文由 UDPManager 收到(STAConfigManager)，
 * 所以这里的结果只表示是否被取消，isSuc() 总为 false。
 */
public class EsptouchTask implements IEsptouchTask {
    private static final String TAG = "EsptouchTask";

    /**
     * 广播地址设置，默认本机(与 ServerConfig.LOCAL_HOST 同一属性 superapp.host)
     */
    public static String TARGET_HOST = com.dalvevio.server.ServerConfig.LOCAL_HOST;
    /**
     * Static and public, so a change affects every task; send reads TARGET_PORT per packet, while
     * TARGET_HOST is resolved once per run.
     */
    public static int TARGET_PORT = 7001;

    private static final long TIMEOUT_TOTAL = 58000;
    private static final long TIMEOUT_GUIDE = 2000;
    private static final long TIMEOUT_DATUM = 4000;
    private static final long INTERVAL_GUIDE = 8;
    private static final long INTERVAL_DATUM = 8;
    private static final char[] GUIDE_U8S = new char[]{515, 514, 513, 512};

    private final String mApSsid;
    private final String mApPassword;
    private final byte[] mUserData;
    private final byte mDeviceType;
    /**
     * volatile so that an interrupt() call from another thread is seen by both sending loops.
     */
    private volatile boolean mIsInterrupted = false;

    public EsptouchTask(String apSsid, String apPassword, byte[] userData, byte deviceType, Context context) {
        this.mApSsid = apSsid;
        this.mApPassword = apPassword;
        this.mUserData = userData;
        this.mDeviceType = deviceType;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        char[] datumU8s = new DatumCode(mApSsid, mApPassword, mUserData, mDeviceType).getU8s();
        LUtils.i(TAG, "开始发送 target=" + TARGET_HOST + ":" + TARGET_PORT + " datum=" + datumU8s.length);
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(TARGET_HOST);
            long start = System.currentTimeMillis();
            long end = start + TIMEOUT_TOTAL;
            // Each pass sends a guide burst, then a datum burst, with every deadline capped at
            // end. Example: a pass starting at 57 s runs its guide burst to 58 s, and the datum
            // burst then gets deadline 58 s and returns without sending.
            while (!mIsInterrupted && System.currentTimeMillis() < end) {
                send(socket, target, GUIDE_U8S, Math.min(System.currentTimeMillis() + TIMEOUT_GUIDE, end), INTERVAL_GUIDE);
                send(socket, target, datumU8s, Math.min(System.currentTimeMillis() + TIMEOUT_DATUM, end), INTERVAL_DATUM);
            }
        } catch (IOException e) {
            LUtils.e(TAG, "发送失败 " + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        LUtils.i(TAG, "发送结束 interrupted=" + mIsInterrupted);
        List<IEsptouchResult> results = new ArrayList<>();
        // Success is fixed at false; only the cancelled flag lets callers tell a user interrupt
        // from a timeout or a send failure.
        results.add(new EsptouchResult(false, mIsInterrupted, null));
        return results;
    }

    /**
     * 依次循环发送长度为 u8s 的包，直到 deadline
     */
    private void send(DatagramSocket socket, InetAddress target, char[] u8s, long deadline, long interval) {
        int index = 0;
        while (!mIsInterrupted && System.currentTimeMillis() < deadline) {
            // The packet length is the table value itself, so guide value 515 sends a 515-byte
            // packet; the content is filler.
            byte[] data = new byte[u8s[index]];
            Arrays.fill(data, (byte) '1');
            try {
                socket.send(new DatagramPacket(data, data.length, target, TARGET_PORT));
            } catch (IOException e) {
                LUtils.e(TAG, "发送失败 " + e.getMessage());
            }
            // index restarts at 0 on every call, so each burst begins with the first length; at 8
            // ms or more per packet, a 4 s burst covers at most about 500 entries.
            index = (index + 1) % u8s.length;
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // The thread interrupt becomes the task flag, which stops this burst and the outer
                // loop; catching it clears the thread's interrupted status.
                mIsInterrupted = true;
            }
        }
    }

    @Override
    public void interrupt() {
        mIsInterrupted = true;
    }

    private static class EsptouchResult implements IEsptouchResult {
        private final boolean mIsSuc;
        private final boolean mIsCancelled;
        private final byte[] mUserData;

        EsptouchResult(boolean isSuc, boolean isCancelled, byte[] userData) {
            this.mIsSuc = isSuc;
            this.mIsCancelled = isCancelled;
            this.mUserData = userData;
        }

        @Override
        public boolean isCancelled() {
            return mIsCancelled;
        }

        @Override
        public boolean isSuc() {
            return mIsSuc;
        }

        @Override
        public byte[] getUserData() {
            return mUserData;
        }
    }
}
