// Stand-in for the app's API server: its in-memory state, loaded from stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Records are the seed's JSON objects, kept as they are and changed in place. Keys that start with
 * "_" are the server's own (owner of a site, site of an application, decided flag) and are left
 * out of replies by {@link #pub}.
 */
final class Store {
    final List<JsonObject> users, sites, applications, marks, categories, businesses, coupons;
    final List<JsonObject> feedback = new ArrayList<>();
    /** one-time login ticket → userid */
    final Map<String, String> tickets = new HashMap<>();
    /** JSESSIONID → userid */
    final Map<String, String> sessions = new HashMap<>();
    /** userid|phone → the code sent by "SMS" */
    final Map<String, String> codes = new HashMap<>();
    /** stored file name → bytes, served under img/files/ */
    final Map<String, byte[]> files = new HashMap<>();
    /** userid → file name of the avatar last uploaded for trimming */
    final Map<String, String> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int fileSeq;

    Store() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json is not on the class path");
        }
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        users = list(seed, "users");
        sites = list(seed, "sites");
        applications = list(seed, "applications");
        marks = list(seed, "marks");
        categories = list(seed, "categories");
        businesses = list(seed, "businesses");
        coupons = list(seed, "coupons");
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    // ---- field access

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        return num(s(o, k));
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A whole number, or -1 when the text is not one. */
    static long num(String text) {
        try {
            return text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return c;
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject o : rows) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject findId(List<JsonObject> rows, String key, long id) {
        for (JsonObject o : rows) {
            if (l(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    static long nextId(List<JsonObject> rows, String key) {
        long max = 0;
        for (JsonObject o : rows) {
            max = Math.max(max, l(o, key));
        }
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- users and sessions

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    JsonObject user(String userid) {
        return userid == null ? null : find(users, "userid", userid);
    }

    JsonObject sessionUser(String sid) {
        return sid == null ? null : user(sessions.get(sid));
    }

    JsonObject newUser(String username, String password, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", String.valueOf(nextId(users, "userid")));
        u.addProperty("username", username);
        u.addProperty("password", password);
        u.addProperty("name", name);
        u.addProperty("phoneNum", "");
        u.addProperty("avatar", "");
        u.addProperty("realname", "");
        u.addProperty("gender", 0);
        u.addProperty("registereddate", now());
        u.addProperty("lastlogindate", "");
        u.addProperty("default_plotId", "");
        u.addProperty("default_plotName", "");
        u.add("plotList", new JsonArray());
        users.add(u);
        return u;
    }

    // ---- categories

    JsonObject category(String name) {
        return find(categories, "category_name", name);
    }

    List<JsonObject> children(long parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories) {
            if (l(c, "category_parent_id") == parentId) {
                out.add(c);
            }
        }
        return out;
    }

    /** True when the business's category is the named one or lies below it. */
    boolean inCategory(JsonObject business, String name) {
        if (name.isEmpty() || name.equals("全部")) {
            return true;
        }
        String cat = s(business, "cat");
        for (int depth = 0; depth < 10 && !cat.isEmpty(); depth++) {
            if (cat.equals(name)) {
                return true;
            }
            JsonObject c = category(cat);
            JsonObject parent = c == null ? null : findId(categories, "category_id", l(c, "category_parent_id"));
            cat = parent == null ? "" : s(parent, "category_name");
        }
        return false;
    }

    // ---- files

    String storeFile(byte[] data, String prefix, String ext) {
        String clean = ext == null ? "" : ext.toLowerCase().replaceAll("^\\.", "");
        if (!clean.matches("[a-z0-9]{1,5}")) {
            clean = "jpg";
        }
        String name = prefix + (++fileSeq) + "." + clean;
        files.put(name, data);
        return name;
    }
}
