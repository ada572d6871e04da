/*
 * Keeps a TCPSocketFactory connected on a background thread: run loops connecting, blocking in
 * read until the link drops, tearing down, and retrying every three seconds unless auto reconnect
 * is off or disconnect was called. Outgoing data is queued in datas and sent by a WriteRunnable
 * thread started after each successful connect, which holds the queue until setLogin(true) when
 * login is required. The shared lock serialises connect attempts with the disconnect methods and
 * lets them cut the retry wait short, while resetConnect clears login, stops the writer and closes
 * the socket.
 */
package com.dalvevio.asyncsocket;

import android.os.Message;
import android.util.Log;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;

import java.util.Vector;

public class TcpSocketAutoReconnect implements Runnable {
    public static boolean SHOW_LOG = true;
    private TCPSocketFactory mSocket;
    /**
     * True while the run loop should keep going; cleared by either disconnect method or by a
     * failure with auto reconnect off.
     */
    private volatile boolean isConnect = false;
    public final static String TAG = TcpSocketAutoReconnect.class.getSimpleName();
    private volatile boolean isConnecting;
    /**
     * True only between a successful connect and the end of the following read; getConnect returns
     * it.
     */
    private volatile boolean isConnected = false;
    /**
     * Run flag of the writer thread: set by run before each writer starts and cleared by
     * WriteRunnable.stop.
     */
    private volatile boolean isWrite = false;
    /**
     * FIFO queue of pending payloads shared between write callers and the writer thread; emptied
     * by both disconnect methods.
     */
    private Vector<byte[]> datas = new Vector<byte[]>();
    /**
     * Held by each connect attempt and the retry wait; the disconnect methods notify it to cut the
     * three-second wait short.
     */
    private Object lock = new Object();

    private TCPSocketCallback mTcpSocketCallback;
    private String ip = "";
    private int port = -1;
    private WriteRunnable writeRunnable;
    private final Object writeLock=new Object();
    /**
     * When true, the writer holds queued data until isLogin is set.
     */
    private volatile boolean isNeedLogin = false;
    private volatile boolean isLogin;
    private volatile byte[] sales;
    private volatile boolean autoReconnect = true;
    public boolean isConnecting() {
        return isConnecting;
    }

    public TcpSocketAutoReconnect(TCPSocketCallback mTcpSocketCallback) {
        this.mTcpSocketCallback = mTcpSocketCallback;
        mSocket = new TCPSocketFactory(mTcpSocketCallback);
        writeRunnable = new WriteRunnable();
    }

    public TcpSocketAutoReconnect(TCPSocketCallback tcpCallback, int tcpType) {
        // tcpType selects receiver or queue mode in the factory.
        mSocket = new TCPSocketFactory(tcpCallback, tcpType);
        writeRunnable = new WriteRunnable();
    }

    public TCPSocketFactory getSocket() {
        return mSocket;
    }

    public void setSocket(TCPSocketFactory socket) {
        mSocket = socket;
    }

