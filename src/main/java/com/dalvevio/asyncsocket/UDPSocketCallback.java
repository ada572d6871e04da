/*
 * Callback through which UDPSocketFactory delivers each received datagram with its sender's IP.
 */
package com.dalvevio.asyncsocket;

public interface UDPSocketCallback {
    public void udp_receive(byte[] buffer, String targetIP);
}
