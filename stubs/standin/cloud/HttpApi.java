// Stand-in for the vendor's cloud server (not part of the app): its HTTP API on 127.0.0.1, a small map from path to
// handler. Known paths: ServiceNodeConfig/GetConfigList (service list pointing at this server: the APIs at the root,
// each web service under a path of its own), LanguageAreaCode/GetAreaList, SPLC/DownLoadLampIco, and the web
// services' plain HTML pages: the Find tab's community page (CommunityWeb; the app adds its #/community route), Help
// (DOCWeb2, #/home), Feedback (FeedbackWeb, index.html) and DOCWeb's; the feeder's pages are under FishWeb's path
// (FeederCommands). Later areas add routes with route(path, handler) and files with file(path, type, bytes); a path
// with neither is answered 404, as a web server does.
package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class HttpApi {

    /** Answers one request with a JSON text; query is the raw query string (or null), body the request body. */
    public interface Route {
        String answer(String query, String body) throws IOException;
    }

    static final String SERVICE_NODE = "CNRegion";
    static final String HTML = "text/html; charset=utf-8";
    private static final String[] TCP_KEYS = {"APPComm", "APPCommSpare", "APPGateway", "APPGatewaySpare",
            "APPCommMDS", "APPGatewayMDS", "DevGateway", "DevGatewaySpare"};
    private static final String[] HTTP_KEYS = {"CAPI", "PAPI", "FishWeb", "IRAPI", "DOCAPI", "DOCWeb", "DOCWeb2",
            "CommunityWeb", "FeedbackWeb", "IcoUrl", "PAPIMDS"};
    /** The path of the feeder's web pages (FishWeb). */
    static final String FISH_WEB = "fish/";
    /** The other web services: key, its path, its page under that path, the page's title and text. */
    private static final String[][] WEB_PAGES = {
            {"DOCWeb", "doc/", "", "Documents", "Guides to the app and its devices."},
            {"DOCWeb2", "doc2/", "", "Help", "Answers to common questions about the app and your devices."},
            {"CommunityWeb", "community/", "", "Community", "Tips and stories from people who use the app."},
            {"FeedbackWeb", "feedback/", "index.html", "Feedback", "Tell us what works and what does not."}};

    private final Map<String, Route> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Fixed content served at a path: [content type as UTF-8, bytes]. */
    private final Map<String, byte[][]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final java.util.Set<String> unlisted = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private final int tcpPort;

    HttpApi(int port, int tcpPort) throws IOException {
        this.tcpPort = tcpPort;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        route("ServiceNodeConfig/GetConfigList", (query, body) -> envelope(serviceList()));
        route("LanguageAreaCode/GetAreaList", (query, body) -> envelope(areaList()));
        route("SPLC/DownLoadLampIco", (query, body) -> "{\"errorCode\":0,\"msg\":\"\",\"data\":" + lampTypes() + "}");
        for (String[] web : WEB_PAGES) {
            file(web[1] + web[2], HTML, page(web[3], "<p>" + web[4] + "</p>"));
        }
        server.start();
    }

    /** Adds or replaces the handler of a path (without the leading slash, matched case-insensitively). */
    public void route(String path, Route handler) {
        synchronized (routes) {
            routes.put(path, handler);
        }
    }

    /** Hands every request under a path prefix (e.g. "/OSS/") to a raw handler (binary uploads and downloads). */
    public void handle(String pathPrefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    /** Serves fixed bytes (e.g. a PNG icon) at a path, with the content type named. */
    public void file(String path, String contentType, byte[] content) {
        synchronized (routes) {
            files.put(path, new byte[][]{contentType.getBytes(StandardCharsets.UTF_8), content});
        }
    }

    /** Leaves a service key (e.g. "CommunityWeb") out of the GetConfigList answer, or lists it again. */
    public void setServiceListed(String key, boolean listed) {
        if (listed) {
            unlisted.remove(key);
        } else {
            unlisted.add(key);
        }
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Route handler;
            byte[][] file;
            synchronized (routes) {
                handler = routes.get(path);
                file = files.get(path);
            }
            String body = readAll(exchange.getRequestBody());
            byte[] out;
            int status = 200;
            if (file != null) {
                out = file[1];
                exchange.getResponseHeaders().set("Content-Type", new String(file[0], StandardCharsets.UTF_8));
            } else if (handler != null) {
                out = handler.answer(exchange.getRequestURI().getRawQuery(), body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                status = 404;
                out = "404 Not Found".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    /** The envelope of GetConfigList / GetAreaList: data is a JSON text inside a string, encryptWay None. */
    private static String envelope(String data) {
        return "{\"errorCode\":0,\"encryptWay\":\"None\",\"msg\":\"\",\"data\":" + quote(data) + "}";
    }

    /** ServiceListResponse: one node whose TCP services are this server's TCP port and HTTP services this base. */
    private String serviceList() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"ServiceVersion\":\"1\",\"ServiceNodeConfigList\":[{\"ServiceNodeCode\":\"")
                .append(SERVICE_NODE).append("\",\"ServiceNodeConfigList\":[");
        for (String key : TCP_KEYS) {
            if (unlisted.contains(key)) {
                continue;
            }
            sb.append("{\"ServiceKey\":\"").append(key).append("\",\"ExternalUrl\":\"127.0.0.1\",\"ExternalPort\":")
                    .append(tcpPort).append("},");
        }
        for (String key : HTTP_KEYS) {
            if (unlisted.contains(key)) {
                continue;
            }
            sb.append("{\"ServiceKey\":\"").append(key).append("\",\"ExternalUrl\":\"http://127.0.0.1:")
                    .append(port()).append("/").append(webPath(key)).append("\",\"ExternalPort\":").append(port())
                    .append("},");
        }
        sb.setLength(sb.length() - 1);
        return sb.append("]}]}").toString();
    }

    /** The path of a web service on this side, "" for an API (at the root). */
    private static String webPath(String key) {
        if (key.equals("FishWeb")) {
            return FISH_WEB;
        }
        for (String[] web : WEB_PAGES) {
            if (web[0].equals(key)) {
                return web[1];
            }
        }
        return "";
    }

    /** A plain HTML page with its title as heading. */
    static byte[] page(String title, String content) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** LanguageAreaListResponse: English and Chinese, both served by the one service node; name "language-country",
     *  area code = the country calling code (the app reads it as a number). */
    private static String areaList() {
        return "{\"DataVersion\":\"1\",\"LanguageAreaList\":["
                + area("zh-CN", "zh", "86", "\u4e2d\u6587-\u4e2d\u56fd") + ","
                + area("en-US", "en", "1", "English-United States") + "]}";
    }

    private static String area(String languageArea, String language, String areaCode, String name) {
        return "{\"LanguageAreaCode\":" + quote(languageArea) + ",\"LanguageCode\":" + quote(language)
                + ",\"AreaCode\":" + quote(areaCode) + ",\"ServiceNodeCode\":" + quote(SERVICE_NODE)
                + ",\"LanguageName\":" + quote(name) + "}";
    }

    /** DownloadLampIcoResponse.ResultBean: two lamp types, icons as PNG data URIs (grey = off, lit = selected). */
    private static String lampTypes() throws IOException {
        StringBuilder sb = new StringBuilder("{\"LampTypeVersion\":\"1\",\"LampTypeList\":[");
        Color[] lit = {new Color(0xFFD54F), new Color(0x80DEEA)};
        for (int type = 1; type <= lit.length; type++) {
            sb.append("{\"LampType\":").append(type)
                    .append(",\"LampIco\":").append(quote(lampIcon(Color.GRAY)))
                    .append(",\"LampSelectIco\":").append(quote(lampIcon(lit[type - 1]))).append("}");
            sb.append(type < lit.length ? "," : "");
        }
        return sb.append("]}").toString();
    }

    private static String lampIcon(Color color) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(4, 4, 24, 24);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** An API answer carrying data (JSON text): {"errorCode":0,"msg":"","data":data}. */
    static String ok(String data) {
        return "{\"errorCode\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** An API answer with an error code and no data. */
    static String error(int code) {
        return "{\"errorCode\":" + code + ",\"msg\":\"\",\"data\":null}";
    }

    /** A JSON request body as an object; an empty one when the body is not a JSON object. */
    static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A field of a JSON request as text; "" when it is missing or null. */
    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A field of a JSON request as a number; 0 when it is missing, null or not a number. */
    static int integer(JsonObject o, String key) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
