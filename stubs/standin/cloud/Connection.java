// Stand-in for the vendor's cloud server (not part of the app): one app connection on the TCP port. Reads packets,
// hands each request to the command registered for its code and writes the replies and server pushes.
package standin.cloud;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

final class Connection implements Runnable {

    /** A handler for one command code. */
    interface Command {
        void run(Connection c, Frame request) throws IOException;
    }

    static final int ERR_FAILED = 1;
    static final int ERR_ACCOUNT_EXISTS = 10;
    static final int ERR_LOGIN = 11;
    static final int ERR_CODE = 12;
    static final int ERR_NO_ACCOUNT = 13;

    final CloudServer server;
    private final Socket socket;
    private final OutputStream out;
    /** The salt handed out by the last 0x1107 on this connection. */
    byte[] salt;
    /** The session of the last answer sent in a live session (the account this connection is logged in as). */
    volatile CloudServer.Session session;
    private int pushSerial;

    Connection(CloudServer server, Socket socket) throws IOException {
        this.server = server;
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
            server.forget(this);
        }
    }

    private void handle(Frame f) throws IOException {
        server.record(f.cmd);
        if (f.msgType == Frame.REPLY) {
            return; // acks from the app (e.g. the null 0x0103) get no answer
        }
        Command command = server.command(f.cmd);
        if (command == null) {
            reply(f, ERR_FAILED);
        } else {
            command.run(this, f);
        }
    }

    /** The session named in the request's header, or null after answering ERR_FAILED. */
    CloudServer.Session sessionOrFail(Frame f) throws IOException {
        CloudServer.Session s = server.session(f.session);
        if (s == null) {
            reply(f, ERR_FAILED);
        }
        return s;
    }

    void reply(Frame request, int errcode) throws IOException {
        reply(request, request.session, errcode, new byte[0]);
    }

    void reply(Frame request, byte[] body) throws IOException {
        reply(request, request.session, 0, body);
    }

    void reply(Frame request, int session, int errcode, byte[] body) throws IOException {
        Frame r = new Frame();
        r.cmd = request.cmd;
        CloudServer.Session live = server.session(session);
        if (live != null) {
            this.session = live;
        }
        r.session = live == null ? 0 : session;
        r.serial = request.serial;
        r.msgType = Frame.REPLY;
        r.errcode = errcode;
        r.relationId = request.relationId;
        r.timestamp = Frame.now();
        r.body = body;
        send(r);
    }

    /** A packet the server starts itself (msgType 1, its own serial), e.g. the 0x0103 carrying a device's answer. */
    void push(int cmd, CloudServer.Session session, byte[] body) throws IOException {
        Frame p = new Frame();
        p.cmd = cmd;
        p.session = session.id;
        synchronized (this) {
            pushSerial = pushSerial % 32766 + 1;
            p.serial = pushSerial;
        }
        p.msgType = Frame.REQUEST;
        Frame.le(p.relationId).putInt(session.account.uid());
        p.timestamp = Frame.now();
        p.body = body;
        send(p);
    }

    private synchronized void send(Frame f) throws IOException {
        out.write(f.encode());
        out.flush();
    }

    /** The address and port the app dialled. */
    byte[] localAddress() {
        return socket.getLocalAddress().getAddress();
    }

    String localHost() {
        return socket.getLocalAddress().getHostAddress();
    }

    int localPort() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
