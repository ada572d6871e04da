// Stand-in for the vendor's cloud server (not part of the app): the device-type icons of its HTTP API.
// DeviceType/GetDeviceTypeIcoList (the app's http.GetDeviceIconTask) answers, for the asking user (UID of the JSON
// body), one DeviceICO {TypeValue "<main><sub>" as 4 hex digits, ICO = URL} per device type the account owns, and
// each URL serves a PNG drawn for that type.
package standin.cloud;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class DeviceIconRoutes {

    private static final Pattern UID = Pattern.compile("\"UID\"\\s*:\\s*(\\d+)");

    static void register(CloudServer server) {
        HttpApi http = server.http();
        http.route("DeviceType/GetDeviceTypeIcoList", (query, body) -> {
            Matcher m = UID.matcher(body);
            Account a = m.find() ? server.accountByUid(Integer.parseInt(m.group(1))) : null;
            if (a == null) {
                return "{\"errorCode\":1,\"msg\":\"unknown user\",\"data\":null}";
            }
            Set<String> types = new LinkedHashSet<>();
            for (VirtualDevice d : a.devices()) {
                types.add(String.format("%02x%02x", d.mainType(), d.subType()));
            }
            StringBuilder sb = new StringBuilder("[");
            for (String type : types) {
                String path = iconPath(type);
                http.file(path, "image/png", icon(type));
                sb.append(sb.length() > 1 ? "," : "").append("{\"TypeValue\":").append(HttpApi.quote(type))
                        .append(",\"ICO\":").append(HttpApi.quote("http://127.0.0.1:" + http.port() + "/" + path))
                        .append("}");
            }
            // data: the DeviceICO list as a JSON text, as GetDeviceIconTask reads it (encryptWay None)
            return "{\"errorCode\":0,\"encryptWay\":\"None\",\"msg\":\"\",\"data\":"
                    + HttpApi.quote(sb.append("]").toString()) + "}";
        });
    }

    /** The path of a type's icon, e.g. DeviceIcon/0101.png. */
    static String iconPath(String type) {
        return "DeviceIcon/" + type + ".png";
    }

    /** A 48x48 PNG: a rounded square in a colour taken from the type. */
    private static byte[] icon(String type) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((Integer.parseInt(type, 16) * 37 % 360) / 360f, 0.6f, 0.9f));
        g.fillRoundRect(4, 4, 40, 40, 12, 12);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
