// Stand-in for the vendor's cloud server (not part of the app): the plug, switch and fan side. Over TCP: 0x0201 for
// plugs, switches and fans (relayed to the VirtualPlug / VirtualFan with the sender's uid: empty direct answer, the
// device's answer pushed in a 0x0103; other devices go on to the 0x0201 handler registered before), the device state
// query 0x0301 of the control screens (VirtualDevice.stateAnswer), and the names of a switch's ways 0x1541 / 0x1542 (DataParser0x1541, ServerDatagramFactory.build0x1542).
// Over HTTP, authorised by the log-in token: PlugApi/Plug/SwitchRecord and MultiSwitchRecord, Fan/SwitchRecord
// (ControlRecordResponse / FanControlRecordResponse), PlugApi/Plug/PowerStatisByDate and Fan/PowerStatisByDate
// (BaseResponse<PowerConsumeResultBean>), answered from the devices' switching history.
package standin.cloud;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

final class PlugCommands {

    static final int ERR_TOKEN = 35;
    static final int ERR_PARAMS = 1;
    private static final int DAY = 86400;
    private static final int NAME_BYTES = 32;

    private final CloudServer server;

    private PlugCommands(CloudServer server) {
        this.server = server;
    }

    /** Registers the commands (wrapping the 0x0201 request registered so far) and the HTTP routes. */
    static void register(CloudServer server, Map<Integer, Connection.Command> m) {
        PlugCommands p = new PlugCommands(server);
        DeviceControl.register(server.deviceRequests, (d, directive) -> d.plug() != null ? d.plug()::apply
                : d.fan() != null ? d.fan()::apply : null);
        m.putIfAbsent(0x0301, p::query);
        m.put(0x1541, p::wayNames);
        m.put(0x1542, p::renameWays);
        HttpApi http = server.http();
        http.route("PlugApi/Plug/SwitchRecord", (query, body) -> p.switchRecord(body, false));
        http.route("PlugApi/Plug/MultiSwitchRecord", (query, body) -> p.switchRecord(body, false));
        http.route("Fan/SwitchRecord", (query, body) -> p.switchRecord(body, true));
        http.route("PlugApi/Plug/PowerStatisByDate", (query, body) -> p.powerStatistics(body, false));
        http.route("Fan/PowerStatisByDate", (query, body) -> p.powerStatistics(body, true));
    }

