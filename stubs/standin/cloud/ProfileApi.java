// Stand-in for the vendor's cloud server (not part of the app): the account profile over HTTP (Account/GetInfo,
// Account/UpdateAccountInfo) and the picture store the app uploads avatars to (an OSS-style form POST to the address
// UpdateAccountInfo answers, signed with the policy handed out with it), which also serves the stored pictures.
// Requests are authorised by the token of the account's TCP log-in.
package standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProfileApi {

    /** errorCode for a missing or unknown token (the app shows "please log in again"). */
    static final int ERR_TOKEN = 35;
    static final int ERR_PARAMS = 1;
    private static final String OSS_PATH = "/OSS/";
    private static final String ACCESS_KEY = "standin-oss";

    /** A picture upload handed out by UpdateAccountInfo and not done yet. */
    private static final class Upload {
        final Account account;
        final String md5;
        final String signature;

        Upload(Account account, String md5, String signature) {
            this.account = account;
            this.md5 = md5;
            this.signature = signature;
        }
    }

    private final CloudServer server;
    private final Map<Integer, String> nickNames = new ConcurrentHashMap<>();
    private final Map<Integer, String> avatars = new ConcurrentHashMap<>();
    private final Map<Integer, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> pictures = new ConcurrentHashMap<>();
    private final AtomicInteger nextFid = new AtomicInteger(5001);

    ProfileApi(CloudServer server) {
        this.server = server;
        HttpApi http = server.http();
        http.route("Account/GetInfo", (query, body) -> getInfo(body));
        http.route("Account/UpdateAccountInfo", (query, body) -> update(body));
        http.handle(OSS_PATH, this::oss);
    }

    /** The nickname the account set, or its account name. */
    public String nickName(Account a) {
        String nick = nickNames.get(a.uid());
        return nick == null ? a.name() : nick;
    }

    /** The address of the account's avatar picture, or "" if it has none. */
    public String avatarUrl(Account a) {
        String url = avatars.get(a.uid());
        return url == null ? "" : url;
    }

    /** The stored picture behind an avatar address of this store, or null. */
    public byte[] picture(String url) {
        int at = url.lastIndexOf(OSS_PATH);
        if (at < 0) {
            return null;
        }
        try {
            return pictures.get(Integer.parseInt(url.substring(at + OSS_PATH.length())));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** GetUserInfoReq {Token, uid} -> {UID, UserName, NickName, HeadImgThumbnailURL}. */
    private String getInfo(String body) {
        Account a = byToken(body);
        if (a == null) {
            return HttpApi.error(ERR_TOKEN);
        }
        String nick = nickNames.get(a.uid());
        return HttpApi.ok("{\"UID\":" + a.uid() + ",\"UserName\":" + HttpApi.quote(a.name())
                + ",\"NickName\":" + HttpApi.quote(nick == null ? "" : nick)
                + ",\"HeadImgThumbnailURL\":" + HttpApi.quote(avatarUrl(a)) + "}");
    }

    /**
     * ModifyAccountReq {Token, UID, NickName, FileMD5Contents}: sets the nickname; with FileMD5Contents it hands
     * out an upload (FID, URL, policy, key id, signature) for the new avatar picture, else data is null.
     */
    private String update(String body) {
        Account a = byToken(body);
        if (a == null) {
            return HttpApi.error(ERR_TOKEN);
        }
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String nick = HttpApi.string(req, "NickName");
        if (nick.isEmpty() || nick.length() > 20) {
            return HttpApi.error(ERR_PARAMS);
        }
        nickNames.put(a.uid(), nick);
        String md5 = HttpApi.string(req, "FileMD5Contents");
        if (md5.isEmpty()) {
            return HttpApi.ok("null");
        }
        int fid = nextFid.getAndIncrement();
        String policy = Base64.getEncoder().encodeToString(("{\"key\":\"" + fid + "\",\"md5\":\"" + md5 + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        String signature = CloudServer.md5Hex((policy + fid + server.random.nextLong()).getBytes(StandardCharsets.UTF_8));
        uploads.put(fid, new Upload(a, md5, signature));
        return HttpApi.ok("{\"PublicKey\":" + HttpApi.quote(ACCESS_KEY)
                + ",\"URL\":" + HttpApi.quote("http://127.0.0.1:" + server.httpPort() + OSS_PATH)
                + ",\"PolicyBase64\":" + HttpApi.quote(policy)
                + ",\"SignatureContent\":" + HttpApi.quote(signature)
                + ",\"CallbackContent\":\"\",\"FileMD5Contet\":[" + HttpApi.quote(md5) + "],\"FID\":[" + fid
                + "],\"AuthorId\":[" + a.uid() + "]}");
    }

    /**
     * /OSS/: POST multipart form (key = FID, OSSAccessKeyId, signature, file) stores the picture if the upload was
     * handed out, is signed and the file has the announced MD5, and makes it the account's avatar (200); GET
     * /OSS/<fid> serves a stored picture.
     */
    private void oss(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] picture = picture(exchange.getRequestURI().getPath());
                send(exchange, picture == null ? 404 : 200, picture == null ? new byte[0] : picture, "image/jpeg");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                send(exchange, 400, new byte[0], "text/plain");
                return;
            }
            Map<String, byte[]> parts = multipart(readAll(exchange.getRequestBody()), type.substring(at + 9));
            int status = store(parts);
            send(exchange, status, new byte[0], "text/plain");
        } finally {
            exchange.close();
        }
    }

    private int store(Map<String, byte[]> parts) {
        Upload upload;
        int fid;
        try {
            fid = Integer.parseInt(text(parts, "key"));
            upload = uploads.get(fid);
        } catch (NumberFormatException e) {
            return 400;
        }
        byte[] file = parts.get("file");
        if (upload == null || file == null || !ACCESS_KEY.equals(text(parts, "OSSAccessKeyId"))
                || !upload.signature.equals(text(parts, "signature"))) {
            return 403;
        }
        if (!upload.md5.equalsIgnoreCase(CloudServer.md5Hex(file))) {
            return 400;
        }
        uploads.remove(fid);
        pictures.put(fid, file);
        avatars.put(upload.account.uid(), "http://127.0.0.1:" + server.httpPort() + OSS_PATH + fid);
        return 200;
    }

    private Account byToken(String body) {
        try {
            String token = HttpApi.string(JsonParser.parseString(body).getAsJsonObject(), "Token");
            return token.isEmpty() ? null : server.accountByToken(token);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
