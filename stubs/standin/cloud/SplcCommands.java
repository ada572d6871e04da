// Stand-in for the vendor's cloud server (not part of the app): the SPLC lighting controller's cloud side. Over TCP:
// 0x0201 for SPLC controllers (relayed to the VirtualSplc with the sender's uid: empty direct answer, the controller's
// answer pushed in a 0x0103; other devices go on to the 0x0201 handler registered before). Over HTTP (PAPI, JSON
// bodies as LineInformationReq / UpdateLineInformationReq write them): SPLC/GetLineInfo {Token, UID, DID} ->
// [{LineNo, LineName}] of the lines named so far (error 137 while none is), SPLC/UpdateLineName {Token, UID, DID,
// LineNo, LineName}.
package standin.cloud;

import com.dalvevio.common.AESUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

final class SplcCommands {

    static final int ERR_PARAMS = 1;
    static final int ERR_TOKEN = 35;
    /** GetLineInfo: no line of the controller has a name yet (SplcUpdateLineNaemActivity). */
    static final int ERR_NO_LINE_INFO = 137;

    private final CloudServer server;

    private SplcCommands(CloudServer server) {
        this.server = server;
    }

    /** Registers the commands (wrapping the 0x0201 handler registered so far) and the HTTP routes. */
    static void register(CloudServer server, Map<Integer, Connection.Command> m) {
        SplcCommands sc = new SplcCommands(server);
        Connection.Command others = m.get(0x0201);
        m.put(0x0201, (c, f) -> {
            if (!sc.control(c, f) && others != null) {
                others.run(c, f);
            }
        });
        server.http().route("SPLC/GetLineInfo", (query, body) -> sc.lineInfo(body));
        server.http().route("SPLC/UpdateLineName", (query, body) -> sc.updateLineName(body));
    }

    /**
     * 0x0201 for an SPLC controller of the session's account: did i32, uid i32, encrypted password[32], directive u8,
     * i16 n, data[n]. Returns false (nothing answered) for any other device.
     */
    private boolean control(Connection c, Frame f) throws IOException {
        CloudServer.Session s = server.session(f.session);
        if (s == null || f.body.length < 43) {
            return false;
        }
        ByteBuffer b = Frame.le(f.body);
        VirtualDevice d = s.account.device(b.getInt());
        if (d == null || d.splc() == null) {
            return false;
        }
        b.getInt(); // uid: the session's
        byte[] password = new byte[32];
        b.get(password);
        int directive = b.get() & 0xFF;
        byte[] data = new byte[Math.min(b.getShort() & 0xFFFF, b.remaining())];
        b.get(data);
        byte[] answer = null;
        if (d.state() == VirtualDevice.STATE_CLOUD_ONLINE && d.password().equals(AESUtils.decryptAESToString(password))) {
            answer = d.splc().apply(directive, data, s.account.uid());
        }
        if (answer == null) {
            c.reply(f, Connection.ERR_FAILED);
            return true;
        }
        c.reply(f, 0);
        ByteBuffer p = Frame.allocate(11 + answer.length);
        p.putShort((short) f.cmd).putShort((short) f.serial).putInt(Frame.now());
        p.put((byte) 0).putShort((short) answer.length).put(answer);
        c.push(0x0103, s, p.array());
        return true;
    }

    private String lineInfo(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        VirtualSplc splc = controller(req);
        if (splc == null) {
            return error(req);
        }
        StringBuilder lines = new StringBuilder("[");
        for (int line = 1; line <= splc.lines(); line++) {
            String name = splc.lineName(line);
            if (name != null) {
                lines.append(lines.length() > 1 ? "," : "").append("{\"LineNo\":").append(line)
                        .append(",\"LineName\":").append(HttpApi.quote(name)).append('}');
            }
        }
        if (lines.length() == 1) {
            return answer(ERR_NO_LINE_INFO, "null");
        }
        return answer(0, lines.append(']').toString());
    }

    private String updateLineName(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        VirtualSplc splc = controller(req);
        if (splc == null) {
            return error(req);
        }
        int line = req.has("LineNo") ? req.get("LineNo").getAsInt() : 0;
        String name = req.has("LineName") && !req.get("LineName").isJsonNull() ? req.get("LineName").getAsString() : "";
        if (line < 1 || line > splc.lines() || name.trim().isEmpty()) {
            return answer(ERR_PARAMS, "null");
        }
        splc.setLineName(line, name.trim());
        return answer(0, "null");
    }

    /** The SPLC controller DID of the token's account, or null. */
    private VirtualSplc controller(JsonObject req) {
        Account a = account(req);
        VirtualDevice d = a == null || !req.has("DID") ? null : a.device(req.get("DID").getAsInt());
        return d == null ? null : d.splc();
    }

    private Account account(JsonObject req) {
        String token = req.has("Token") && !req.get("Token").isJsonNull() ? req.get("Token").getAsString() : "";
        return token.isEmpty() ? null : server.accountByToken(token);
    }

    private String error(JsonObject req) {
        return answer(account(req) == null ? ERR_TOKEN : ERR_PARAMS, "null");
    }

    private static String answer(int code, String data) {
        return "{\"errorCode\":" + code + ",\"msg\":\"\",\"data\":" + data + "}";
    }
}
