/*
 * Wraps a MulticastSocket bound to a port and joined to a group address, with a Wi-Fi multicast
 * lock held while receiving. init(host, port) replaces the default group and port and then runs
 * init(), which must happen before receive or send. receive() blocks for one datagram, copies it
 * and passes it to the callback unless it came from the device's own Wi-Fi address, while send()
 * writes to the address given by setSendAddress. close() releases the lock, leaves the group and
 * closes the socket.
 */
package com.dalvevio.asyncsocket;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalvevio.common.WifiUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;

/**
 * @Description: UDP多播组地址范围为224.0.0.0 .239.255.255.255，其中224.0.0.0.到224.0.0.255为预留的组播地址（永久组地址），地址224.0.0.0保留不做分配，其它地址供路由协议使用；224.0.1.0到 224.0.1.255是公用组播地址，可以用于Internet；
 * 224.0.2.0到238.255.255.255为用户可用的组播地址（临时组地址），全网范围内有效；239.0.0.0到 239.255.255.255为本地管理组播地址，仅在特定的本地范围内有效。
 */

public class UDPMulticastSocketFactory {
    private static final String TAG = UDPMulticastSocketFactory.class.getSimpleName();

    // 多播Socket对象
    private MulticastSocket mSocket;
    private InetAddress inetAddress;
    private DatagramPacket sendPacket;
    private DatagramPacket receivePacket;
    private SocketAddress sendAddress;
    // 接收多播数据
    private int dataLength = 1024;
    private byte[] receiveData = new byte[dataLength];
    private byte[] temp = null;

    // 多播接收端口
    private int bindPort = 10003;
    // 多播组地址
    private String groupHost = com.dalvevio.server.ServerConfig.Mutilcast.LOCALMULTICASTIP;

    private UDPMulticastSocketCallback callback;
    private WifiUtils wifiAdmin;
    private int ipInt;
    private WifiManager.MulticastLock mLock;
    private Context context;

    public UDPMulticastSocketFactory(Context context) throws IOException {
        this.context = context;
    }

    /**
     * 默认绑定设备端口
     *
     */
    public void init() throws IOException {
        this.receivePacket = new DatagramPacket(receiveData, receiveData.length);
        mSocket = new MulticastSocket(bindPort);
        mSocket.setReuseAddress(true);
        inetAddress = InetAddress.getByName(groupHost);
        // 禁用本地回环，不接收自己发出的信息包
        mSocket.setLoopbackMode(true);
        // A non-multicast address is not joined; close() checks the same condition before leaving.
        if (inetAddress.isMulticastAddress()) mSocket.joinGroup(inetAddress);

        wifiAdmin = new WifiUtils(context);
        wifiAdmin.init();
        ipInt = wifiAdmin.getIPAddress();

        // 创建WiFi多播锁
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // The lock is only created here; it is acquired on the first receive() and released in
        // close().
        mLock = wifiManager.createMulticastLock("test wifi");
    }

    /**
     * 初始化多播套接字
     *
     */
    public void init(String groupAddress, int port) throws IOException {
        groupHost = groupAddress;
        // 多播组地址
        bindPort = port;// 绑定(设备所在局域网)端口
        init();
    }


    private synchronized void acquireLock() {
        // The isHeld checks keep at most one hold on the lock however many times receive() runs.
        if (mLock != null && !mLock.isHeld()) {
            mLock.acquire();
        }
    }

    private synchronized void releaseLock() {
        if (mLock != null && mLock.isHeld()) {
            mLock.release();
        }
    }

    /**
     * 设置socket回调
     */
    public void setCallback(UDPMulticastSocketCallback callback) {
        this.callback = callback;
    }

    /**
     * socket接收数据
     */
    public void receive() throws IOException {
        acquireLock();
        mSocket.receive(receivePacket);
        String localIp = wifiAdmin.intToIp(ipInt);
        String remoteIp = String.valueOf(receivePacket.getAddress())
                .substring(1);
        if (callback != null) {
            // A fresh copy is needed because receiveData is reused by the next receive(); the copy
            // is made only when a callback is set.
            temp = new byte[receivePacket.getLength()];
            System.arraycopy(receivePacket.getData(), 0, temp, 0,
                    receivePacket.getLength());
            if (!localIp.equals(remoteIp)) {
                callback.multicastReceive(temp, remoteIp);
            }
        }
    }

    /**
     * 设置发送地址
     */
    public void setSendAddress(String host, int port) {
        this.sendAddress = new InetSocketAddress(host, port);
    }

    /**
     * socket发送数据
     */
    public void send(byte[] data) throws IOException {
        // The limit is exclusive: a 1024-byte array throws, a 1023-byte array is sent.
        if (data.length >= dataLength) {
            throw new IOException("发送数据包大于限定长度");
        }
        // Uses the address from setSendAddress, which must have been called first.
        this.sendPacket = new DatagramPacket(data, data.length, sendAddress);
        if (mSocket != null)
            mSocket.send(sendPacket);
    }

    /**
     * socket中断数据
     */
    public synchronized void close() {
        releaseLock();
        // Leaving the group comes before close because it needs an open socket; an IOException
        // here is printed and the rest of the shutdown still runs.
        if (mSocket != null && inetAddress.isMulticastAddress()) {
            try {
                mSocket.leaveGroup(inetAddress);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mSocket != null && mSocket.isConnected())
            mSocket.disconnect();
        if (mSocket != null && !mSocket.isClosed())
            mSocket.close();
        mSocket = null;
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
