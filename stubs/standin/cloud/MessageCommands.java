// Stand-in for the vendor's cloud server (not part of the app): the message and share commands of the app's TCP
// protocol (fetch 0x1401 / 0x1411, answer 0x1403, delete 0x1404, states 0x1406, message switches 0x1407 / 0x1408,
// device share 0x1301), answered from the session account's messages in Messages. Body layouts as the app's
// ServerDatagramFactory writes them and its DataParser0x1401 / 0x1411 / 0x1406 / 0x1407 read the answers.
package standin.cloud;

import com.dalvevio.common.AESPaddingUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageCommands {

    /** errcode of 0x1301 when the account to share with does not exist (DeviceShareActivity: "not registered"). */
    static final int ERR_SHARE_NO_ACCOUNT = 5;

    static void register(Map<Integer, Connection.Command> m) {
        m.put(0x1401, MessageCommands::fetch);
        m.put(0x1411, MessageCommands::fetch);
        m.put(0x1403, MessageCommands::answer);
        m.put(0x1404, MessageCommands::delete);
        m.put(0x1406, MessageCommands::states);
        m.put(0x1407, MessageCommands::switches);
        m.put(0x1408, MessageCommands::writeSwitches);
        m.put(0x1301, MessageCommands::share);
    }

    /**
     * 0x1401 / 0x1411: uid i32, newest sid the app holds i32, how many u8. Answer: i16 n, i32 left, n messages
     * newer than that sid, oldest first: sid i32, type i16, [0x1411: emergence u8], operate type u8, relation i32,
     * title[50], read flag u8, u8, i32, created i32, updated i32, result u8, tag[20], url length u8,
     * content length i16, url, content.
     */
    private static void fetch(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 9);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        int after = b.getInt();
        int wanted = b.get() & 0xFF;
        List<Messages.Message> newer = c.server.messages().after(s.account, after);
        int n = Math.min(wanted, newer.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer head = Frame.allocate(6);
        head.putShort((short) n).putInt(newer.size() - n);
        out.write(head.array());
        for (int i = 0; i < n; i++) {
            out.write(record(newer.get(i), f.cmd == 0x1411));
        }
        c.reply(f, out.toByteArray());
    }

    private static byte[] record(Messages.Message m, boolean emergence) {
        byte[] content = m.content.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = Frame.allocate(99 + (emergence ? 1 : 0) + content.length);
        b.putInt(m.sid).putShort((short) m.type);
        if (emergence) {
            b.put((byte) 0);
        }
        b.put((byte) 0); // operate type
        b.putInt(0); // relation id
        Frame.putString(b, m.title, 50);
        b.put((byte) (m.result == Messages.UNHANDLED ? 0 : 1)); // read flag
        b.put((byte) 0).putInt(0);
        b.putInt(m.created).putInt(m.updated);
        b.put((byte) m.result);
        Frame.putString(b, "", 20); // tag
        b.put((byte) 0); // url length
        b.putShort((short) content.length);
        b.put(content);
        return b.array();
    }

    /** 0x1403: uid i32, n i16, n x (sid i32, result u8); the results of the account's own messages are kept. */
    private static void answer(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        int n = f.body.length < 6 ? 0 : Frame.le(f.body).getShort(4) & 0xFFFF;
        if (f.body.length < 6 + 5 * n) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        List<Messages.Message> found = new ArrayList<>();
        List<Integer> results = new ArrayList<>();
        ByteBuffer b = Frame.le(f.body);
        b.position(6);
        for (int i = 0; i < n; i++) {
            Messages.Message m = c.server.messages().find(s.account, b.getInt());
            int result = b.get() & 0xFF;
            if (m == null) {
                c.reply(f, Connection.ERR_FAILED);
                return;
            }
            found.add(m);
            results.add(result);
        }
        for (int i = 0; i < found.size(); i++) {
            c.server.messages().answer(s.account, found.get(i), results.get(i));
        }
        c.reply(f, 0);
    }

    /** 0x1404: uid i32, n i16, n x sid i32; deletes the account's messages. */
    private static void delete(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        int[] sids = sids(c, f);
        if (sids == null) {
            return;
        }
        for (int sid : sids) {
            c.server.messages().delete(s.account, sid);
        }
        c.reply(f, 0);
    }

    /** 0x1406: uid i32, n i16, n x sid i32. Answer: i16 n, n x (sid i32, updated i32, result u8) of those still kept. */
    private static void states(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        int[] sids = sids(c, f);
        if (sids == null) {
            return;
        }
        List<Messages.Message> kept = new ArrayList<>();
        for (int sid : sids) {
            Messages.Message m = c.server.messages().find(s.account, sid);
            if (m != null) {
                kept.add(m);
            }
        }
        ByteBuffer r = Frame.allocate(2 + 9 * kept.size());
        r.putShort((short) kept.size());
        for (Messages.Message m : kept) {
            r.putInt(m.sid).putInt(m.updated).put((byte) m.result);
        }
        c.reply(f, r.array());
    }

    /** The sids of a body uid i32, n i16, n x sid i32; null after answering ERR_FAILED when it is cut short. */
    private static int[] sids(Connection c, Frame f) throws IOException {
        int n = f.body.length < 6 ? 0 : Frame.le(f.body).getShort(4) & 0xFFFF;
        if (f.body.length < 6 + 4 * n) {
            c.reply(f, Connection.ERR_FAILED);
            return null;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(6);
        int[] sids = new int[n];
        for (int i = 0; i < n; i++) {
            sids[i] = b.getInt();
        }
        return sids;
    }

    /** 0x1407 (body AES-padded): uid i32. Answer: u8 n, n x (type i16, state u8) for every type the app knows. */
    private static void switches(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        int[] types = {101, 103, 108, 109, 110, 404, 411, 412, 421, 422, 423, 501, 502, 503, 511, 512};
        ByteBuffer r = Frame.allocate(1 + 3 * types.length);
        r.put((byte) types.length);
        for (int type : types) {
            r.putShort((short) type).put((byte) c.server.messages().switchState(s.account, type));
        }
        c.reply(f, r.array());
    }

    /** 0x1408 (body AES-padded): uid i32, n u8, n x (type i16, state u8); stored for the account. */
    private static void writeSwitches(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        byte[] body = AESPaddingUtils.decode(f.body);
        if (body == null || body.length < 5 || body.length < 5 + 3 * (body[4] & 0xFF)) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(body);
        b.position(4);
        int n = b.get() & 0xFF;
        for (int i = 0; i < n; i++) {
            int type = b.getShort() & 0xFFFF;
            c.server.messages().setSwitch(s.account, type, b.get() & 0xFF);
        }
        c.reply(f, 0);
    }

    /**
     * 0x1301: uid i32, account type u8 (2 phone, 3 e-mail), account to share with[32], n u8, n x did i32. The other
     * account gets an invitation; errcode 5 if it does not exist, 1 if a device is not the sharer's own.
     */
    private static void share(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        if (f.body.length < 38 || f.body.length < 38 + 4 * (f.body[37] & 0xFF)) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(5);
        String name = Frame.string(b, 32);
        int[] dids = new int[b.get() & 0xFF];
        for (int i = 0; i < dids.length; i++) {
            dids[i] = b.getInt();
        }
        Account to = c.server.account(name);
        if (to == null) {
            c.reply(f, ERR_SHARE_NO_ACCOUNT);
        } else if (to == s.account || dids.length == 0 || !c.server.messages().share(s.account, to, dids)) {
            c.reply(f, Connection.ERR_FAILED);
        } else {
            c.reply(f, 0);
        }
    }
}
