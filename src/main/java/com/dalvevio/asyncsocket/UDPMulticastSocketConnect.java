/*
 * Runs a multicast UDP listener on the caller's thread. After setBindAddress, run() opens a
 * socket, retrying every 3 seconds until init succeeds, then loops on receive() while a separate
 * SendRunnable thread sends queued byte arrays. When receiving ends, the sender is stopped, the
 * socket is closed and, while isConnect holds, a new socket and sender thread are started. send()
 * only queues data; stop() clears the loop flags and closes the socket.
 */
package com.dalvevio.asyncsocket;

import android.content.Context;

import com.dalvevio.common.L;

import java.io.IOException;
import java.util.Vector;

/**
 * @Description: 多播开启连接，并监听并发送数据
 */

public class UDPMulticastSocketConnect implements Runnable {
    private static final String TAG = UDPMulticastSocketConnect.class.getSimpleName();

    // 套接字对象
    private UDPMulticastSocketFactory mSocket;
    private Context context;

    // 绑定地址（多播组地址）
    private String host = null;
    // 绑定端口号
    private int port = -1;
    // 发送目标地址
    private String targetHost = null;
    // 发送目标端口
    private int targetPort = -1;

    /**
     * These flags are volatile because stop() writes them from another thread while run() and the
     * sender read them.
     */
    private volatile boolean isConnect = false;
    private volatile boolean isReceive = false;
    private volatile boolean isSend = false;

    /**
     * This queue is static, so every instance in the process shares one outgoing queue.
     */
    private static Vector<byte[]> datas = new Vector<byte[]>();
    private UDPMulticastSocketCallback callback;

    public UDPMulticastSocketConnect(Context context) {
        this.context = context;
    }

    /**
     * One SendRunnable is reused for every reconnect, and the reset of isSend before each thread
     * start lets the restarted loop run again.
     */
    private SendRunnable sendRunnable = new SendRunnable();

    @Override
    public void run() {
        // setBindAddress must be called before run(); with the defaults null and -1, the method
        // returns without setting isConnect.
        if (this.host == null || this.port == -1) {
            L.e(TAG, "创建多播监听socket失败 IP=" + host + " Port=" + port);
            return;
        }
        isConnect = true;
        // 连接server循环，最外套循环持续监听
        while (isConnect) {
            try {
                mSocket = new UDPMulticastSocketFactory(context);
                mSocket.init(this.host, this.port);
                L.e(TAG, "创建多播播监听socket成功 host=" + host + ";port=" + port);
            } catch (IOException e) {
                // 休息一会,重试
                try {
                    // The retry waits 3 * 1 * 1000 = 3000 ms, and an interrupt only cuts the wait
                    // short.
                    Thread.sleep(3 * 1 * 1000);
                } catch (InterruptedException e2) {
                }
                continue;
            }

            // The callback and target are applied to each new socket, so a later setCallback or
            // setSendAddress takes effect on the next reconnect.
            mSocket.setCallback(callback);
            if (targetHost != null)
                mSocket.setSendAddress(targetHost, targetPort);
            isReceive = true;
            isSend = true;
            new Thread(sendRunnable).start();

            while (isReceive) {
                try {
                    if (mSocket != null)
                        mSocket.receive();
                } catch (IOException e1) {
                    break;
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                    break;
                }
            }
            // The sender's stop() needs its lock, which the sender holds except inside wait(), so
            // this call blocks until the queue is drained.
            sendRunnable.stop();
            // 关闭UDP套接字连接
            isReceive = false;
            mSocket.close();
            mSocket = null;
        }
        L.i(TAG, "多播 UDP runnable stop ");
    }

    /**
     * 设置绑定地址
     */
    public void setBindAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * 设置发送目标地址
     */
    public void setSendAddress(String host, int port) {
        this.targetHost = host;
        this.targetPort = port;
    }

    /**
     * 获取socket回调
     */
    public UDPMulticastSocketCallback getCallback() {
        return callback;
    }

    /**
     * 设置socket回调
     */
    public void setCallback(UDPMulticastSocketCallback callback) {
        this.callback = callback;
    }

    /**
     * socket 发送数据
     */
    public void send(byte[] data) {
        if (sendRunnable != null)
            sendRunnable.send(data);
        else
            L.e(TAG, "sendRunnable 为空，不能发送数据");
    }

    private class SendRunnable implements Runnable {
        private Object lock = new Object();

        @Override
        public void run() {
            // The lock is released only inside wait(), so send() callers block while a batch is
            // being sent.
            synchronized (lock) {
                while (isSend) {
                    // A wake with an empty queue, as after stop(), falls through to recheck
                    // isSend.
                    if (datas.size() < 1) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e2) {
                            continue;
                        }
                    }
                    while (datas.size() > 0) {
                        byte[] buffer = datas.remove(0);
                        if (isSend) {
                            try {
                                mSocket.send(buffer);
                            } catch (IOException e) {
                                // 发送失败
                            }
                        } else
                            lock.notify();
                    }
                }
            }
            L.e(TAG, "多播 UDP runnable stop ");
        }

        public void stop() {
            synchronized (lock) {
                isSend = false;
                lock.notify();
            }
        }

        /**
         * Data is queued even when no sender thread is running and is sent once one starts.
         */
        public void send(byte[] data) {
            synchronized (lock) {
                datas.add(data);
                lock.notify();
            }
        }
    }

    /**
     * 释放socket
     */
    public synchronized void stop() {
        L.i(TAG, "停止多播监听---" + this);
        // isConnect is cleared first so that run() leaves the outer loop instead of reconnecting
        // once receiving ends.
        isConnect = false;
        isReceive = false;
        if (mSocket != null)
            mSocket.close();
        if (sendRunnable != null)
            sendRunnable.stop();
    }
}
