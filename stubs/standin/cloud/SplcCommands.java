// Stand-in for the vendor's cloud server (not part of the app): the SPLC lighting controller's cloud side. Over TCP:
// 0x0201 for SPLC controllers (relayed to the VirtualSplc with the sender's uid: empty direct answer, the controller's
// answer pushed in a 0x0103; other devices go on to the 0x0201 handler registered before). Over HTTP (PAPI, JSON
// bodies as LineInformationReq / UpdateLineInformationReq write them): SPLC/GetLineInfo {Token, UID, DID} ->
// [{LineNo, LineName}] of the lines named so far (error 137 while none is), SPLC/UpdateLineName {Token, UID, DID,
// LineNo, LineName}.
package standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** Registers the commands (wrapping the 0x0201 request registered so far) and the HTTP routes. */
    static void register(CloudServer server, Map<Integer, Connection.Command> m) {
        SplcCommands sc = new SplcCommands(server);
        DeviceControl.register(server.deviceRequests, (d, directive) -> d.splc() == null ? null : d.splc()::apply);
        server.http().route("SPLC/GetLineInfo", (query, body) -> sc.lineInfo(body));
        server.http().route("SPLC/UpdateLineName", (query, body) -> sc.updateLineName(body));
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
            return HttpApi.error(ERR_NO_LINE_INFO);
        }
        return HttpApi.ok(lines.append(']').toString());
    }

    private String updateLineName(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        VirtualSplc splc = controller(req);
        if (splc == null) {
            return error(req);
        }
        int line = req.has("LineNo") ? req.get("LineNo").getAsInt() : 0;
        String name = HttpApi.string(req, "LineName");
        if (line < 1 || line > splc.lines() || name.trim().isEmpty()) {
            return HttpApi.error(ERR_PARAMS);
        }
        splc.setLineName(line, name.trim());
        return HttpApi.ok("null");
    }

    /** The SPLC controller DID of the token's account, or null. */
    private VirtualSplc controller(JsonObject req) {
        Account a = account(req);
        VirtualDevice d = a == null || !req.has("DID") ? null : a.device(req.get("DID").getAsInt());
        return d == null ? null : d.splc();
    }

    private Account account(JsonObject req) {
        String token = HttpApi.string(req, "Token");
        return token.isEmpty() ? null : server.accountByToken(token);
    }

    private String error(JsonObject req) {
        return HttpApi.error(account(req) == null ? ERR_TOKEN : ERR_PARAMS);
    }
}
