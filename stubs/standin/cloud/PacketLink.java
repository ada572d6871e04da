// Stand-in for the vendor's cloud server (not part of the app): one TCP connection carrying packets of the app's
// protocol (Frame), read on its own thread and handed one by one to handle(); packets are written whole. The cloud's
// Connection and a virtual plug's local connection (IrLan) are such links.
package standin.cloud;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

abstract class PacketLink implements Runnable {

    final Socket socket;
    private final OutputStream out;
    private int pushSerial;

    PacketLink(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            Frame f;
            while ((f = Frame.read(in)) != null) {
                handle(f);
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            close();
            ended();
        }
    }

    /** One packet read from the other side. */
    abstract void handle(Frame f) throws IOException;

    /** The connection has ended and is closed. */
    abstract void ended();

    /** The answer to a request: same cmd, serial and relation id, msgType 2. */
    void reply(Frame request, int session, int errcode, byte[] body) throws IOException {
        send(Frame.reply(request, session, errcode, body));
    }

    /** A packet this side starts itself: msgType 1, its own serial (1..32766, then round again), the relation id. */
    void push(int cmd, int session, int relationId, byte[] body) throws IOException {
        Frame p = new Frame();
        p.cmd = cmd;
        p.session = session;
        synchronized (this) {
            pushSerial = pushSerial % 32766 + 1;
            p.serial = pushSerial;
        }
        p.msgType = Frame.REQUEST;
        Frame.le(p.relationId).putInt(relationId);
        p.timestamp = Frame.now();
        p.body = body;
        send(p);
    }

    synchronized void send(Frame f) throws IOException {
        out.write(f.encode());
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
