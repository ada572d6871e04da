/*
 * Wraps one blocking TCP socket: connect opens it with a timeout and builds data streams, write
 * sends and flushes bytes, and read blocks on the input until end of stream, copying each chunk
 * out of a shared 6 KiB buffer. In receiver mode each chunk goes straight to the callback; in
 * queue mode chunks are joined with leftover bytes and split into length-prefixed frames that are
 * passed to DataManager.offerQuque. The stream and socket fields are set by connect and cleared by
 * either disconnect method, so isConnected, write and read only act after a connect.
 */
package com.dalvevio.asyncsocket;

import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.bll.DataManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TCPSocketFactory {
    public final static String TAG = TCPSocketFactory.class.getSimpleName();
    public final static int TCP_RECEIVER_TYPE = 0x01;
    public final static int TCP_OFFER_QUEUE_TYPE = 0x02;
    private Socket mSocket;
    private DataOutputStream out;
    private DataInputStream in;
    private TCPSocketCallback mCallback;
    /**
     * Bytes of a frame not yet complete, carried from one getObjectByBytes call to the next; empty
     * means nothing is pending.
     */
    private byte[] left = new byte[0];
    /**
     * Chooses how read hands on data; only TCP_RECEIVER_TYPE and TCP_OFFER_QUEUE_TYPE are acted
     * on, and with any other value read drops each chunk.
     */
    private int type = 0x00;
    /**
     * Reused by every read call, so each chunk must be copied out before the next read overwrites
     * it.
     */
    private byte[] buffer = new byte[6 * 1024];
    private byte[] tmpBuffer;
    /**
     * Per-instance connect timeout in milliseconds; zero, the initial value, means DEFAULT_TIMEOUT
     * is used instead.
     */
    private int timeout;
    private static int DEFAULT_TIMEOUT = 4 * 1000;

    public int getTimeout() {
        return timeout;
    }

    /**
     * socket以毫秒为单位，超时时间
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public TCPSocketCallback getCallback() {
        return mCallback;
    }

    public void setCallback(TCPSocketCallback mCallback) {
        this.mCallback = mCallback;
    }

    public static int getDefaultTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * socket以毫秒为单位设置默认超时时间，但是不小于4秒
     */
    public static void setDefaultTimeout(int tm) {
        // Clamps to a 4000 ms floor: 1000 becomes 4000, while 6000 stays 6000.
        DEFAULT_TIMEOUT = tm < 4 * 1000 ? 4 * 1000 : tm;
    }

    public TCPSocketFactory(TCPSocketCallback callback) {
        // Defaults to receiver mode, where each chunk read goes to the callback.
        this(callback, TCP_RECEIVER_TYPE);
    }

    /**
     * @param type     TCP_RECEIVER_TYPE|TCP_OFFER_QUEUE_TYPE
     */
    public TCPSocketFactory(TCPSocketCallback callback, int type) {
        this.mCallback = callback;
        this.type = type;
    }

    public synchronized void connect(String ip, int port) throws IOException {
        // Each call makes a fresh Socket; a failed or timed-out connect throws IOException to the
        // caller before any stream is created or the callback is told.
        mSocket = new Socket();
        SocketAddress socketAddress = new InetSocketAddress(ip, port);
        int t=timeout==0?DEFAULT_TIMEOUT:timeout;
        L.v(TAG,"超时时间 t="+t);
        mSocket.connect(socketAddress, t);
        // Stream creation failures are only printed, so out or in may stay null; write then does
        // nothing and read returns at once.
        if (isConnected()) {
            try {
                out = new DataOutputStream(mSocket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in = new DataInputStream(mSocket.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isConnected() && mCallback != null) {
                mCallback.tcp_connected();
            }
        }
    }

    public boolean isConnected() {
        // A null or closed socket counts as not connected, since Socket.isConnected stays true
        // after close.
        return mSocket == null || mSocket.isClosed() ? false : mSocket.isConnected();
    }


    public void write(byte[] b) throws IOException {
        // Does nothing when no stream is open, so bytes written before connect or after disconnect
        // are lost; errors from the stream are thrown to the caller.
        if (out != null) {
            out.write(b);
            out.flush();
        }
    }


    public void disconnect() {
        try {
            // Shuts down both directions before closing the streams and the socket; any exception
            // skips the remaining steps but is only printed.
            if (mSocket != null && mSocket.isConnected()) {
                if (mSocket != null && !mSocket.isInputShutdown()) {
                    mSocket.shutdownInput();
                }
                if (mSocket != null && !mSocket.isOutputShutdown()) {
                    mSocket.shutdownOutput();
                }
            }
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (mSocket != null && !mSocket.isClosed()) {
                mSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // tcp_disconnect runs even when closing failed or nothing was open, and the fields are
            // nulled so isConnected returns false and write becomes a no-op afterwards.
            if (mCallback != null) {
                mCallback.tcp_disconnect();
            }
            this.out = null;
            this.in = null;
            this.mSocket = null;
        }
    }

    public void disconnectNoCallback() {
        // Clearing the callback first means neither this teardown nor any later connect or
        // disconnect notifies it until setCallback is called again; exceptions here are swallowed.
        mCallback = null;
        try {
            if (mSocket != null ) {
                if (mSocket != null && !mSocket.isInputShutdown()) {
                    mSocket.shutdownInput();
                }
                if (mSocket != null && !mSocket.isOutputShutdown()) {
                    mSocket.shutdownOutput();
                }
            }
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (mSocket != null && !mSocket.isClosed()) {
                mSocket.close();
            }
        } catch (Exception e) {
        } finally {
            this.out = null;
            this.in = null;
            this.mSocket = null;
        }
    }

    public void read() throws IOException {
        int len = 0;
        if (this.in != null) {
            // Blocks until data arrives; the loop ends at end of stream (-1) or when in has been
            // cleared by a disconnect, and I/O errors such as the socket being closed under it
            // propagate to the caller.
            while (this.in != null && (len = in.read(buffer)) != -1) {
                // Copies exactly len bytes so the consumer gets its own array, not the shared
                // buffer.
                tmpBuffer = new byte[len];
                System.arraycopy(buffer, 0, tmpBuffer, 0, len);
                if (type == TCP_RECEIVER_TYPE) {
                    mCallback.tcp_receive(tmpBuffer);
                } else if (type == TCP_OFFER_QUEUE_TYPE) {
                    getObjectByBytes(tmpBuffer);
                }
                tmpBuffer = null;
            }
        }
    }

    /**
     * Prefixes leftover bytes to rawBytes, then, if at least ProtocolConstants.bufferMinLength
     * bytes are held and the four flag bytes match fixed values, reads a length and cuts one frame
     * starting at index 0; shorter input waits in left for more data.
     */
    public void getObjectByBytes(byte[] rawBytes) {
        byte[] _buffer;
        if (left != null && left.length > 0) {
            _buffer = new byte[left.length + rawBytes.length];
            for (int i = 0; i < left.length; i++) {
                _buffer[i] = left[i];
            }
            for (int i = 0; i < rawBytes.length; i++) {
                _buffer[left.length + i] = rawBytes[i];
            }
        } else {
            _buffer = rawBytes;
        }
        int length = _buffer.length;
        if (_buffer.length >= ProtocolConstants.bufferMinLength) {
            if (_buffer[ProtocolConstants.firstStartFlag] == -2 && _buffer[ProtocolConstants.secondStartFlag] == -16 && _buffer[ProtocolConstants.firstEndFlag] == -16 && _buffer[ProtocolConstants.secondEndFlag] == -2) {
                // Little-endian 16-bit total frame length: low byte at firstLength, high byte at
                // secondLength, so 0x10 and 0x01 give 16 + 1*256 = 272.
                int secondLength = (_buffer[ProtocolConstants.firstLength] & 0xff) + (_buffer[ProtocolConstants.secondLength] & 0xff) * 256;
                if (_buffer.length < ProtocolConstants.bufferMinLength) {
                    left = _buffer;
                } else {
                    if (secondLength == 0) {
                        // A zero length discards everything held.
                        left = new byte[0];
                    } else if (secondLength > _buffer.length) {
                        // The frame claims more bytes than are held, so all of it waits in left
                        // for the next chunk.
                        left = _buffer;
                    } else {
                        // The frame copied includes the header from index 0 through
                        // secondLength-1; e.g. 300 held bytes with length 272 queue 272 bytes and
                        // leave 28 in left.
                        byte[] firstBuffer = new byte[secondLength];
                        for (int i = 0; i < secondLength; i++) {
                            firstBuffer[i] = _buffer[i];
                        }
                        DataManager.offerQuque(firstBuffer);
                        left = new byte[_buffer.length - secondLength];
                        if (left.length > 0) {
                            for (int i = 0; i < left.length; i++) {
                                left[i] = _buffer[secondLength + i];
                            }
                            // Recurses with an empty chunk so the remaining bytes are parsed at
                            // once; another complete frame is queued too, otherwise they stay in
                            // left.
                            getObjectByBytes(new byte[0]);
                        }
                    }
                }
            } else {
                // Data whose flags are not at the expected offsets is dropped entirely rather than
                // searched for a new start.
                left = new byte[0];
            }
        } else {
            left = _buffer;
        }
    }

}
