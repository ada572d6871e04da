// Stand-in for the vendor's cloud server (not part of the app): one app connection on the TCP port. Reads packets,
// hands each request to the command registered for its code and writes the replies and server pushes.
package standin.cloud;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

final class Connection extends PacketLink {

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
    /** The salt handed out by the last 0x1107 on this connection. */
    byte[] salt;
    /** The session of the last answer sent in a live session (the account this connection is logged in as). */
    volatile CloudServer.Session session;

    Connection(CloudServer server, Socket socket) throws IOException {
        super(socket);
        this.server = server;
    }

    @Override
    void ended() {
        server.forget(this);
    }

    @Override
    void handle(Frame f) throws IOException {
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

    /** As sessionOrFail(f), and null after answering ERR_FAILED when the body is shorter than minLength. */
    CloudServer.Session sessionOrFail(Frame f, int minLength) throws IOException {
        CloudServer.Session s = sessionOrFail(f);
        if (s != null && f.body.length < minLength) {
            reply(f, ERR_FAILED);
            return null;
        }
        return s;
    }

    void reply(Frame request, int errcode) throws IOException {
        reply(request, request.session, errcode, new byte[0]);
    }

    void reply(Frame request, byte[] body) throws IOException {
        reply(request, request.session, 0, body);
    }

    @Override
    void reply(Frame request, int session, int errcode, byte[] body) throws IOException {
        CloudServer.Session live = server.session(session);
        if (live != null) {
            this.session = live;
        }
        super.reply(request, live == null ? 0 : session, errcode, body);
    }

    /** A packet the server starts itself (msgType 1, its own serial), e.g. the 0x0103 carrying a device's answer. */
    void push(int cmd, CloudServer.Session session, byte[] body) throws IOException {
        push(cmd, session.id, session.account.uid(), body);
    }

    /** The empty direct answer, then the device's answer pushed in a 0x0103 (cmd, serial, date, 0, i16 n, answer). */
    void answerFromDevice(Frame request, CloudServer.Session session, byte[] answer) throws IOException {
        reply(request, 0);
        ByteBuffer p = Frame.allocate(11 + answer.length);
        p.putShort((short) request.cmd).putShort((short) request.serial).putInt(Frame.now());
        p.put((byte) 0).putShort((short) answer.length).put(answer);
        push(0x0103, session, p.array());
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
}
