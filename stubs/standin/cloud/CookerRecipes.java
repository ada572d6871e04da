// Stand-in for the vendor's cloud server (not part of the app): the cooker's HTTP API. It keeps a small recipe
// book of its own (categories, recipes, their pictures) and answers CookerApi/CookerRecipe/Home, RecipeListByCategoryID,
// Search, Detail and RecipeImgs from it, and CookerApi/Cooker/CookerRecord from the cooking records of the asking
// user's virtual cooker. JSON names as the app's HttpRequest/Cooker requests and HttpResponse/cooker beans have them.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public final class CookerRecipes {

    static final int ERR_NOT_FOUND = 1;
    /** The name the records give a program cooked with custom settings (recipe 0). */
    public static final String CUSTOM_NAME = "Custom cooking";

    /** A recipe: temperature in whole °C, duration in minutes, cook type 3 = heat and keep warm. */
    public static final class Recipe {
        public final int id;
        public final int category;
        public final String name;
        public final int temperature;
        public final int duration;
        final boolean hot;
        final String tags;
        final String[] ingredients;
        final String[] steps;
        final Color color;

        Recipe(int id, int category, String name, int temperature, int duration, boolean hot, String tags,
               String[] ingredients, String[] steps, Color color) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.temperature = temperature;
            this.duration = duration;
            this.hot = hot;
            this.tags = tags;
            this.ingredients = ingredients;
            this.steps = steps;
            this.color = color;
        }
    }

    static final class Category {
        final int id;
        final String name;
        final Color color;

        Category(int id, String name, Color color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
    }

    static final List<Category> CATEGORIES = Arrays.asList(
            new Category(1, "Meat", new Color(0xC62828)),
            new Category(2, "Fish", new Color(0x1565C0)),
            new Category(3, "Eggs", new Color(0xF9A825)));

    public static final List<Recipe> RECIPES = Arrays.asList(
            new Recipe(101, 1, "Sous-vide steak", 56, 120, true, "beef steak",
                    new String[]{"2 beef steaks", "salt", "pepper", "butter"},
                    new String[]{"Season and vacuum-seal the steaks.", "Cook in the water bath.", "Sear briefly in hot butter."},
                    new Color(0x8D3B2F)),
            new Recipe(102, 1, "Slow-cooked pork belly", 65, 480, false, "pork",
                    new String[]{"1 kg pork belly", "soy sauce", "ginger"},
                    new String[]{"Marinate the pork belly.", "Seal and cook slowly.", "Crisp the skin under the grill."},
                    new Color(0xD7A07A)),
            new Recipe(201, 2, "Salmon fillet", 50, 30, true, "salmon fish",
                    new String[]{"2 salmon fillets", "lemon", "dill"},
                    new String[]{"Season the fillets with dill.", "Seal with a slice of lemon.", "Cook and serve."},
                    new Color(0xFF8A65)),
            new Recipe(202, 2, "Cod with lemon", 54, 35, false, "cod fish",
                    new String[]{"2 cod loins", "lemon", "olive oil"},
                    new String[]{"Brush the cod with oil.", "Seal with lemon zest.", "Cook and serve."},
                    new Color(0xECEFF1)),
            new Recipe(301, 3, "Soft-boiled eggs", 63, 45, true, "egg breakfast",
                    new String[]{"4 eggs"},
                    new String[]{"Lower the eggs into the bath.", "Cook.", "Crack and serve."},
                    new Color(0xFFF59D)));

    private CookerRecipes() {
    }

    static void register(CloudServer server) throws IOException {
        HttpApi http = server.http();
        String base = "http://127.0.0.1:" + http.port() + "/";
        for (Recipe r : RECIPES) {
            http.file(imagePath(r.id, 0), "image/png", picture(r.color, 0));
            http.file(imagePath(r.id, 1), "image/png", picture(r.color, 1));
        }
        for (Category c : CATEGORIES) {
            http.file(iconPath(c.id), "image/png", picture(c.color, 2));
        }
        http.route("CookerApi/CookerRecipe/Home", (query, body) -> {
            JsonObject req = HttpApi.json(body);
            int hotCount = number(req, "HotRecipeCount", RECIPES.size());
            int perCategory = number(req, "CategoryRecipeCount", RECIPES.size());
            JsonArray hot = new JsonArray();
            for (Recipe r : RECIPES) {
                if (r.hot && hot.size() < hotCount) {
                    hot.add(summary(r, base));
                }
            }
            JsonArray categories = new JsonArray();
            for (Category c : CATEGORIES) {
                JsonObject category = new JsonObject();
                category.addProperty("CookerRecipeCategoryID", c.id);
                category.addProperty("CookerRecipeCategoryName", c.name);
                category.addProperty("IconUrl", base + iconPath(c.id));
                JsonArray list = new JsonArray();
                for (Recipe r : inCategory(c.id)) {
                    if (list.size() < perCategory) {
                        list.add(summary(r, base));
                    }
                }
                category.add("RecipeList", list);
                categories.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("HotRecipeList", hot);
            data.add("RecipeCategoryList", categories);
            return ok(data);
        });
        http.route("CookerApi/CookerRecipe/RecipeListByCategoryID", (query, body) -> {
            JsonObject req = HttpApi.json(body);
            return ok(page(inCategory(number(req, "CookerRecipeCategoryID", 0)), req, base));
        });
        http.route("CookerApi/CookerRecipe/Search", (query, body) -> {
            JsonObject req = HttpApi.json(body);
            return ok(page(search(HttpApi.string(req, "Keyword")), req, base));
        });
        http.route("CookerApi/CookerRecipe/Detail", (query, body) -> {
            Recipe r = recipe(number(HttpApi.json(body), "CookerRecipeID", 0));
            return r == null ? notFound("no such recipe") : ok(detail(r, base));
        });
        http.route("CookerApi/CookerRecipe/RecipeImgs", (query, body) -> {
            Recipe r = recipe(number(HttpApi.json(body), "CookerRecipeID", 0));
            if (r == null) {
                return notFound("no such recipe");
            }
            JsonArray urls = new JsonArray();
            urls.add(base + imagePath(r.id, 0));
            urls.add(base + imagePath(r.id, 1));
            return ok(urls);
        });
        http.route("CookerApi/Cooker/CookerRecord", (query, body) -> {
            JsonObject req = HttpApi.json(body);
            Account a = server.accountByUid(number(req, "UID", 0));
            VirtualDevice d = a == null ? null : a.device(number(req, "DID", 0));
            if (d == null || d.cooker() == null) {
                return notFound("no such cooker");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (VirtualCooker.Record record : d.cooker().records()) {
                Account cook = server.accountByUid(record.startedBy);
                rows.add(record(record, d.did(), cook == null ? "" : cook.name()));
            }
            return ok(page(rows, req));
        });
    }

    /** Recipes whose name or tags contain every word of the keyword (any case); an empty keyword finds all. */
    public static List<Recipe> search(String keyword) {
        List<Recipe> found = new ArrayList<>();
        String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Recipe r : RECIPES) {
            String text = (r.name + " " + r.tags).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(r);
            }
        }
        return found;
    }

    public static Recipe recipe(int id) {
        for (Recipe r : RECIPES) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    static List<Recipe> inCategory(int category) {
        List<Recipe> list = new ArrayList<>();
        for (Recipe r : RECIPES) {
            if (r.category == category) {
                list.add(r);
            }
        }
        return list;
    }

    private static String categoryName(int id) {
        for (Category c : CATEGORIES) {
            if (c.id == id) {
                return c.name;
            }
        }
        return "";
    }

    /** A recipe as the lists carry it (RecipeBean without the texts). */
    private static JsonObject summary(Recipe r, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("CookerRecipeID", r.id);
        o.addProperty("CookerRecipeName", r.name);
        o.addProperty("ImageUrl", base + imagePath(r.id, 0));
        o.addProperty("IsCustom", 0);
        o.addProperty("IsHot", r.hot ? 1 : 0);
        o.addProperty("CookerRecipeCategoryID", r.category);
        o.addProperty("CookerRecipeCategoryName", categoryName(r.category));
        o.addProperty("Temperature", r.temperature);
        o.addProperty("Duration", r.duration);
        o.addProperty("Tags", r.tags);
        return o;
    }

    /** The whole recipe: description, ingredients and steps as the HTML the detail screen's web views show. */
    private static JsonObject detail(Recipe r, String base) {
        JsonObject o = summary(r, base);
        o.addProperty("Description", "<p>" + r.name + ": " + r.duration + " min at " + r.temperature + " &deg;C.</p>");
        o.addProperty("Ingredients", list("ul", r.ingredients));
        o.addProperty("Step", list("ol", r.steps));
        return o;
    }

    private static String list(String tag, String[] items) {
        StringBuilder sb = new StringBuilder("<").append(tag).append(">");
        for (String item : items) {
            sb.append("<li>").append(item).append("</li>");
        }
        return sb.append("</").append(tag).append(">").toString();
    }

    /** A CookerRecord; the nick name is the one of who started the program from the app ("" = on the panel). */
    private static JsonObject record(VirtualCooker.Record r, int did, String cook) {
        Recipe recipe = recipe(r.recipeId);
        JsonObject o = new JsonObject();
        o.addProperty("CookerRecipeName", recipe == null ? CUSTOM_NAME : recipe.name);
        o.addProperty("NickName", cook);
        o.addProperty("DID", did);
        o.addProperty("CookerType", r.cookType);
        o.addProperty("CookerSerial", r.serial);
        o.addProperty("Temperature", r.temperature);
        o.addProperty("Duration", r.duration);
        o.addProperty("StartTime", r.startTime);
        o.addProperty("EndTime", r.endTime);
        o.addProperty("KeepWarmEndTime", r.keepWarmEndTime);
        o.addProperty("IsKeepWarm", r.isKeepWarm);
        o.addProperty("CookerRecipeID", r.recipeId);
        o.addProperty("CreateBy", cook);
        o.addProperty("CookerState", r.state);
        return o;
    }

    private static JsonObject page(List<Recipe> recipes, JsonObject req, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Recipe r : recipes) {
            rows.add(summary(r, base));
        }
        return page(rows, req);
    }

    /** {TotalCount, Rows} of page PageNumber (from 1) of PageSize rows. */
    private static JsonObject page(List<JsonObject> all, JsonObject req) {
        int size = Math.max(1, number(req, "PageSize", 10));
        int from = (Math.max(1, number(req, "PageNumber", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            rows.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", all.size());
        data.add("Rows", rows);
        return data;
    }

    private static int number(JsonObject o, String name, int otherwise) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
    }

    private static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o.toString();
    }

    private static String notFound(String msg) {
        return "{\"errorCode\":" + ERR_NOT_FOUND + ",\"msg\":" + HttpApi.quote(msg) + ",\"data\":null}";
    }

    static String imagePath(int recipe, int index) {
        return "CookerApi/RecipeImage/" + recipe + "_" + index + ".png";
    }

    static String iconPath(int category) {
        return "CookerApi/CategoryIcon/" + category + ".png";
    }

    /** A 160x120 PNG in the recipe's colour: a plate (shape 0), a bowl (1) or a round icon (2). */
    private static byte[] picture(Color color, int shape) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 120);
        g.setColor(color);
        if (shape == 0) {
            g.fillOval(30, 10, 100, 100);
        } else if (shape == 1) {
            g.fillArc(20, -20, 120, 120, 180, 180);
        } else {
            g.fillOval(55, 35, 50, 50);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