    /** 0x0301 (did i32): the device's name, state (1 online, 2 offline) and status, from the device. */
    private void query(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        VirtualDevice d = f.body.length < 4 ? null : s.account.device(Frame.le(f.body).getInt());
        if (d == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        c.answerFromDevice(f, s, d.stateAnswer());
    }

    /** 0x1541 (uid i32, did i32): i16 n, n x (appliance id i32, way i16, type i16, name[32]). */
    private void wayNames(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        VirtualPlug plug = plugOf(s, f);
        if (plug == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer r = Frame.allocate(2 + plug.ways() * 40);
        r.putShort((short) plug.ways());
        for (int way = 1; way <= plug.ways(); way++) {
            r.putInt(way).putShort((short) way).putShort((short) 0);
            Frame.putString(r, plug.wayName(way), NAME_BYTES);
        }
        c.reply(f, r.array());
    }

    /** 0x1542 (uid i32, did i32, i16 n, n x (appliance id i32, way i16, type i16, name[32])): renames the ways. */
    private void renameWays(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        VirtualPlug plug = f.body.length < 10 ? null : plugOf(s, f);
        ByteBuffer b = Frame.le(f.body);
        b.position(8);
        int n = plug == null ? 0 : b.getShort() & 0xFFFF;
        if (plug == null || b.remaining() < n * 40) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        String[] names = new String[plug.ways() + 1];
        for (int i = 0; i < n; i++) {
            int way = b.getInt();
            b.getShort();
            b.getShort();
            String name = Frame.string(b, NAME_BYTES);
            if (way < 1 || way > plug.ways() || name.isEmpty()) {
                c.reply(f, Connection.ERR_FAILED);
                return;
            }
            names[way] = name;
        }
        for (int way = 1; way <= plug.ways(); way++) {
            if (names[way] != null) {
                plug.setWayName(way, names[way]);
            }
        }
        c.reply(f, new byte[0]);
    }

    /** The plug named by the body's did (after the uid), if the session's account has it. */
    private static VirtualPlug plugOf(CloudServer.Session s, Frame f) {
        if (f.body.length < 8) {
            return null;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        VirtualDevice d = s.account.device(b.getInt());
        return d == null ? null : d.plug();
    }

    /**
     * SwitchRecordReq {Token, UID, DID, StartTime, EndTime (seconds), PageSize, PageNumber (from 1)}: the periods
     * opened or closed in [StartTime, EndTime), newest first, one page.
     */
    private String switchRecord(String body, boolean fan) {
        JsonObject req = HttpApi.json(body);
        Account a = account(req);
        if (a == null) {
            return HttpApi.error(ERR_TOKEN);
        }
        SwitchRecords records = records(a, HttpApi.integer(req, "DID"), fan);
        if (records == null) {
            return HttpApi.error(ERR_PARAMS);
        }
        List<SwitchRecords.Entry> found = records.between(HttpApi.integer(req, "StartTime") & 0xFFFFFFFFL,
                HttpApi.integer(req, "EndTime") & 0xFFFFFFFFL);
        int size = Math.max(1, HttpApi.integer(req, "PageSize"));
        int from = Math.max(0, HttpApi.integer(req, "PageNumber") - 1) * size;
        List<SwitchRecords.Entry> page = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
        int did = HttpApi.integer(req, "DID");
        boolean multi = !fan && a.device(did).plug().ways() > 1;
        StringBuilder sb = new StringBuilder("{\"TotalCount\":").append(found.size())
                .append(",\"CurrentCount\":").append(page.size())
                .append(fan ? ",\"Rows\":[" : ",\"ControlRecordList\":[");
        for (int i = 0; i < page.size(); i++) {
            SwitchRecords.Entry e = page.get(i);
            long opening = e.secondsWithin(e.openTime, Long.MAX_VALUE, Frame.now());
            sb.append(i == 0 ? "{" : ",{");
            sb.append("\"DID\":").append(did).append(",\"RecordType\":").append(multi ? 1 : 0);
            sb.append(",\"OpenNumber\":").append(e.way);
            sb.append(",\"OpenTime\":").append(e.openTime).append(",\"OpenType\":").append(e.openType);
            person(sb, "Open", e.openUid);
            sb.append(",\"CloseNumber\":").append(e.closeTime == 0 ? 0 : e.way);
            sb.append(",\"CloseTime\":").append(e.closeTime).append(",\"CloseType\":").append(e.closeType);
            person(sb, "Close", e.closeUid);
            sb.append(",\"OpeningSecond\":").append(opening);
            sb.append(",\"Power\":").append(e.watts * 1000L * opening);
            if (fan) {
                sb.append(",\"SpeedLevel\":").append(e.speed);
            }
            sb.append("}");
        }
        return HttpApi.ok(sb.append("]}").toString());
    }

    /** UID, Account, Nick, HeadImgUrl of the account that made a switching (empty for none). */
    private void person(StringBuilder sb, String prefix, int uid) {
        Account who = uid == 0 ? null : server.accountByUid(uid);
        sb.append(",\"").append(prefix).append("UID\":").append(uid);
        sb.append(",\"").append(prefix).append("Account\":").append(HttpApi.quote(who == null ? "" : who.name()));
        sb.append(",\"").append(prefix).append("Nick\":")
                .append(HttpApi.quote(who == null ? "" : server.profiles().nickName(who)));
        sb.append(",\"").append(prefix).append("HeadImgUrl\":")
                .append(HttpApi.quote(who == null ? "" : server.profiles().avatarUrl(who)));
    }

    /**
     * PowerStatisByDateReq {Token, UID, DID, StartTime, EndTime} with days "yyyy-MM-dd" (plug) or the seconds of the
     * days' midnights (fan), both days included: switchings on, seconds on and energy used in mW*s.
     */
    private String powerStatistics(String body, boolean fan) {
        JsonObject req = HttpApi.json(body);
        Account a = account(req);
        if (a == null) {
            return HttpApi.error(ERR_TOKEN);
        }
        SwitchRecords records = records(a, HttpApi.integer(req, "DID"), fan);
        long from;
        long to;
        try {
            from = fan ? HttpApi.integer(req, "StartTime") & 0xFFFFFFFFL : midnight(HttpApi.string(req, "StartTime"));
            to = (fan ? HttpApi.integer(req, "EndTime") & 0xFFFFFFFFL : midnight(HttpApi.string(req, "EndTime"))) + DAY;
        } catch (ParseException e) {
            return HttpApi.error(ERR_PARAMS);
        }
        if (records == null || to <= from) {
            return HttpApi.error(ERR_PARAMS);
        }
        long now = Frame.now();
        return HttpApi.ok("{\"SwitchCount\":" + records.openings(from, to) + ",\"Power\":" + records.energy(from, to, now)
                + ",\"OpeningSecond\":" + records.onSeconds(from, to, now) + "}");
    }

    /** The history of the account's plug (fan = false) or fan with that did, or null. */
    private static SwitchRecords records(Account a, int did, boolean fan) {
        VirtualDevice d = a.device(did);
        if (d == null) {
            return null;
        }
        if (fan) {
            return d.fan() == null ? null : d.fan().records();
        }
        return d.plug() == null ? null : d.plug().records();
    }

    private static long midnight(String day) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
    }

    private Account account(JsonObject req) {
        String token = HttpApi.string(req, "Token");
        return token.isEmpty() ? null : server.accountByToken(token);
    }
}
