// Stand-in for the vendor's cloud server (not part of the app): the product tree the add-device screen shows
// (PAPI PlatApi/DeviceVirtualType/GetDeviceVirtualTypeList, DeviceTypeListResponse in the usual envelope): categories,
// each with the AP prefix of its products' access points, whose SubList holds the products, each with its type value,
// the ways it can be configured and its texts per language.
package standin.cloud;

import java.util.ArrayList;
import java.util.List;

public final class ProductTree {

    static final String PATH = "PlatApi/DeviceVirtualType/GetDeviceVirtualTypeList";

    /** A node of the tree: a category (with products) or a product (with none). */
    private static final class Product {
        final String typeId;
        final String typeValue;
        final int mainType;
        final String configWays;
        final String apPrefix;
        final String nameEn;
        final String nameCn;
        final int sort;
        final List<Product> products = new ArrayList<>();

        Product(String typeId, String typeValue, int mainType, String configWays, String apPrefix, String nameEn,
                String nameCn, int sort) {
            this.typeId = typeId;
            this.typeValue = typeValue;
            this.mainType = mainType;
            this.configWays = configWays;
            this.apPrefix = apPrefix;
            this.nameEn = nameEn;
            this.nameCn = nameCn;
            this.sort = sort;
        }
    }

    private final List<Product> categories = new ArrayList<>();

    private ProductTree() {
        Product plugs = category("10", "STPlug", "Plugs and switches", "\u63d2\u5ea7\u548c\u5f00\u5173", 1);
        product(plugs, "1001", "0101", 0x01, "AP,WIFI", "STPlug", "Smart plug", "\u667a\u80fd\u63d2\u5ea7", 1);
        Product lights = category("20", "STlight", "Lights", "\u706f", 2);
        product(lights, "2001", "0802", 0x08, "BLUETOOTH,WIFI", "STlight", "Bluetooth light", "\u84dd\u7259\u706f", 1);
    }

    static void register(CloudServer server) {
        ProductTree tree = new ProductTree();
        server.http().route(PATH, (query, body) -> tree.answer());
    }

    private Product category(String typeId, String apPrefix, String nameEn, String nameCn, int sort) {
        Product c = new Product(typeId, null, 0, null, apPrefix, nameEn, nameCn, sort);
        categories.add(c);
        return c;
    }

    private Product product(Product category, String typeId, String typeValue, int mainType,
                                        String configWays, String apPrefix, String nameEn, String nameCn, int sort) {
        Product p = new Product(typeId, typeValue, mainType, configWays, apPrefix, nameEn, nameCn, sort);
        category.products.add(p);
        return p;
    }

    private String answer() {
        StringBuilder sb = new StringBuilder("{\"DataVersion\":\"").append(1).append("\",\"ProductTypeList\":");
        list(sb, categories);
        sb.append('}');
        return "{\"errorCode\":0,\"encryptWay\":\"None\",\"msg\":\"\",\"data\":" + HttpApi.quote(sb.toString()) + "}";
    }

    private static void list(StringBuilder sb, List<Product> nodes) {
        sb.append('[');
        for (int i = 0; i < nodes.size(); i++) {
            Product p = nodes.get(i);
            sb.append(i == 0 ? "" : ",").append("{\"TypeID\":").append(HttpApi.quote(p.typeId))
                    .append(",\"Sort\":").append(p.sort)
                    .append(",\"TypeName\":").append(HttpApi.quote(p.nameEn))
                    .append(",\"TypeEnglishName\":").append(HttpApi.quote(p.nameEn));
            if (p.typeValue != null) {
                sb.append(",\"TypeValue\":").append(HttpApi.quote(p.typeValue))
                        .append(",\"DevTypeValue\":").append(Integer.parseInt(p.typeValue, 16))
                        .append(",\"mainType\":").append(p.mainType)
                        .append(",\"DevConfigWay\":").append(HttpApi.quote(p.configWays));
            }
            sb.append(",\"MultilingualDescribes\":{\"EN\":").append(texts(p, p.nameEn))
                    .append(",\"CN\":").append(texts(p, p.nameCn)).append('}');
            if (!p.products.isEmpty()) {
                sb.append(",\"SubList\":");
                list(sb, p.products);
            }
            sb.append('}');
        }
        sb.append(']');
    }

    private static String texts(Product p, String name) {
        StringBuilder sb = new StringBuilder("{\"DevName\":").append(HttpApi.quote(name));
        if (p.apPrefix != null) {
            sb.append(",\"APPrefix\":").append(HttpApi.quote(p.apPrefix));
        }
        if (p.typeValue != null) {
            sb.append(",\"STAConfigDesp\":").append(HttpApi.quote("Hold the button for 5 s until the light flashes fast."))
                    .append(",\"APConfigDesp\":").append(HttpApi.quote("Hold the button for 10 s until the light flashes slowly."))
                    .append(",\"APConfigDesp2\":").append(HttpApi.quote("Join the Wi-Fi " + p.apPrefix + "_xxxx, then come back."));
        }
        return sb.append('}').toString();
    }
}
