// Stand-in for the vendor's cloud server (not part of the app): the SPLC lighting controller's layouts over HTTP.
// It keeps, per controller, the layout content the app uploads (SPLC/UpdateLayout: its lamps with their line, number,
// type, name and remark, its layouts with their name, background version, scene names and the lamps placed on them
// at their axes) and each layout's background picture (SPLC/UpdateLayoutBgImage), and serves them back
// (SPLC/DownLoadLayout, SPLC/DownLoadLayoutBgImage) to the accounts that have the controller. The lamp types and
// their icons are HttpApi's SPLC/DownLoadLampIco. JSON names as the app's UploadLayoutReq / LayoutContent have them.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SplcLayouts {

    static final int ERR_TOKEN = 35;
    /** The controller is not the asking account's, or the request lacks what the call needs. */
    static final int ERR_PARAMS = 1;
    /** No background picture has been uploaded for that layout. */
    static final int ERR_NOT_FOUND = 2;

    /** A lamp of a controller's layout content. */
    public static final class Lamp {
        public final int line;
        public final int number;
        public final int type;
        public final String name;
        public final String remark;

        Lamp(int line, int number, int type, String name, String remark) {
            this.line = line;
            this.number = number;
            this.type = type;
            this.name = name;
            this.remark = remark;
        }
    }

    private final CloudServer server;
    /** Controller did -> the LayoutContent last uploaded, as uploaded. */
    private final Map<Integer, JsonObject> contents = new ConcurrentHashMap<>();
    /** "did/layoutNo" -> the background picture as uploaded (Base64 text). */
    private final Map<String, String> backgrounds = new ConcurrentHashMap<>();

    SplcLayouts(CloudServer server) {
        this.server = server;
        HttpApi http = server.http();
        http.route("SPLC/UpdateLayout", (query, body) -> update(body));
        http.route("SPLC/DownLoadLayout", (query, body) -> download(body));
        http.route("SPLC/UpdateLayoutBgImage", (query, body) -> updateBackground(body));
        http.route("SPLC/DownLoadLayoutBgImage", (query, body) -> downloadBackground(body));
    }

    /** The names of the controller's layouts, in the order the app keeps them. */
    public List<String> layoutNames(int did) {
        List<String> names = new ArrayList<>();
        for (JsonElement item : layoutItems(did)) {
            names.add(HttpApi.string(item.getAsJsonObject(), "LayoutName"));
        }
        return names;
    }

    /** The number of the controller's layout with that name, or -1. */
    public int layoutNo(int did, String name) {
        for (JsonElement item : layoutItems(did)) {
            if (name.equals(HttpApi.string(item.getAsJsonObject(), "LayoutName"))) {
                return item.getAsJsonObject().get("LayoutNo").getAsInt();
            }
        }
        return -1;
    }

    /** The controller's lamps as last uploaded. */
    public List<Lamp> lamps(int did) {
        List<Lamp> lamps = new ArrayList<>();
        JsonObject content = contents.get(did);
        if (content != null && content.has("LampList") && content.get("LampList").isJsonArray()) {
            for (JsonElement e : content.getAsJsonArray("LampList")) {
                JsonObject lamp = e.getAsJsonObject();
                lamps.add(new Lamp(number(lamp, "LineNo"), number(lamp, "LampNo"), number(lamp, "LampType"),
                        HttpApi.string(lamp, "LampName"), HttpApi.string(lamp, "Remark")));
            }
        }
        return lamps;
    }

    /** Where a lamp (line, number) sits on a layout, {PatternX, PatternY}, or null if it is not on that layout. */
    public int[] place(int did, int layoutNo, int line, int number) {
        for (JsonElement item : layoutItems(did)) {
            JsonObject layout = item.getAsJsonObject();
            if (number(layout, "LayoutNo") == layoutNo && layout.has("LayoutDetails")
                    && layout.get("LayoutDetails").isJsonArray()) {
                for (JsonElement e : layout.getAsJsonArray("LayoutDetails")) {
                    JsonObject at = e.getAsJsonObject();
                    if (number(at, "LineNo") == line && number(at, "LampNo") == number) {
                        return new int[]{number(at, "PatternX"), number(at, "PatternY")};
                    }
                }
            }
        }
        return null;
    }

    /** The layouts of the controller's content as last uploaded (none if it has none). */
    private JsonArray layoutItems(int did) {
        JsonObject content = contents.get(did);
        if (content != null && content.has("LayoutItems") && content.get("LayoutItems").isJsonArray()) {
            return content.getAsJsonArray("LayoutItems");
        }
        return new JsonArray();
    }

    /** The background picture of a layout (decoded), or null. */
    public byte[] background(int did, int layoutNo) {
        String image = backgrounds.get(did + "/" + layoutNo);
        return image == null ? null : Base64.getMimeDecoder().decode(image);
    }

    /** UploadLayoutReq {Token, UID, DID, ModifyTime, LayoutContent}: keeps the content as the controller's. */
    private String update(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        int error = check(req);
        if (error != 0) {
            return HttpApi.error(error);
        }
        if (!req.has("LayoutContent") || !req.get("LayoutContent").isJsonObject()) {
            return HttpApi.error(ERR_PARAMS);
        }
        contents.put(number(req, "DID"), req.getAsJsonObject("LayoutContent"));
        return HttpApi.ok("null");
    }

    /** DownloadLayoutReq {Token, UID, DID} -> {LayoutContent} (null while nothing was uploaded). */
    private String download(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        int error = check(req);
        if (error != 0) {
            return HttpApi.error(error);
        }
        JsonObject content = contents.get(number(req, "DID"));
        return HttpApi.ok("{\"LayoutContent\":" + (content == null ? "null" : content.toString()) + "}");
    }

    /** UpdateLayoutBgImageReq {Token, UID, DID, LayoutNo, ImageContent (Base64)} -> {DID, LayoutNo}. */
    private String updateBackground(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        int error = check(req);
        if (error != 0) {
            return HttpApi.error(error);
        }
        String image = HttpApi.string(req, "ImageContent");
        if (image.isEmpty()) {
            return HttpApi.error(ERR_PARAMS);
        }
        int did = number(req, "DID");
        int layoutNo = number(req, "LayoutNo");
        backgrounds.put(did + "/" + layoutNo, image);
        return HttpApi.ok("{\"DID\":" + did + ",\"LayoutNo\":" + layoutNo + "}");
    }

    /** DownloadLayoutBgImageReq {Token, UID, DID, LayoutNo} -> the picture as uploaded (Base64). */
    private String downloadBackground(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        int error = check(req);
        if (error != 0) {
            return HttpApi.error(error);
        }
        String image = backgrounds.get(number(req, "DID") + "/" + number(req, "LayoutNo"));
        return image == null ? HttpApi.error(ERR_NOT_FOUND) : HttpApi.ok(HttpApi.quote(image));
    }

    /** 0 if the token is a logged-in account's and the controller DID is in its list, else the error code. */
    private int check(JsonObject req) {
        String token = HttpApi.string(req, "Token");
        Account a = token.isEmpty() ? null : server.accountByToken(token);
        if (a == null) {
            return ERR_TOKEN;
        }
        return req.has("DID") && a.device(number(req, "DID")) != null ? 0 : ERR_PARAMS;
    }

    private static int number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
