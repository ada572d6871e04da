/*
 * Callback contract through which a TCP socket reports connection, disconnection and each block of
 * received bytes.
 */
package com.dalvevio.asyncsocket;

public interface TCPSocketCallback {
    void tcp_connected();

    void tcp_disconnect();

    void tcp_receive(byte[] data);
}
