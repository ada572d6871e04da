/*
 * Callback contract for delivering each received multicast datagram's bytes together with the
 * sender's IP address string.
 */
package com.dalvevio.asyncsocket;

public interface UDPMulticastSocketCallback {
    void multicastReceive(byte[] data, String senderIp);
}
