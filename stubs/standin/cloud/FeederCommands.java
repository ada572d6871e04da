// Stand-in for the vendor's cloud server (not part of the app): the fish feeder side. Over TCP: 0x0201 for feeders
// (relayed to the VirtualFeeder with the sender's uid: empty direct answer, the feeder's answer pushed in a 0x0103;
// other devices go on to the 0x0201 handler registered before). Over HTTP: CAPI FeedingFish/FeedingRecord, the
// growth record of a feeder (form Token, UID, DID, StartTime, EndTime, PageNumber, PageSize; answer
// {Code 200, Msg, Result {TotalCount, FeedingRecordList}} newest first, as FishGrowRecordActivity reads it, each
// feeding's ImgUrl the address of its camera picture), the pictures (GET FeedingFish/Picture/<did>/<n>.png, the n-th
// feeding's PNG), and the FishWeb pages under its path fish/: index.html (fish knowledge, each article opened through
// the page's android.openKnowledgeDetailPage), the articles under knowledge/, and FeedingInfo.html (fish info).
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FeederCommands {

    static final int CODE_OK = 200;
    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_BAD_TOKEN = 401;
    private static final String HTML = HttpApi.HTML;
    private static final String PICTURES = "/FeedingFish/Picture/";

    /** The knowledge articles: [path under the FishWeb address, title, text]. */
    static final String[][] ARTICLES = {
            {"knowledge/feeding.html", "How much to feed",
                    "Feed no more than the fish eat in two or three minutes, two or three times a day."},
            {"knowledge/water.html", "Changing the water",
                    "Change a quarter of the water every week, with water of the same temperature."},
            {"knowledge/holiday.html", "Away from home",
                    "Set feeding timers and a daily maximum so the fish are fed while you are away."},
    };

    private final CloudServer server;

    private FeederCommands(CloudServer server) {
        this.server = server;
    }

    /** Registers the commands (wrapping the 0x0201 request registered so far) and the HTTP routes and pages. */
    static void register(CloudServer server, Map<Integer, Connection.Command> m) {
        FeederCommands fc = new FeederCommands(server);
        DeviceControl.register(server.deviceRequests, (d, directive) -> d.feeder() == null ? null : d.feeder()::apply);
        HttpApi http = server.http();
        http.route("FeedingFish/FeedingRecord", (query, body) -> fc.feedingRecord(body));
        http.handle(PICTURES, fc::picture);
        http.file(HttpApi.FISH_WEB + "index.html", HTML, HttpApi.page("Fish knowledge", knowledgeList()));
        for (String[] article : ARTICLES) {
            http.file(HttpApi.FISH_WEB + article[0], HTML, HttpApi.page(article[1], "<p>" + article[2] + "</p>"));
        }
        http.file(HttpApi.FISH_WEB + "FeedingInfo.html", HTML, HttpApi.page("Fish info",
                "<p>Your fish and what they eat.</p>"));
    }

    /** The feedings of the token's account's feeder between StartTime and EndTime, newest first, one page. */
    private String feedingRecord(String body) {
        Map<String, String> form = form(body);
        Account a = server.accountByToken(form.getOrDefault("Token", ""));
        if (a == null) {
            return answer(CODE_BAD_TOKEN, "token invalid", null);
        }
        VirtualDevice d = a.device(number(form, "DID"));
        if (d == null || d.feeder() == null) {
            return answer(CODE_BAD_REQUEST, "no such feeder", null);
        }
        long from = number(form, "StartTime") & 0xFFFFFFFFL;
        long to = number(form, "EndTime") & 0xFFFFFFFFL;
        List<VirtualFeeder.Feeding> all = d.feeder().feedings();
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).time >= from && all.get(i).time <= to) {
                found.add(0, i);
            }
        }
        int size = Math.max(1, number(form, "PageSize"));
        int start = Math.max(0, number(form, "PageNumber") - 1) * size;
        List<Integer> page = found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()));
        StringBuilder sb = new StringBuilder("{\"TotalCount\":").append(found.size())
                .append(",\"FeedingRecordList\":[");
        for (int i = 0; i < page.size(); i++) {
            VirtualFeeder.Feeding e = all.get(page.get(i));
            Account who = e.uid == 0 ? null : server.accountByUid(e.uid);
            sb.append(i == 0 ? "{" : ",{");
            sb.append("\"DID\":").append(d.did());
            sb.append(",\"OperationTime\":").append(e.time);
            sb.append(",\"OperationType\":").append(e.type);
            sb.append(",\"OperationUID\":").append(e.uid);
            sb.append(",\"OperationAccount\":").append(HttpApi.quote(who == null ? "" : who.name()));
            sb.append(",\"OperationNick\":").append(HttpApi.quote(who == null ? "" : server.profiles().nickName(who)));
            sb.append(",\"OperationHeadImgUrl\":")
                    .append(HttpApi.quote(who == null ? "" : server.profiles().avatarUrl(who)));
            sb.append(",\"FeedingLevel\":").append(e.gear);
            sb.append(",\"FeedingSecond\":").append(e.seconds);
            sb.append(",\"ImgUrl\":[").append(e.picture == null ? "" : HttpApi.quote("http://127.0.0.1:"
                    + server.httpPort() + PICTURES + d.did() + "/" + page.get(i) + ".png")).append("]}");
        }
        return answer(CODE_OK, "", sb.append("]}").toString());
    }

    /** GET FeedingFish/Picture/<did>/<n>.png: the camera's picture of the feeder's n-th feeding. */
    private void picture(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(PICTURES.length()).split("[/.]");
            byte[] png = null;
            if (parts.length == 3 && parts[0].matches("\\d{1,9}") && parts[1].matches("\\d{1,9}")) {
                VirtualDevice d = server.device(Integer.parseInt(parts[0]));
                List<VirtualFeeder.Feeding> feedings = d == null || d.feeder() == null ? new ArrayList<>()
                        : d.feeder().feedings();
                int n = Integer.parseInt(parts[1]);
                png = n < feedings.size() ? feedings.get(n).picture : null;
            }
            if (png == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png);
            }
        } finally {
            exchange.close();
        }
    }

    private static String answer(int code, String msg, String result) {
        return "{\"Code\":" + code + ",\"Msg\":" + HttpApi.quote(msg) + ",\"Result\":" + (result == null ? "{}" : result)
                + "}";
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    private static int number(Map<String, String> form, String key) {
        try {
            return (int) Long.parseLong(form.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String knowledgeList() {
        StringBuilder sb = new StringBuilder("<ul>");
        for (String[] article : ARTICLES) {
            sb.append("<li><a href=\"javascript:android.openKnowledgeDetailPage('").append(article[0]).append("')\">")
                    .append(article[1]).append("</a></li>");
        }
        return sb.append("</ul>").toString();
    }
}