    @Override
    public void run() {
        // Port -1 is the initial value, so setAddress or setPort must be called before this runs
        // on a thread.
        if (ip == null || port == -1) {
            return;
        }
        isConnect = true;
        isConnecting = true;
        isLogin=false;
        while (isConnect) {
            synchronized (lock) {
                try {
                    isConnecting = true;
                    Log.v(TAG,"TCP AUTO RECONNECT 开始建立连接"+"deviceIp="+ip+";port="+port+"内存地址："+this);
                    mSocket.connect(ip, port);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = ip + ":" + port;
                } catch (Exception e) {
                    // Failed connect: tear down, then either stop for good or wait up to 3 s on
                    // lock, which is released while waiting so a disconnect can run and wake it,
                    // before trying again.
                    e.printStackTrace();
                    try {
                        isConnected = false;
                        isConnecting = false;
                        resetConnect();
                        if (!autoReconnect) {
                            isConnect = false;
                            break;
                        }
                        lock.wait(3000);
                        continue;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        continue;
                    }
                }
            }
            Log.v(TAG, "TCP连接服务器成功");
            // Writer flag is set before the new thread starts so its loop does not exit at once;
            // each connection gets its own writer thread.
            isWrite = true;
            isConnected = true;
            isConnecting = false;
            new Thread(writeRunnable).start();

            try {
                // Blocks for the life of the connection; it returns or throws when the server
                // closes the stream or when resetConnect closes the socket, e.g. after a failed
                // write.
                mSocket.read();
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "------TCP连接异常------");
            }
            finally {
                Log.w(TAG, "--------TCP连接中断----Thread ID="+ Thread.currentThread().getId());
                isConnected = false;
                if (!autoReconnect) {
                    isConnect = false;
                }
                // Always tears down before the next iteration so the following connect starts with
                // a stopped writer and a closed socket.
                resetConnect();
            }
        }
        Log.w(TAG, "-------TCP结束连接线程--------");
    }

    public void disconnect() {
        // Clearing isConnect first stops the run loop after its current step; notify wakes a
        // pending retry wait, and resetConnect notifies the factory's callback, if any.
        isConnect = false;
        synchronized (lock) {
            isConnected = false;
            lock.notify();
            datas.clear();
            resetConnect();
        }
    }

    public void disconnectNoCallback(){
        isConnect = false;
        // Runs on a new thread so the caller is not blocked while run holds lock during a connect
        // attempt; the factory is torn down without notifying its callback.
        new Thread() {
            public void run() {
                synchronized (lock) {
                    setLogin(false);
                    isConnected = false;
                    lock.notify();
                    datas.clear();
                    writeRunnable.stop();
                    mSocket.disconnectNoCallback();
                }
            }
        }.start();

    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }

    /**
     * false: 只连接一次，连接失败或断开后不再自动重连
     */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public byte[] getSales() {
        return sales;
    }

    public void setSales(byte[] sales) {
        this.sales = sales;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
        // Logging in wakes the writer so data held back for login is sent.
        if (login) {
            synchronized (lock) {
                writeRunnable.notifyQueue();
            }
        }
    }

    public void resetConnect() {
        // Used after every connection failure or end: clears login, stops the current writer
        // thread and closes the socket.
        setLogin(false);
        writeRunnable.stop();
        mSocket.disconnect();
    }

    public void write(byte[] data) {
        // Only queues; data queued while disconnected is sent once the next connection's writer
        // starts, unless a disconnect clears the queue first.
        writeRunnable.write(data);
    }

    public boolean getConnect() {
        return isConnected;
    }

    public void setAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    private class WriteRunnable implements Runnable {
        private final Object wlock = new Object();

        @Override
        public void run() {
            while(isWrite){
                synchronized (wlock) {
                    // Sleeps when nothing is queued or login is required but not done; write, stop
                    // and notifyQueue all wake it on wlock.
                    if(datas.size()<=0||isNeedLogin==true&&isLogin==false){
                        try {
                            wlock.wait();
                        } catch (InterruptedException e) {
                            continue;
                        }
                    }
                    while (datas.size() > 0) {
                        try {
                            // Checked per item since resetConnect can clear login in the middle of
                            // a drain.
                            if(isNeedLogin==true&&isLogin==false){
                                wlock.wait();
                            }
                            // Removing before checking isWrite means an item taken after stop is
                            // discarded rather than sent.
                            byte[] buffer = datas.remove(0);
                            if(isWrite){
                                L.v(TAG,"写入设备发送线程：" + ByteUtils.get16FromBytes(buffer)+"isNeedLogin="+isNeedLogin+" isLogin="+isLogin);
                                writes(buffer);

                            }else{
                                wlock.notify();
                            }

                        }catch (Exception e){
                            // An exception on one item, including an interrupted wait, is logged
                            // and the loop moves on to the next.
                            e.printStackTrace();
                            L.w("onError","TCP auto 发送线程异常");
                        }
                    }

                }
            }
            L.w(TAG,"TCP auto 发送线程结束");
        }
        public void write(byte[] data) {
            synchronized (wlock) {
                datas.add(data);
                wlock.notify();
            }
        }
        public void stop(){
            // The writer sees the cleared flag only after waking, per item or at the top of its
            // loop.
            synchronized (wlock) {
                isWrite=false;
                wlock.notify();
            }
        }
        public void notifyQueue(){
            synchronized (wlock) {
                wlock.notify();
            }
        }
    }

    /**
     * Returns true when bytes were handed to the stream, including when no stream is open; on
     * failure the reset closes the socket, so the blocked read in run ends and run reconnects if
     * still enabled.
     */
    public boolean writes(byte[] buffer) {
        try {
            mSocket.write(buffer);
            L.i(TAG, "发送给设备数据=" + ByteUtils.get16FromBytes(buffer));
            return true;
        } catch (Exception e) {
            L.w(TAG, "tcp auto writes method 异常", SHOW_LOG);
            e.printStackTrace();
            resetConnect();
            return false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Garbage collection also triggers a silent teardown through disconnectNoCallback.
        super.finalize();
        try {
            disconnectNoCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
