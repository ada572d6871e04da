/*
 * Callback pair reporting whether a TCP operation succeeded or timed out.
 */
package com.dalvevio.asyncsocket;

public interface TCPSocketTimeoutCallback {
    void tcp_success();

    void tcp_timeout();
}
