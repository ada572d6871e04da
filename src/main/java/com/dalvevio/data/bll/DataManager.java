/*
 * Decouples receiving packets from parsing them. offerQuque puts raw byte arrays on a shared
 * queue, and one background thread takes them in order and hands each to
 * DeviceDataHandler.doResolve. startProcess must be called before queued data is handled. A
 * concurrent map separately links request serial numbers to their Request objects, for code that
 * matches replies to requests.
 */
package com.dalvevio.data.bll;

import com.dalvevio.common.L;
import com.dalvevio.common2.Request;

import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class DataManager {
    private static final String TAG = "DataManager";

    /**
     * Unbounded, so offer never blocks or drops a non-null packet.
     */
    private static BlockingDeque<byte[]> mDataQuque = new LinkedBlockingDeque<byte[]>();

    private static DataProcessThread mDataProcessThread;

    // -----------------------用于保存同步
    private static Map<Short, Request> serialCollection = new ConcurrentHashMap<>();

    public static Map<Short, Request> getSerialCollection() {
        return serialCollection;
    }

    /**
     * 把序号及请求对象放到映射数据结构中
     *
     * @param serial
     */
    public static void addRequest(short serial, Request request) {
        try {
            serialCollection.put(serial, request);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "-------addRequest 报错------serial=" + serial + " request="
                    + request.getCommand());
        }
    }

    /**
     * 根据请求序号获得请求对象
     */
    public static Request getRequest(short serial) {
        return serialCollection.get(serial);
    }

    /**
     * 根据请求序号删除请求对象
     */
    public static void removeRequest(short serial) {
        serialCollection.remove(serial);
    }

    /**
     * 添加一个需要解析的数据
     *
     * @param data
     */
    public static void offerQuque(byte[] data) {
        // LinkedBlockingDeque rejects null, so null input is dropped here.
        if (data != null) {
            mDataQuque.offer(data);
        }
    }

    /**
     * 启动数据处理线程
     */
    public static void startProcess() {
        // Stops any running consumer first, so only one thread drains the queue.
        if (mDataProcessThread != null) {
            mDataProcessThread.stopProcess();
        }
        mDataProcessThread = new DataProcessThread();
        mDataProcessThread.start();
    }

    public static class DataProcessThread extends Thread {
        private boolean processFlag;

        public DataProcessThread() {
            super("DataProcessThread");
        }

        @Override
        public void run() {
            processFlag = true;
            while (processFlag) {
                try {
                    // Blocks until a packet arrives.
                    byte[] temp = mDataQuque.take();
                    if (temp != null) {
                        DeviceDataHandler.doResolve(temp);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // A failure while resolving one packet is printed and the loop moves on to the
                    // next.
                    e.printStackTrace();
                }
            }
        }

        public void stopProcess() {
            processFlag = false;
            // Interrupting wakes a thread blocked in take(), which the flag alone could not do.
            this.interrupt();
        }
    }
}
