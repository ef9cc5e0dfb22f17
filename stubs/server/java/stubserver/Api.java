// Stand-in for the app's API server: its endpoints, each reply worked out from the state and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Req;

/**
 * isSuccess is the string "1"/"0" for callers that compare strings or use BaseDataHandler, and a
 * boolean under security/agent/ (BaseBooleanHandler). Paths under m/p/security/ need the session
 * cookie that cas_security_check sets.
 */
final class Api {
    private static final String SEC = "/api/m/p/security/";
    private static final Set<String> SECURE = new HashSet<>(Arrays.asList(
            "agent/sitesList", "agent/listApply", "agent/markList", "agent/addApply", "agent/addMark",
            "agent/shopCreat", "agent/ownerList", "agent/delOwner", "agent/addOwner",
            "user/setaccount", "user/changepwd", "user/updateuserimage", "user/updatephonenum",
            "coupon/myStorecouponsList", "coupon/myStorecoupons"));
    /** Directory filters: request parameter = flag name in the seed. */
    private static final List<String> FILTERS = Arrays.asList(
            "league", "takeout", "send", "reserve", "group", "online", "ondoor");
    private static final int REVIEW_PAGE = 8;
    private static final int DIRECTORY_PAGE = 20;

    private final Store st;

    Api(Store st) {
        this.st = st;
    }

    Reply route(Req r) {
        String path = r.path;
        if (path.startsWith("/img/files/")) {
            return file(path.substring("/img/files/".length()));
        }
        switch (path) {
            case "/cas/login": return casLogin(r);
            case "/cas/logout": return logout(r, false);
            case "/api/cas_security_check": return ticketCheck(r);
            case "/api/m/p/user/logout": return logout(r, true);
            case "/api/m/p/user/regist": return json(regist(r));
            case "/api/m/p/user/addFeedback": return json(feedback(r));
            case "/api/m/p/category/get": return json(category(r));
            case "/api/m/p/business/list_v4": return json(directory(r, false));
            case "/api/m/p/search/keyword": return json(directory(r, true));
            case "/api/m/p/business/get": return json(business(r));
            case "/api/m/p/business/myCategory": return json(myCategory(r));
            case "/img/upload/mobile": return json(upload(r));
            case "/img/avatar/upload": return json(avatarUpload(r));
            case "/img/avatar/trimavatar": return json(trimAvatar(r));
            default: break;
        }
        String rest = path.startsWith(SEC) ? path.substring(SEC.length()) : "";
        if (!SECURE.contains(rest)) {
            return Reply.json(404, fail("接口不存在: " + path));
        }
        boolean agent = rest.startsWith("agent/");
        JsonObject u = st.sessionUser(r.sid);
        if (u == null) {
            return Reply.json(401, agent ? bfail("请先登录") : fail("请先登录"));
        }
        switch (rest) {
            case "agent/sitesList": return json(sites(u));
            case "agent/listApply": return json(listApply(r, u));
            case "agent/markList": return json(markList(r, u));
            case "agent/addApply": return json(addApply(r, u));
            case "agent/addMark": return json(addMark(r, u));
            case "agent/shopCreat": return json(shopCreate(r, u));
            case "agent/ownerList": return json(ownerList(r));
            case "agent/delOwner": return json(delOwner(r));
            case "agent/addOwner": return json(addOwner(r));
            case "user/setaccount": return json(setAccount(r, u));
            case "user/changepwd": return json(changePwd(r, u));
            case "user/updateuserimage": return json(updateImage(r, u));
            case "user/updatephonenum": return json(updatePhone(r, u));
            case "coupon/myStorecouponsList": return json(couponList(r));
            default: return json(coupon(r));
        }
    }

    // ---- reply helpers

    private static Reply json(JsonObject o) {
        return Reply.json(200, o);
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", "1");
        o.addProperty("errorMessage", "");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", "0");
        o.addProperty("errorMessage", message);
        return o;
    }

