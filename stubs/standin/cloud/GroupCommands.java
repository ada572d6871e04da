// Stand-in for the vendor's cloud server (not part of the app): the device-group commands of the app's TCP protocol
// (list 0x1511, add 0x1512, update 0x1513, delete 0x1514, move a device 0x1515), answered from the session
// account's UserGroups and its devices' group ids. Body layouts as ServerDatagramFactory.build0x1511..1515 write
// them; answers as AbstractDataParser.parseOgeUserGroupModelList / parseOgeUserGroupModelList2 read them.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GroupCommands {

    /** The app shows "name already used" for this error code (GroupEditActivity, DeviceFragment). */
    static final int ERR_NAME_DUPLICATE = 34;
    private static final int NAME_BYTES = 32;

    static void register(Map<Integer, Connection.Command> m) {
        m.put(0x1511, GroupCommands::list);
        m.put(0x1512, GroupCommands::add);
        m.put(0x1513, GroupCommands::update);
        m.put(0x1514, GroupCommands::delete);
        m.put(0x1515, GroupCommands::moveDevice);
    }

    /** 0x1511 (uid i32): i16 n, n x (i16 group id, i16 sort number, name[32]). */
    private static void list(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        List<UserGroups.Group> groups = s.account.groups().list();
        ByteBuffer r = Frame.allocate(2 + groups.size() * (4 + NAME_BYTES));
        r.putShort((short) groups.size());
        for (UserGroups.Group g : groups) {
            r.putShort((short) g.id()).putShort((short) g.sortNum());
            Frame.putString(r, g.name(), NAME_BYTES);
        }
        c.reply(f, r.array());
    }

    /** A 0x1512/0x1513 body: uid i32, i16 group id, name[32], i16 n, n x did i32. */
    private static final class GroupBody {
        int groupId;
        String name;
        final List<Integer> deviceIds = new ArrayList<>();

        static GroupBody read(Frame f) {
            if (f.body.length < 40) {
                return null;
            }
            ByteBuffer b = Frame.le(f.body);
            b.getInt();
            GroupBody g = new GroupBody();
            g.groupId = b.getShort() & 0xFFFF;
            g.name = Frame.string(b, NAME_BYTES);
            int n = Math.min(b.getShort() & 0xFFFF, b.remaining() / 4);
            for (int i = 0; i < n; i++) {
                g.deviceIds.add(b.getInt());
            }
            return g;
        }
    }

    /** 0x1512: a new group holding the listed devices; a taken name is refused with 34. */
    private static void add(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        GroupBody body = GroupBody.read(f);
        if (body == null || body.name.isEmpty()) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        UserGroups.Group g = s.account.groups().add(body.name);
        if (g == null) {
            c.reply(f, ERR_NAME_DUPLICATE);
            return;
        }
        setMembers(s.account, g.id(), body.deviceIds);
        c.reply(f, groupList(s.account));
    }

    /** 0x1513: renames the group and makes the listed devices its members (devices left out lose the group). */
    private static void update(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        GroupBody body = GroupBody.read(f);
        UserGroups.Group g = body == null ? null : s.account.groups().find(body.groupId);
        if (g == null || body.name.isEmpty()) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        UserGroups.Group same = s.account.groups().find(body.name);
        if (same != null && same != g) {
            c.reply(f, ERR_NAME_DUPLICATE);
            return;
        }
        g.setName(body.name);
        setMembers(s.account, g.id(), body.deviceIds);
        c.reply(f, groupList(s.account));
    }

    /** 0x1514 (uid i32, i16 group id): the group goes, its devices are left without a group. */
    private static void delete(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        UserGroups.Group g = f.body.length < 6 ? null
                : s.account.groups().find(Frame.le(f.body).getShort(4) & 0xFFFF);
        if (g == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        s.account.groups().remove(g);
        for (VirtualDevice d : s.account.devices()) {
            if (d.group() == g.id()) {
                d.setGroup(0);
            }
        }
        c.reply(f, groupList(s.account));
    }

    /** 0x1515 (uid i32, did i32, i16 group id; 0 = no group): empty answer. */
    private static void moveDevice(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 10);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        VirtualDevice d = s.account.device(b.getInt());
        int groupId = b.getShort() & 0xFFFF;
        if (d == null || (groupId != 0 && s.account.groups().find(groupId) == null)) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        d.setGroup(groupId);
        c.reply(f, 0);
    }

    private static void setMembers(Account a, int groupId, List<Integer> deviceIds) {
        for (VirtualDevice d : a.devices()) {
            if (deviceIds.contains(d.did())) {
                d.setGroup(groupId);
            } else if (d.group() == groupId) {
                d.setGroup(0);
            }
        }
    }

    /** The answer of 0x1512..0x1514: i16 n, n x (i16 group id, name[32]). */
    private static byte[] groupList(Account a) {
        List<UserGroups.Group> groups = a.groups().list();
        ByteBuffer r = Frame.allocate(2 + groups.size() * (2 + NAME_BYTES));
        r.putShort((short) groups.size());
        for (UserGroups.Group g : groups) {
            r.putShort((short) g.id());
            Frame.putString(r, g.name(), NAME_BYTES);
        }
        return r.array();
    }
}
