/*
 * Runs a retrying receive loop on a broadcast-enabled UDPSocketFactory and forwards datagrams to a
 * UDPSocketCallback. run() requires setBindAddress first, creates the socket on the given port or
 * on the factory default when the port is 0, and blocks in receive until an error, then closes and
 * rebuilds while isConnect holds. stop() clears the flags and closes the socket from another
 * thread, which ends both loops. SendRunnable keeps buffers in a static queue and writes them to
 * the current socket while isSend is true.
 */
package com.dalvevio.asyncsocket;

import android.content.Context;
import android.util.Log;

import com.dalvevio.common.L;

import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

/**
 * @Description: 广播开启连接，并监听并发送数据
 */

public class UDPSocketConnect implements Runnable {
    private static final String TAG = UDPSocketConnect.class.getSimpleName();

    // 套接字对象
    private UDPSocketFactory mSocket;
    private Context context;

    // 绑定地址
    private String host = null;
    // 绑定端口号
    private int port = -1;
    // 发送目标地址
    private String targetHost = null;
    // 发送目标端口
    private int targetPort = -1;

    private boolean isConnect = false;
    private boolean isReceive = false;
    private boolean isSend = false;
    private int listenPort = 0;

    /**
     * Static, shared by every instance of this class and guarded by SendRunnable's lock.
     */
    private static Vector<byte[]> datas = new Vector<byte[]>();
    private UDPSocketCallback callback;

    public UDPSocketConnect(Context context, int listenPort) {
        this.context = context;
        this.listenPort = listenPort;
    }

    public UDPSocketConnect(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // host must be non-null, but only port reaches the factory, which binds to its own
        // configured local address.
        if (this.host == null || this.port == -1) {
            L.e(TAG, "创建广播播监听socket失败 host" + host + ";port=" + port);
            return;
        }
        isConnect = true;
        // 连接server循环，最外套循环持续监听
        while (isConnect) {
            try {
                if (port != 0) {
                    mSocket = new UDPSocketFactory(context, port);
                    L.e(TAG, "创建广播播监听socket成功 port=" + port);
                } else {
                    // Port 0 is replaced by 20003 and stored, so a retry after a failure takes the
                    // first branch with that port.
                    port=UDPSocketFactory.DEFUALT_BIND_PORT;
                    mSocket = new UDPSocketFactory(context);
                    L.e(TAG, "创建广播播监听socket成功 port=" + UDPSocketFactory.DEFUALT_BIND_PORT);
                }
            } catch (SocketException e) {
                L.e(TAG, "创建广播播监听socket失败 port=" + port);
                // 休息一会,重试
                try {
                    // Waits 3000 ms, so a bind failure such as a port in use is retried every 3
                    // seconds until stop().
                    Thread.sleep(3 * 1 * 1000);
                } catch (InterruptedException e2) {
                }
                continue;
            }

            mSocket.setUDPSocketCallback(callback);
            isReceive = true;
            isSend = true;

            // Any IOException, including the one from a socket closed by stop(), ends this pass;
            // the outer loop then rebuilds unless isConnect is false.
            while (isReceive) {
                try {
                    mSocket.receive();
                } catch (IOException e1) {
                    break;
                }
            }
            // 关闭UDP套接字连接
            isReceive = false;
            mSocket.close();
            mSocket = null;
        }
        L.i(TAG, "广播 UDP runnable stop ");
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
     * 设置socket回调
     */
    public void setUDPSocketCallback(UDPSocketCallback callback) {
        this.callback = callback;
    }

    /**
     * socket 发送数据
     */
    public void send(byte[] data) {
    }

    private class SendRunnable implements Runnable {
        private Object lock = new Object();

        @Override
        public void run() {
            Log.d(TAG, "UDP the send runnable start");
            synchronized (lock) {
                while (isSend) {
                    if (datas.size() < 1) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e2) {
                            continue;
                        }
                    }
                    // Drains the whole queue while holding the lock, so send() callers block until
                    // the drain finishes.
                    while (datas.size() > 0) {
                        byte[] buffer = datas.remove(0);
                        // After stop() clears isSend, the remaining buffers are removed but not
                        // sent.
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
            Log.w(TAG, "UDP the send runnable stop");
        }

        public void stop() {
            synchronized (lock) {
                isSend = false;
                lock.notify();
            }
        }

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
    public void stop() {
        L.i(TAG, "停止广播监听---" + this);
        // isConnect must be false before the socket closes, so that when the blocked receive
        // throws the outer loop ends instead of building a new socket.
        isConnect = false;
        isReceive = false;
        if (mSocket != null)
            mSocket.close();

    }
}
