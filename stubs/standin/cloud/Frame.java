// Stand-in for the vendor's cloud server (not part of the app): the packet codec of the app's TCP protocol,
// its own small implementation over java.nio.ByteBuffer. A packet is a 40-byte little-endian header, the body
// and a 4-byte tail (sent as zeros, never checked on receive). Public for the new-device stand-in (standin.device).
package standin.cloud;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class Frame {

    static final int HEADER = 40;
    static final int TAIL = 4;
    static final int REQUEST = 1;
    static final int REPLY = 2;

    public int cmd;
    public int session;
    public int serial;
    public int msgType;
    public int errcode;
    public byte[] relationId = new byte[6];
    public int timestamp;
    public byte[] body = new byte[0];

    /** Reads the next packet: hunts for the FE F0 start flag and takes the LE length at [2..3]; null at end of stream. */
    public static Frame read(InputStream in) throws IOException {
        while (true) {
            if (!seekStart(in)) {
                return null;
            }
            byte[] length = readFully(in, 2);
            if (length == null) {
                return null;
            }
            int total = (length[0] & 0xFF) | (length[1] & 0xFF) << 8;
            if (total < HEADER + TAIL) {
                continue;
            }
            byte[] rest = readFully(in, total - 4);
            if (rest == null) {
                return null;
            }
            return parse(total, rest);
        }
    }

    private static boolean seekStart(InputStream in) throws IOException {
        int prev = -1;
        int cur;
        while ((cur = in.read()) >= 0) {
            if (prev == 0xFE && cur == 0xF0) {
                return true;
            }
            prev = cur;
        }
        return false;
    }

    private static Frame parse(int total, byte[] rest) {
        ByteBuffer b = le(rest);
        Frame f = new Frame();
        b.getShort(); // version
        f.cmd = b.getShort() & 0xFFFF;
        f.session = b.getInt();
        f.serial = b.getShort() & 0xFFFF;
        f.msgType = b.get() & 0xFF;
        f.errcode = b.get() & 0xFF;
        b.getShort(); // control property: the app's v3 builders always send 0 (plain body)
        b.get(f.relationId);
        f.timestamp = b.getInt();
        b.position(HEADER - 4);
        f.body = new byte[total - HEADER - TAIL];
        b.get(f.body);
        return f;
    }

    public byte[] encode() {
        int total = HEADER + body.length + TAIL;
        ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xFE).put((byte) 0xF0);
        b.putShort((short) total);
        b.put((byte) 3).put((byte) 0);
        b.putShort((short) cmd);
        b.putInt(session);
        b.putShort((short) serial);
        b.put((byte) msgType);
        b.put((byte) errcode);
        b.putShort((short) 0);
        b.put(relationId, 0, 6);
        b.putInt(timestamp);
        b.put(new byte[10]);
        b.put((byte) 0xF0).put((byte) 0xFE);
        b.put(body);
        return b.array();
    }

    /** The answer to a request: same cmd, serial and relation id, msgType 2. */
    static Frame reply(Frame request, int session, int errcode, byte[] body) {
        Frame r = new Frame();
        r.cmd = request.cmd;
        r.session = session;
        r.serial = request.serial;
        r.msgType = REPLY;
        r.errcode = errcode;
        r.relationId = request.relationId;
        r.timestamp = now();
        r.body = body;
        return r;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int got = 0;
        while (got < n) {
            int r = in.read(buf, got, n - got);
            if (r < 0) {
                return null;
            }
            got += r;
        }
        return buf;
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static ByteBuffer allocate(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A fixed-size UTF-8 string field, cut at the first NUL. */
    public static String string(ByteBuffer b, int n) {
        byte[] raw = new byte[n];
        b.get(raw);
        int end = 0;
        while (end < n && raw[end] != 0) {
            end++;
        }
        return new String(raw, 0, end, StandardCharsets.UTF_8);
    }

    /** Writes s as UTF-8, zero-padded or truncated to n bytes. */
    public static void putString(ByteBuffer b, String s, int n) {
        byte[] field = new byte[n];
        if (s != null) {
            byte[] raw = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, field, 0, Math.min(n, raw.length));
        }
        b.put(field);
    }
}