    private static JsonObject bok() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        o.addProperty("errorMessage", "");
        return o;
    }

    private static JsonObject bfail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", false);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static JsonObject bdata(JsonArray rows) {
        JsonObject o = bok();
        o.add("data", rows);
        return o;
    }

    private static JsonArray page(List<JsonObject> rows, long page, int size, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        long from = (Math.max(page, 1) - 1) * size;
        for (long i = from; i < rows.size() && i < from + size; i++) {
            out.add(view.apply(rows.get((int) i)));
        }
        return out;
    }

    // ---- login and session

    private Reply casLogin(Req r) {
        JsonObject u = null;
        String openId = r.p("openId");
        if (!openId.isEmpty()) {
            u = Store.find(st.users, "openid", openId);
            if (u == null) {
                String nick = r.p("nickname");
                u = st.newUser("", "", nick.isEmpty() ? "用户" + openId : nick);
                u.addProperty("openid", openId);
            }
        } else if (!r.p("username").isEmpty()) {
            JsonObject found = Store.find(st.users, "username", r.p("username"));
            String pwd = found == null ? "" : Store.s(found, "password");
            if (!pwd.isEmpty() && pwd.equals(r.p("password"))) {
                u = found;
            }
        }
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("state", "0");
            o.addProperty("errorMessage", "用户名或密码错误");
            return json(o);
        }
        String ticket = "ST-" + st.token();
        st.tickets.put(ticket, Store.s(u, "userid"));
        String service = r.p("service").isEmpty() ? r.base + "api/cas_security_check" : r.p("service");
        o.addProperty("state", "1");
        o.addProperty("redirectUrl", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
        return json(o);
    }

    private Reply ticketCheck(Req r) {
        JsonObject u = st.user(st.tickets.remove(r.p("ticket")));
        if (u == null) {
            return json(fail("登录票据无效或已使用"));
        }
        String sid = st.token();
        st.sessions.put(sid, Store.s(u, "userid"));
        u.addProperty("lastlogindate", Store.now());
        JsonObject user = new JsonObject();
        for (String k : new String[] {"userid", "name", "phoneNum", "avatar", "default_plotId", "default_plotName"}) {
            user.addProperty(k, Store.s(u, k));
        }
        user.add("plotList", Store.arr(u, "plotList").deepCopy());
        JsonObject o = ok();
        o.add("user", user);
        Reply reply = json(o);
        reply.cookie = "JSESSIONID=" + sid + "; Path=/";
        return reply;
    }

    private Reply logout(Req r, boolean api) {
        JsonObject u = st.sessionUser(r.sid);
        if (r.sid != null) {
            st.sessions.remove(r.sid);
        }
        JsonObject o = ok();
        if (api) {
            o.addProperty("sitename", u == null ? "" : Store.s(u, "default_plotName"));
        } else {
            o.addProperty("state", "1");
        }
        Reply reply = json(o);
        reply.cookie = "JSESSIONID=; Path=/; Max-Age=0";
        return reply;
    }

    // ---- user

    private JsonObject regist(Req r) {
        String account = r.p("email");
        if (account.isEmpty() || r.p("pwd").isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (Store.find(st.users, "username", account) != null) {
            return fail("该账号已被注册");
        }
        JsonObject u = st.newUser(account, r.p("pwd"), r.p("username").isEmpty() ? account : r.p("username"));
        u.addProperty(account.contains("@") ? "email" : "phoneNum", account);
        return ok();
    }

    private JsonObject feedback(Req r) {
        if (r.p("content").isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("content", r.p("content"));
        f.addProperty("call", r.p("call"));
        f.addProperty("type", r.p("type"));
        f.addProperty("userid", st.sessions.containsKey(r.sid) ? st.sessions.get(r.sid) : "");
        f.addProperty("time", Store.now());
        st.feedback.add(f);
        return ok();
    }

    private JsonObject setAccount(Req r, JsonObject u) {
        if (r.p("name").isEmpty()) {
            return fail("昵称不能为空");
        }
        u.addProperty("name", r.p("name"));
        return ok();
    }

    private JsonObject changePwd(Req r, JsonObject u) {
        if (!Store.s(u, "password").equals(r.p("oldpwd"))) {
            return fail("原密码错误");
        }
        if (r.p("newpwd").isEmpty()) {
            return fail("新密码不能为空");
        }
        u.addProperty("password", r.p("newpwd"));
        return ok();
    }

    private JsonObject updateImage(Req r, JsonObject u) {
        if (r.p("imageurl").isEmpty()) {
            return fail("头像地址不能为空");
        }
        u.addProperty("avatar", r.p("imageurl"));
        return ok();
    }

    /** Without validateCode: sends a code (printed as the SMS). With it: binds the number. */
    private JsonObject updatePhone(Req r, JsonObject u) {
        String phone = r.p("phonenumber");
        String userid = Store.s(u, "userid");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        JsonObject holder = Store.find(st.users, "phoneNum", phone);
        if (holder != null && holder != u) {
            return fail("该手机号已绑定其他账号");
        }
        String key = userid + "|" + phone;
        if (r.p("validateCode").isEmpty()) {
            String code = st.code();
            st.codes.put(key, code);
            System.out.println("SMS to " + phone + ": " + code);
            return ok();
        }
        if (!r.p("validateCode").equals(st.codes.get(key))) {
            return fail("验证码错误");
        }
        st.codes.remove(key);
        u.addProperty("phoneNum", phone);
        return ok();
    }

    // ---- agent

    private JsonObject sites(JsonObject u) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : st.sites) {
            if (Store.s(s, "_agent").equals(Store.s(u, "userid"))) {
                rows.add(Store.pub(s));
            }
        }
        return bdata(rows);
    }

    /** The site named by site_id when the logged-in agent runs it, else null. */
    private JsonObject agentSite(Req r, JsonObject u) {
        JsonObject site = Store.findId(st.sites, "site_id", r.n("site_id"));
        return site != null && Store.s(site, "_agent").equals(Store.s(u, "userid")) ? site : null;
    }

    private JsonObject listApply(Req r, JsonObject u) {
        JsonObject site = agentSite(r, u);
        if (site == null) {
            return bfail("站点不存在或不归您管理");
        }
        String status = r.p("status");
        if (!Arrays.asList("all", "shop", "gov").contains(status)) {
            return bfail("未知的申请类型: " + status);
        }
        boolean audited = r.p("audit_status").equals("audit");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.applications) {
            long isshop = Store.l(a, "isshop");
            if (Store.l(a, "_site") == Store.l(site, "site_id")
                    && (a.has("_decided") && a.get("_decided").getAsBoolean()) == audited
                    && (status.equals("all") || (status.equals("shop") ? isshop == 1 : isshop == 0))) {
                rows.add(a);
            }
        }
        newestFirst(rows, "archive_id");
        return bdata(page(rows, r.n("page"), REVIEW_PAGE, Store::pub));
    }

    private JsonObject markList(Req r, JsonObject u) {
        JsonObject site = agentSite(r, u);
        if (site == null) {
            return bfail("站点不存在或不归您管理");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.marks) {
            if (Store.l(m, "site_id") == Store.l(site, "site_id") && Store.l(m, "status_code") == r.n("status")) {
                rows.add(m);
            }
        }
        newestFirst(rows, "id");
        return bdata(page(rows, r.n("page"), REVIEW_PAGE, Store::pub));
    }

    private static void newestFirst(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.l(b, key), Store.l(a, key));
            }
        });
    }

    private JsonObject addApply(Req r, JsonObject u) {
        JsonObject site = agentSite(r, u);
        if (site == null) {
            return bfail("站点不存在或不归您管理");
        }
        JsonObject a = Store.findId(st.applications, "archive_id", r.n("archive_id"));
        if (a == null || Store.l(a, "_site") != Store.l(site, "site_id")
                || (!r.p("business_id").isEmpty() && Store.l(a, "id") != r.n("business_id"))) {
            return bfail("申请不存在");
        }
        if (a.has("_decided") && a.get("_decided").getAsBoolean()) {
            return bfail("该申请已审核");
        }
        String memo = r.p("audit_memo");
        if (!memo.equals("1") && !memo.equals("0")) {
            return bfail("审核结果无效");
        }
        // 0 is left for undecided ones: the app's review list hides the result of a 0 row.
        a.addProperty("audit_status", memo.equals("1") ? 1 : 2);
        a.addProperty("audit_memo", memo.equals("1") ? "审核通过" : "审核未通过");
        a.addProperty("audit_time", Store.now());
        a.addProperty("auditor_uid", Store.l(u, "userid"));
        if (!r.p("apply_type").isEmpty()) {
            a.addProperty("apply_type", r.p("apply_type"));
        }
        a.addProperty("_decided", true);
        return bok();
    }

    private JsonObject addMark(Req r, JsonObject u) {
        JsonObject site = agentSite(r, u);
        if (site == null) {
            return bfail("站点不存在或不归您管理");
        }
        JsonObject m = Store.findId(st.marks, "id", r.n("mark_id"));
        if (m == null || Store.l(m, "site_id") != Store.l(site, "site_id")) {
            return bfail("标注不存在");
        }
        if (Store.l(m, "status_code") == 10) {
            return bfail("该标注已审核通过");
        }
        m.addProperty("status_code", 10);
        m.addProperty("updated_time", Store.now());
        return bok();
    }

    private JsonObject shopCreate(Req r, JsonObject u) {
        JsonObject site = agentSite(r, u);
        if (site == null) {
            return bfail("站点不存在或不归您管理");
        }
        String name = r.p("business_name");
        String phone = r.p("phone");
        String main = r.p("mainbusiness");
        double lng = number(r.p("lng"));
        double lat = number(r.p("lat"));
        if (name.isEmpty() || phone.isEmpty() || main.isEmpty()) {
            return bfail("店铺名称、联系电话和主营业务不能为空");
        }
        if (lng == 0 || lat == 0) {
            return bfail("请标注地图");
        }
        long id = Store.nextId(st.businesses, "id");
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("cat", main);
        b.addProperty("major", main);
        b.addProperty("address", r.p("address"));
        b.addProperty("lng", lng);
        b.addProperty("lat", lat);
        b.addProperty("score", 0);
        b.addProperty("phone", phone);
        b.addProperty("hours", "");
        b.addProperty("logo", r.p("imagepath"));
        b.addProperty("site", Store.l(site, "site_id"));
        b.add("flags", new JsonArray());
        b.add("owners", new JsonArray());
        st.businesses.add(b);

        JsonObject a = new JsonObject();
        a.addProperty("archive_id", Store.nextId(st.applications, "archive_id"));
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("hot_line", phone);
        a.addProperty("address", r.p("address"));
        a.addProperty("majorbusiness", main);
        a.addProperty("longitude", lng);
        a.addProperty("latitude", lat);
        a.addProperty("logo", r.p("imagepath"));
        a.addProperty("isshop", 1);
        a.addProperty("audit_status", 0);
        a.addProperty("apply_type", "create");
        a.addProperty("applyer_uid", Store.l(u, "userid"));
        a.addProperty("createddate", Store.now());
        a.addProperty("_site", Store.l(site, "site_id"));
        a.addProperty("_decided", false);
        st.applications.add(a);
        return bok();
    }

    private JsonObject ownerList(Req r) {
        JsonObject b = Store.findId(st.businesses, "id", r.n("business_id"));
        if (b == null) {
            return bfail("商家不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement name : Store.arr(b, "owners")) {
            JsonObject u = Store.find(st.users, "username", name.getAsString());
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Store.l(u, "userid"));
            o.addProperty("uname", Store.s(u, "username"));
            o.addProperty("realname", Store.s(u, "realname"));
            o.addProperty("avatar", Store.s(u, "avatar"));
            o.addProperty("gender", Store.l(u, "gender"));
            o.addProperty("registereddate", Store.s(u, "registereddate"));
            o.addProperty("lastlogindate", Store.s(u, "lastlogindate"));
            o.addProperty("isowner", true);
            o.addProperty("business_id", Store.l(b, "id"));
            rows.add(o);
        }
        return bdata(rows);
    }

    private JsonObject delOwner(Req r) {
        JsonObject b = Store.findId(st.businesses, "id", r.n("business_id"));
        if (b == null) {
            return bfail("商家不存在");
        }
        JsonArray owners = Store.arr(b, "owners");
        for (int i = 0; i < owners.size(); i++) {
            if (owners.get(i).getAsString().equals(r.p("user_name"))) {
                owners.remove(i);
                return bok();
            }
        }
        return bfail("该用户不是此商家的店主");
    }

    private JsonObject addOwner(Req r) {
        JsonObject b = Store.findId(st.businesses, "id", r.n("business_id"));
        String name = r.p("user_name");
        if (b == null) {
            return bfail("商家不存在");
        }
        if (name.isEmpty()) {
            return bfail("请输入用户名");
        }
        if (Store.find(st.users, "username", name) == null) {
            return bfail("用户不存在");
        }
        JsonArray owners = Store.arr(b, "owners");
        if (Store.contains(owners, name)) {
            return bfail("该用户已是店主");
        }
        owners.add(name);
        return bok();
    }

    // ---- coupons

    private JsonObject couponList(Req r) {
        JsonObject b = Store.findId(st.businesses, "id", r.n("business_id"));
        if (b == null) {
            return fail("商家不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : st.coupons) {
            if (Store.l(c, "_business") == Store.l(b, "id")) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"coupon_id", "title", "total_publish_quantity", "received_quantity"}) {
                    o.add(k, c.get(k));
                }
                rows.add(o);
            }
        }
        JsonObject o = ok();
        o.add("couponList", rows);
        return o;
    }

    private JsonObject coupon(Req r) {
        JsonObject c = Store.findId(st.coupons, "coupon_id", r.n("coupon_id"));
        if (c == null) {
            return fail("优惠券不存在");
        }
        JsonObject o = ok();
        o.add("couponList", Store.pub(c));
        return o;
    }

    // ---- directory

    private JsonObject category(Req r) {
        String name = r.p("name");
        List<JsonObject> rows;
        if (name.isEmpty() || name.equals("全部")) {
            rows = st.children(0);
        } else {
            JsonObject c = st.category(name);
            if (c == null) {
                return fail("分类不存在: " + name);
            }
            rows = st.children(Store.l(c, "category_id"));
        }
        JsonArray names = new JsonArray();
        for (JsonObject c : rows) {
            names.add(Store.s(c, "category_name"));
        }
        JsonObject o = ok();
        o.add("category", names);
        return o;
    }

    private JsonObject myCategory(Req r) {
        long parent = r.n("parent_id");
        if (parent != 0 && Store.findId(st.categories, "category_id", parent) == null) {
            return fail("分类不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : st.children(parent)) {
            JsonObject o = Store.pub(c);
            o.addProperty("category_hasChildren", !st.children(Store.l(c, "category_id")).isEmpty());
            rows.add(o);
        }
        JsonObject o = ok();
        o.add("categoryList", rows);
        return o;
    }

    private static boolean flag(JsonObject b, String name) {
        return Store.contains(Store.arr(b, "flags"), name);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * list_v4 (businesses of category cat) and search/keyword (keyword in name, main business,
     * address), both within site_id when one is given.
     */
    private JsonObject directory(Req r, boolean search) {
        String key = search ? r.p("keyword").toLowerCase() : r.p("cat");
        double lng = number(r.p("lng"));
        double lat = number(r.p("lat"));
        final Map<JsonObject, Double> distance = new IdentityHashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        long site = r.n("site_id");
        for (JsonObject b : st.businesses) {
            boolean match = (site <= 0 || Store.l(b, "site") == site) && (search
                    ? (Store.s(b, "name") + "\n" + Store.s(b, "major") + "\n" + Store.s(b, "address")).toLowerCase().contains(key)
                    : st.inCategory(b, key));
            for (String f : FILTERS) {
                match &= !r.p(f).equals("1") || flag(b, f);
            }
            if (match) {
                rows.add(b);
                distance.put(b, metres(lat, lng, Store.d(b, "lat"), Store.d(b, "lng")));
            }
        }
        final boolean byScore = r.p("order").equals("2");
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = byScore ? Double.compare(Store.d(b, "score"), Store.d(a, "score")) : 0;
                c = c != 0 ? c : Double.compare(distance.get(a), distance.get(b));
                return c != 0 ? c : Long.compare(Store.l(a, "id"), Store.l(b, "id"));
            }
        });
        JsonObject o = ok();
        o.addProperty("count", rows.size());
        o.add("business", page(rows, r.n("page"), DIRECTORY_PAGE, new Function<JsonObject, JsonObject>() {
            public JsonObject apply(JsonObject b) {
                JsonObject s = new JsonObject();
                s.addProperty("business_id", Store.l(b, "id"));
                s.addProperty("business_name", Store.s(b, "name"));
                s.addProperty("sub_title", flag(b, "takeout") ? "外卖送餐" : flag(b, "send") ? "送货上门"
                        : flag(b, "reserve") ? "在线预约" : "");
                s.addProperty("address", Store.s(b, "address"));
                s.addProperty("lng", Store.d(b, "lng"));
                s.addProperty("lat", Store.d(b, "lat"));
                s.addProperty("distance", Math.round(distance.get(b)));
                s.addProperty("is_vip", flag(b, "vip") ? 1 : 0);
                s.addProperty("is_group", flag(b, "group") ? 1 : 0);
                s.addProperty("is_league", flag(b, "league") ? 1 : 0);
                s.addProperty("league_notice", Store.s(b, "league_notice"));
                s.addProperty("majorbusiness", Store.s(b, "major"));
                s.addProperty("logo", Store.s(b, "logo"));
                s.addProperty("phone_number", Store.s(b, "phone"));
                s.addProperty("score_summary", Store.d(b, "score"));
                return s;
            }
        }));
        return o;
    }

    private JsonObject business(Req r) {
        JsonObject b = Store.findId(st.businesses, "id", r.n("busid"));
        if (b == null) {
            return fail("商家不存在");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", Store.l(b, "id"));
        s.addProperty("business_name", Store.s(b, "name"));
        s.addProperty("logo", Store.s(b, "logo"));
        s.addProperty("longitude", Store.d(b, "lng"));
        s.addProperty("latitude", Store.d(b, "lat"));
        s.addProperty("address", Store.s(b, "address"));
        s.addProperty("hot_line", Store.s(b, "phone"));
        s.addProperty("majorbusiness", Store.s(b, "major"));
        s.addProperty("score_summary", Store.d(b, "score"));
        s.addProperty("business_hour", Store.s(b, "hours"));
        s.addProperty("profile", Store.s(b, "profile"));
        s.addProperty("league_notice", Store.s(b, "league_notice"));
        s.addProperty("istakeout", flag(b, "takeout") ? 1 : 0);
        s.addProperty("allow_ondoor", flag(b, "ondoor") ? 1 : 0);
        s.addProperty("allow_reserve", flag(b, "reserve") ? 1 : 0);
        s.addProperty("is_vip", flag(b, "vip") ? 1 : 0);
        s.addProperty("is_league", flag(b, "league") ? 1 : 0);
        JsonArray owners = Store.arr(b, "owners");
        JsonObject owner = owners.size() == 0 ? null : Store.find(st.users, "username", owners.get(0).getAsString());
        if (owner != null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(owner, "userid"));
            o.addProperty("name", Store.s(owner, "name"));
            o.addProperty("avatar", Store.s(owner, "avatar"));
            s.add("owner", o);
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject c : st.coupons) {
            if (Store.l(c, "_business") == Store.l(b, "id")) {
                JsonObject o = new JsonObject();
                o.add("coupon_id", c.get("coupon_id"));
                o.add("title", c.get("title"));
                o.addProperty("is_receive", "0");
                coupons.add(o);
            }
        }
        s.add("couponList", coupons);
        JsonObject o = ok();
        o.add("business", s);
        return o;
    }

    // ---- images

    private static String ext(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "jpg" : fileName.substring(dot + 1);
    }

    private static JsonObject imageFail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", error);
        return o;
    }

    private JsonObject upload(Req r) {
        byte[] data = r.files.get("Filedata");
        if (r.p("key").isEmpty()) {
            return imageFail("缺少上传密钥");
        }
        if (data == null || data.length == 0) {
            return imageFail("没有上传文件");
        }
        String name = st.storeFile(data, "f", ext(r.fileNames.get("Filedata")));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("error", "");
        o.addProperty("file", r.base + "img/files/" + name);
        o.addProperty("server", r.base + "img/files/");
        o.addProperty("thumbnail", r.base + "img/files/" + name);
        return o;
    }

    private JsonObject avatarUpload(Req r) {
        byte[] data = r.files.get("Filedata");
        String uid = r.p("uid");
        if (r.p("key").isEmpty()) {
            return imageFail("缺少上传密钥");
        }
        if (st.user(uid) == null) {
            return imageFail("用户不存在");
        }
        if (data == null || data.length == 0) {
            return imageFail("没有上传文件");
        }
        String ext = ext(r.fileNames.get("Filedata"));
        String name = st.storeFile(data, "a", ext);
        st.avatars.put(uid, name);
        BufferedImage img = decode(data);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("error", 0);
        o.addProperty("server", r.base + "img/files/");
        o.addProperty("filename", name);
        o.addProperty("url", r.base + "img/files/" + name);
        o.addProperty("thumbnail", r.base + "img/files/" + name);
        o.addProperty("width", img == null ? 0 : img.getWidth());
        o.addProperty("height", img == null ? 0 : img.getHeight());
        o.addProperty("size", data.length);
        o.addProperty("format", ext);
        return o;
    }

    private static BufferedImage decode(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    /** Scales the user's last uploaded avatar to width aw (when needscale=yes) and stores it. */
    private JsonObject trimAvatar(Req r) {
        String uid = r.p("uid");
        String source = st.avatars.get(uid);
        if (source == null) {
            return imageFail("请先上传头像");
        }
        BufferedImage img = decode(st.files.get(source));
        if (img == null) {
            return imageFail("无法读取头像图片");
        }
        long aw = r.n("aw");
        int width = aw > 0 && r.p("needscale").equals("yes") ? (int) aw : img.getWidth();
        int height = Math.max(1, (int) Math.round((double) img.getHeight() * width / img.getWidth()));
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.drawImage(img, 0, 0, width, height, null);
        g.dispose();
        String ext = r.p("ext").toLowerCase().replaceAll("^\\.", "");
        ext = ext.equals("png") ? "png" : "jpg";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, ext.equals("png") ? "png" : "jpeg", bytes);
        } catch (IOException e) {
            return imageFail("头像保存失败");
        }
        String name = st.storeFile(bytes.toByteArray(), "avatar" + uid + "_" + width + "_", ext);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("server", r.base + "img/files");
        o.addProperty("avatar0", name);
        return o;
    }

    private Reply file(String name) {
        byte[] data = st.files.get(name);
        if (data == null) {
            return Reply.json(404, fail("文件不存在: " + name));
        }
        String ext = ext(name).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, data, type);
    }
}
