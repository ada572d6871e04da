/*
 * Sweeps DataManager's serial collection of pending requests, keyed by short serial, in an endless
 * loop and drops those that waited too long. Each pass waits 1000 ms, scans every entry, collects
 * expired serials and removes them only after the scan ends. Requests needing an asynchronous
 * reply expire silently after a fixed 6000 ms. Unanswered others expire after their own timeout,
 * are marked timed out and have their callback run through Platform.
 */
package com.dalvevio.data.task;

import android.os.SystemClock;

import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.common2.Request;
import com.dalvevio.data.bll.DataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Name：EvictMessageTask
 * Description：清理超时的请求
 */
public class EvictMessageTask implements Runnable {

    public static final String TAG = EvictMessageTask.class.getSimpleName();
    /**
     * Used only to print send times in the log lines.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss sss");

    private Platform mPlatform;

    public EvictMessageTask() {
        mPlatform = Platform.get();
    }

    @Override
    public void run() {
        while (true) {
            // An empty map skips both the 1000 ms pass delay and the scan, polling again after
            // 2000 ms.
            if (DataManager.getSerialCollection().size() == 0) {
                SystemClock.sleep(2000);
                continue;
            }
            try {
                SystemClock.sleep(1000);
                List<Short> expiresOutSerial = new ArrayList<>();
                Map<Short, Request> datas = DataManager.getSerialCollection();
                for (Map.Entry<Short, Request> item : datas.entrySet()) {
                    short serial = item.getKey();
                    Request requestEntity = item.getValue();
                    if (requestEntity.isNeedAsyncResponse()) {// 设备需要的响应
                        long currentTimeMillis = System.currentTimeMillis();
                        // Example: sent at 10000 ms, a check at 16001 gives 6001 > 6000 and
                        // expires it, while at 16000 it stays; no flags or callbacks are set in
                        // this branch.
                        if (currentTimeMillis - requestEntity.getSendTime() > 6000) {
                            L.v(TAG, "evictMessagRunnable 超时的流水号=" + serial + "; cmd=0x" + Integer.toHexString(requestEntity.getCommand()) + "" + "request.getSendTime()=" + format.format(new Date(requestEntity.getSendTime())) + "request.getTimeouts()=" + requestEntity.getTimeouts());
                            expiresOutSerial.add(serial);
                        }
                    } else if (!requestEntity.isResponse()) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Example: sent at 1000 with getTimeouts() of 3000, a check at 4001 gives
                        // 3001 > 3000 and expires it.
                        if (currentTimeMillis - requestEntity.getSendTime() > requestEntity.getTimeouts()) {
                            L.v(TAG, "evictMessagRunnable " + " 超时的流水号=" + serial + "; cmd=0x" + Integer.toHexString(requestEntity.getCommand()) + "" + "request.getSendTime()=" + format.format(new Date(requestEntity.getSendTime())) + "request.getTimeouts()=" + requestEntity.getTimeouts());
                            // Flags are set before the callback is handed off, so the callback
                            // sees a finished, timed-out request.
                            requestEntity.setTimeout(true);
                            requestEntity.setResponse(true);
                            requestEntity.setAsyncResponse(true);
                            expiresOutSerial.add(serial);
                            sendTimeoutResultCallback(requestEntity);
                        }
                    }
                }
                for (int index = 0; index < expiresOutSerial.size(); index++) {
                    short serial = expiresOutSerial.get(index);
                    // This log line looks the request up again, so it must stay before
                    // removeRequest.
                    L.v(TAG, "evictMessagRunnable 128 超时的流水号=" + serial + "; cmd=0x" + Integer.toHexString(DataManager.getRequest(serial).getCommand()));
                    DataManager.removeRequest(expiresOutSerial.get(index));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Calls timeout, then after only when isAfter is true, through mPlatform.execute instead of
     * inline; a null request or callback does nothing, and exceptions are printed, not thrown.
     */
    private void sendTimeoutResultCallback(final Request request) {
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (request != null && request.getResponseCallback() != null) {
                        request.getResponseCallback().timeout(request);
                        if (request.isAfter()) {
                            request.getResponseCallback().after(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
