/*
 * Wraps a DatagramSocket bound at construction to a configured local address and a port, with
 * broadcast enabled and a Wi-Fi multicast lock held while receiving. receive() blocks for one
 * datagram, copies it and hands it to the callback unless it came from the device's own Wi-Fi
 * address; send() writes to the address from setSendAddress; close() releases the lock and closes
 * the socket.
 */
package com.dalvevio.asyncsocket;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalvevio.common.WifiUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * @Description: UDP用户数据报协议(User Datagram Protocol), UDP是一个面向无连接的协议，在 OSI 模型中，位于第四层传输层。
 * 不能保证用户数据报的传输结果。
 * 处理过程简单，因此消耗较少的通信资源
 */

public class UDPSocketFactory {

    private volatile DatagramSocket mSocket;
    private DatagramPacket sendPacket;
    private DatagramPacket receivePacket;
    private SocketAddress sendAddress;

    private int dataLength = 1024;
    private byte[] receiveData = new byte[dataLength];
    private byte[] temp = null;

    /**
     * Used when no port is given; UDPSocketConnect also uses it in place of port 0.
     */
    public static final int DEFUALT_BIND_PORT = 20003;
    private WifiUtils wifiAdmin;
    private int ipInt;
    private WifiManager.MulticastLock mLock;

    private UDPSocketCallback callback;

    public UDPSocketFactory(Context context) throws SocketException {
        this(context, DEFUALT_BIND_PORT);
    }

    /**
     * 初始化套接字并绑定端口
     *
     */
    public UDPSocketFactory(Context context, int port) throws SocketException {
        this.receivePacket = new DatagramPacket(receiveData,
                receiveData.length);
        // Binding happens in the constructor, so a port already in use throws SocketException here
        // and no object is built.
        mSocket = new DatagramSocket(new InetSocketAddress(com.dalvevio.server.ServerConfig.LOCAL_HOST, port));
        mSocket.setReuseAddress(true);
        mSocket.setBroadcast(true);

        wifiAdmin = new WifiUtils(context);
        wifiAdmin.init();
        ipInt = wifiAdmin.getIPAddress();

        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Acquired on the first receive() and released by close().
        mLock = wifiManager.createMulticastLock("test wifi");
    }

    private synchronized void acquireLock() {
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
    public void setUDPSocketCallback(UDPSocketCallback callback) {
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
            temp = new byte[receivePacket.getLength()];
            System.arraycopy(receivePacket.getData(), 0, temp, 0,
                    receivePacket.getLength());
            if (!localIp.equals(remoteIp)) {
                callback.udp_receive(temp, remoteIp);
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
        // Payloads of 1024 bytes or more throw, so the largest array that can be sent is 1023
        // bytes.
        if (data.length >= dataLength) {
            throw new IOException("发送数据包大于限定长度");
        }
        this.sendPacket = new DatagramPacket(data, data.length, sendAddress);
        if (sendPacket != null && mSocket != null)
            mSocket.send(sendPacket);
    }

    /**
     * socket中断数据
     */
    public synchronized void close() {
        releaseLock();
        // Disconnect runs only for a connected socket and close only for an open one; the field is
        // then nulled so later calls find nothing to close.
        if (mSocket != null && mSocket.isConnected())
            mSocket.disconnect();
        if (mSocket != null && !mSocket.isClosed())
            mSocket.close();
        mSocket = null;
    }

}
