/*
 * Stand-in for the app's server (the real one can't be had): a small working replacement on the
 * JDK's HTTP server, in memory, seeded from stubs/valredor-server-data.json. Each SDK call is one
 * POST of JSON to /<methodName>; the answer is {"code", "msg", "data"}, code 3000 meaning success.
 * A GET answers the pages, images and update file the seed names, and 404 for anything else.
 * It listens at the address of the manifest meta-data VALREDOR_SERVER_URL.
 * Run from the project root after a build, with org.json from android-all on the class path:
 *   java -cp target/classes:<android-all jar> com.valredor.server.ValredorServer
 * Tests call ValredorServer.start(), and reset() to put the seed data back.
 */
package com.valredor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ValredorServer implements HttpHandler {

    public static final int SUCCESS = 3000;
    public static final int WRONG_PASSWORD = 4001;
    public static final int BAD_TOKEN = 4003;
    public static final int UNKNOWN_ID = 4004;
    public static final int BAD_REQUEST = 4005;

    private static final String RUNNING = "valredor.server.running";
    private static HttpServer sServer;
    private static ValredorServer sHandler;

    private JSONObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId = 1;

    /** A call the server refuses, with its code and reason. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    ValredorServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("listening at " + start());
        Thread.sleep(Long.MAX_VALUE);
    }

    /** Starts the server once and returns its address when it listens; later calls only return it. */
    public static synchronized String start() throws Exception {
        String[] manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8")
                .split("VALREDOR_SERVER_URL\"\\s+android:value=\"", 2);
        String address = manifest[1].substring(0, manifest[1].indexOf('"'));
        if (sServer != null || address.equals(System.getProperty(RUNNING))) {
            return address;
        }
        URL url = new URL(address);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        } catch (BindException e) {
            // another test class loader of this process may hold it already
            if (address.equals(System.getProperty(RUNNING))) {
                return address;
            }
            throw e;
        }
        sHandler = new ValredorServer(seed());
        server.createContext("/", sHandler);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ValredorServer");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        sServer = server;
        System.setProperty(RUNNING, address);
        return address;
    }

    /** Puts the seed data back and ends every sign-in, so each test starts from the same server. */
    public static void reset() throws Exception {
        if (sHandler != null) {
            synchronized (sHandler) {
                sHandler.data = seed();
                sHandler.tokens.clear();
            }
        }
    }

    private static JSONObject seed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/valredor-server-data.json").toPath()), "UTF-8"));
    }

    @Override
    public void handle(HttpExchange exchange) {
        JSONObject answer = new JSONObject();
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                serveGet(exchange);
                return;
            }
            try {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                String method = exchange.getRequestURI().getPath().replaceAll("^/+", "");
                JSONObject request = body.size() == 0 ? new JSONObject() : new JSONObject(body.toString("UTF-8"));
                synchronized (this) {
                    answer.put("data", call(method, request, answer));
                }
                answer.put("code", SUCCESS).put("msg", "成功");
            } catch (Refused e) {
                answer = new JSONObject().put("code", e.code).put("msg", e.getMessage());
            } catch (JSONException e) {
                answer = new JSONObject().put("code", BAD_REQUEST).put("msg", "请求有误: " + e.getMessage());
            }
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    Object call(String method, JSONObject req, JSONObject answer) throws Exception {
        Object token = req.remove("token");
        if (method.equals("userLogin")) {
            JSONObject user = find("users", "phone", req.optString("phone"));
            if (user == null || !user.optString("password").equals(req.optString("password"))) {
                throw new Refused(WRONG_PASSWORD, "手机号或密码错误");
            }
            String newToken = UUID.randomUUID().toString();
            tokens.put(newToken, user.getString("userId"));
            answer.put("token", newToken);
            return profile(user);
        }
        String selfId = tokens.get(String.valueOf(token));
        if (selfId == null) {
            throw new Refused(BAD_TOKEN, "登录已失效，请重新登录");
        }
        JSONObject self = find("users", "userId", selfId);
        switch (method) {
            case "userLogout":
                tokens.remove(String.valueOf(token));
                return "1";
            case "verifyToken":
                if (!selfId.equals(req.optString("userId"))) {
                    throw new Refused(BAD_TOKEN, "令牌与用户不符");
                }
                return "1";
            case "getUserInfo":
                return profile(visibleUser(self, req.optString("userId")));
            case "getUserInfoData":
                return new JSONArray().put(profile(visibleUser(self, req.optString("userId"))));
            case "getCompanyData": {
                JSONArray codes = visibleUser(self, req.optString("userId")).optJSONArray("companies");
                List<JSONObject> companies = new ArrayList<>();
                for (int i = 0; codes != null && i < codes.length(); i++) {
                    companies.add(find("institutions", "comCode", codes.getString(i)));
                }
                return page(companies, req);
            }
            case "getSearchMechanism": {
                String keyword = req.optString("keyword").toLowerCase(Locale.ROOT);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject company : list("institutions")) {
                    if (company.optString("comCName").toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(company);
                    }
                }
                return page(found, req);
            }
            case "getIsShowQuitStudio":
                return isMember(visibleUser(self, req.optString("userId")), knownCompany(req)) ? "1" : "0";
            case "quitStudio": {
                JSONObject user = visibleUser(self, req.optString("userId"));
                String comCode = knownCompany(req);
                if (!isMember(user, comCode)) {
                    throw new Refused(BAD_REQUEST, "未加入该工作室");
                }
                JSONArray codes = user.getJSONArray("companies");
                for (int i = 0; i < codes.length(); i++) {
                    if (codes.getString(i).equals(comCode)) {
                        codes.remove(i);
                        break;
                    }
                }
                return "1";
            }
            case "getTelePhone": {
                JSONObject user = visibleUser(self, req.optString("userId"));
                // a paid service: the seed opens it for no one, only a test's own openService call does
                JSONObject company = user.optBoolean("serviceOpened") ? find("institutions", "comCode", user.optString("serviceComCode")) : null;
                JSONArray phones = company == null ? null : company.optJSONArray("telephones");
                // the app reads 9999999999 as "this service is not open to you"
                return phones != null && phones.length() > 0 ? phones : new JSONArray().put(new JSONObject().put("telephone", "9999999999"));
            }
            case "getSupportDeviceList":
                return data.getJSONArray("devices");
            case "addBoundDeviceData": {
                visibleUser(self, req.optString("userId"));
                if (findDeviceModel(req.optString("deviceId")) == null) {
                    throw new Refused(UNKNOWN_ID, "不支持的设备");
                }
                JSONArray bound = data.getJSONArray("boundDevices");
                for (int i = bound.length() - 1; i >= 0; i--) {
                    JSONObject old = bound.getJSONObject(i);
                    if (old.optString("userId").equals(req.optString("userId")) && old.optString("deviceType").equals(req.optString("deviceType"))) {
                        bound.remove(i);
                    }
                }
                bound.put(copy(req));
                return "1";
            }
            case "addBMIData": {
                visibleUser(self, req.optString("userId"));
                if (req.optString("weight").isEmpty() || req.optString("measureTime").isEmpty()) {
                    throw new Refused(BAD_REQUEST, "缺少体重或测量时间");
                }
                JSONObject record = copy(req).put("id", nextId++);
                data.getJSONArray("bmiRecords").put(record);
                return String.valueOf(record.getInt("id"));
            }
            case "updateUserInfo": {
                JSONObject user = visibleUser(self, req.optString("userId"));
                for (String key : new String[]{"weight", "waist", "hisMaxSystolic"}) {
                    if (!req.optString(key).isEmpty()) {
                        user.put(key, req.getString(key));
                    }
                }
                return profile(user);
            }
            case "getServiceMessages":
                return owned("messages", visibleUser(self, req.optString("userId")), "finishTime");
            case "getAppointments":
                return owned("appointments", visibleUser(self, req.optString("userId")), "appointmentTime");
            case "getPlatformConfig":
                return data.getJSONObject("platform");
            case "getUpdateInfo":
                return updateInfo(req);
            case "getDietOrSportTopicsCjMd":
                return topics(self, req);
            case "likeDietOrSportTopic": {
                JSONObject topic = topic(req.optString("tid"));
                JSONArray likes = topic.getJSONArray("likeList");
                for (int i = likes.length() - 1; i >= 0; i--) {
                    if (likes.getJSONObject(i).optString("persionId").equals(selfId)) {
                        likes.remove(i);
                    }
                }
                if ("1".equals(req.optString("likeAction"))) {
                    likes.put(new JSONObject().put("persionId", selfId).put("persionName", self.optString("name"))
                            .put("nickName", self.optString("nickName")).put("isDoctor", "0"));
                }
                topic.put("likeNum", likes.length());
                return new JSONArray().put(new JSONObject().put("praiseNumber", String.valueOf(likes.length())));
            }
            case "replyDietOrSport": {
                JSONObject topic = topic(req.optString("tid"));
                if (req.optString("content").trim().isEmpty()) {
                    throw new Refused(BAD_REQUEST, "评论内容不能为空");
                }
                JSONObject reply = new JSONObject().put("content", req.getString("content")).put("userInfo", new JSONObject()
                        .put("uid", selfId).put("name", self.optString("name")).put("nickName", self.optString("nickName")));
                JSONArray posts = new JSONArray().put(reply);
                for (int i = 0; i < topic.getJSONArray("postList").length(); i++) {
                    posts.put(topic.getJSONArray("postList").get(i));
                }
                topic.put("postList", posts).put("postNum", posts.length());
                return new JSONArray().put(reply);
            }
            case "deleteDietOrSport": {
                JSONObject topic = topic(req.optString("tid"));
                if (!topic.optString("uid").equals(selfId)) {
                    throw new Refused(BAD_REQUEST, "只能删除自己的记录");
                }
                JSONArray all = data.getJSONArray("topics");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i) == topic) {
                        all.remove(i);
                        break;
                    }
                }
                return "1";
            }
            // diet
            case "uploadSportStep":
                return uploadSportStep(visibleUser(self, req.optString("uid")), req);
            default:
                throw new Refused(UNKNOWN_ID, "没有这个接口: " + method);
        }
    }

    /** The user's diet (cateId "1") or sport ("0") records, newest first, one page, marked for the caller. */
    private JSONArray topics(JSONObject self, JSONObject req) throws Exception {
        String uid = visibleUser(self, req.optString("uid")).getString("userId");
        boolean steps = "1".equals(req.optString("stepsFlag"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject topic : list("topics")) {
            if (topic.optString("uid").equals(uid) && topic.optString("cateId").equals(req.optString("cateId"))
                    && (steps || !"1".equals(topic.optString("stepsFlag")))) {
                found.add(topic);
            }
        }
        Collections.sort(found, newestFirst("dothingsTime"));
        int count = Math.max(1, req.optInt("count", 10));
        JSONArray result = page(found, req);
        for (int i = 0; i < result.length(); i++) {
            JSONObject topic = copy(result.getJSONObject(i));
            String like = "0";
            for (int j = 0; j < topic.getJSONArray("likeList").length(); j++) {
                if (topic.getJSONArray("likeList").getJSONObject(j).optString("persionId").equals(self.getString("userId"))) {
                    like = "1";
                }
            }
            topic.put("islike", like).put("allPage", (found.size() + count - 1) / count)
                    .put("likeNum", topic.getJSONArray("likeList").length()).put("postNum", topic.getJSONArray("postList").length())
                    .put("todayFlag", topic.optString("dothingsTime").startsWith(today) ? "1" : "0");
            result.put(i, topic);
        }
        return result;
    }

    /** The items of a table that belong to the user, the newest first by the time under timeKey. */
    private JSONArray owned(String table, JSONObject user, String timeKey) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : list(table)) {
            if (item.optString("userId").equals(user.getString("userId"))) {
                found.add(item);
            }
        }
        Collections.sort(found, newestFirst(timeKey));
        return new JSONArray(found);
    }

    /** Orders by a time ("yyyy-MM-dd HH:mm" or milliseconds of the same length), the newest first. */
    private static Comparator<JSONObject> newestFirst(final String key) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString(key).compareTo(a.optString(key));
            }
        };
    }

    /** The newest version of the asking app; update "1" when it is newer than the app's own. */
    private JSONObject updateInfo(JSONObject req) throws Exception {
        JSONObject app = find("apps", "packageName", req.optString("packageName"));
        if (app == null || req.optString("versionName").isEmpty()) {
            throw new Refused(UNKNOWN_ID, "未知的应用");
        }
        JSONArray versions = app.getJSONArray("versions");
        JSONObject latest = versions.getJSONObject(versions.length() - 1);
        boolean newer = compareVersions(latest.getString("versionName"), req.getString("versionName")) > 0;
        JSONArray history = new JSONArray();
        for (int i = versions.length() - 1; i >= 0; i--) {
            JSONObject v = versions.getJSONObject(i);
            history.put(new JSONObject().put("id", String.valueOf(i + 1)).put("versionNameH", v.getString("versionName"))
                    .put("updateContentH", v.optString("updateContent")).put("updatePackAppId", app.optString("appUpdateKey")));
        }
        return copy(latest).put("appUpdateKey", app.optString("appUpdateKey")).put("appPlatform", req.optString("appPlatform"))
                .put("packageName", app.getString("packageName")).put("channel", req.optString("channel"))
                .put("update", newer ? "1" : "0").put("forceUpdate", newer ? latest.optString("forceUpdate", "0") : "0")
                .put("AppHistoryModelList", history);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** The signed-in user, or a family member the user looks after. */
    private JSONObject visibleUser(JSONObject self, String userId) throws Exception {
        JSONArray family = self.optJSONArray("family");
        boolean visible = self.getString("userId").equals(userId);
        for (int i = 0; family != null && i < family.length(); i++) {
            visible |= family.getString(i).equals(userId);
        }
        JSONObject user = visible ? find("users", "userId", userId) : null;
        if (user == null) {
            throw new Refused(UNKNOWN_ID, "用户不存在");
        }
        return user;
    }

    private JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = copy(user);
        profile.remove("password");
        profile.remove("family");
        profile.remove("companies");
        return profile;
    }

    private String knownCompany(JSONObject req) throws Exception {
        if (find("institutions", "comCode", req.optString("comCode")) == null) {
            throw new Refused(UNKNOWN_ID, "机构不存在");
        }
        return req.optString("comCode");
    }

    private static boolean isMember(JSONObject user, String comCode) throws JSONException {
        JSONArray codes = user.optJSONArray("companies");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            if (codes.getString(i).equals(comCode)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject topic(String tid) throws Exception {
        JSONObject topic = find("topics", "tid", tid);
        if (topic == null) {
            throw new Refused(UNKNOWN_ID, "记录不存在");
        }
        return topic;
    }

    private JSONObject findDeviceModel(String deviceModelId) throws JSONException {
        for (JSONObject kind : list("devices")) {
            JSONArray models = kind.getJSONArray("deviceList");
            for (int i = 0; i < models.length(); i++) {
                if (models.getJSONObject(i).optString("deviceModelId").equals(deviceModelId)) {
                    return models.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** Page "page" (from 1) of "count" items. */
    private static JSONArray page(List<JSONObject> items, JSONObject req) {
        int count = Math.max(1, req.optInt("count", 10));
        int from = Math.max(0, (req.optInt("page", 1) - 1) * count);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + count); i++) {
            page.put(items.get(i));
        }
        return page;
    }

    private List<JSONObject> list(String table) throws JSONException {
        JSONArray array = data.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject item : list(table)) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    /** Opens the user's paid service (for tests only; reset() closes it again). */
    public static void openService(String userId) throws JSONException {
        synchronized (sHandler) {
            sHandler.find("users", "userId", userId).put("serviceOpened", true);
        }
    }

    // bmi
    /** A copy of what the server holds under one key of its data, such as "bmiRecords" (for tests). */
    public static JSONArray held(String key) throws JSONException {
        synchronized (sHandler) {
            return new JSONArray(sHandler.data.getJSONArray(key).toString());
        }
    }

    // diet

    /** Keeps the user's steps of a day as that day's step record (a sport record with stepsFlag "1"). */
    private String uploadSportStep(JSONObject user, JSONObject req) throws Exception {
        String date = req.optString("date");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !req.optString("steps").matches("\\d+")) {
            throw new Refused(BAD_REQUEST, "步数或日期有误");
        }
        JSONObject record = null;
        for (JSONObject topic : list("topics")) {
            if (topic.optString("uid").equals(user.getString("userId")) && "1".equals(topic.optString("stepsFlag"))
                    && topic.optString("dothingsTime").equals(date)) {
                record = topic;
            }
        }
        if (record == null) {
            record = new JSONObject().put("tid", "s" + nextId++).put("uid", user.getString("userId")).put("cateId", "0")
                    .put("title", "步数").put("brief", "").put("jumpUrl", "").put("mealType", "-1").put("dothingsTime", date)
                    .put("stepsFlag", "1").put("thumbnailImage", new JSONArray()).put("imageUrl", new JSONArray())
                    .put("likeList", new JSONArray()).put("postList", new JSONArray());
            data.getJSONArray("topics").put(record);
        }
        record.put("extension", new JSONArray().put(new JSONObject().put("name", "步数")
                .put("number", req.getString("steps")).put("calorie", req.optString("calorie"))));
        return record.getString("tid");
    }

    // pages

    /** Answers a GET: a page the seed names as plain HTML, the update file from stubs/, anything else 404. */
    private void serveGet(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String url = System.getProperty(RUNNING).replaceAll("/+$", "") + path;
        String[] page;
        boolean image;
        synchronized (this) {
            page = pageAt(url, path, exchange.getRequestURI().getQuery());
            image = imageNamed(url);
        }
        byte[] bytes;
        String type = "text/html; charset=utf-8";
        int status = 200;
        if (page != null) {
            bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                    + page[0] + "</h1><p>" + page[1] + "</p></body></html>").getBytes("UTF-8");
        } else if (image) {
            bytes = Files.readAllBytes(new File("stubs/photo.png").toPath());
            type = "image/png";
        } else if (path.matches("/apk/[\\w.-]+\\.apk") && new File("stubs", path.substring(5)).isFile()) {
            bytes = Files.readAllBytes(new File("stubs", path.substring(5)).toPath());
            type = "application/vnd.android.package-archive";
        } else {
            bytes = "<!DOCTYPE html><html><body><h1>404 Not Found</h1></body></html>".getBytes("UTF-8");
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The title and line of the page the seed names at this address, or null; an appointment's form confirms it. */
    private String[] pageAt(String url, String path, String query) throws JSONException {
        JSONObject platform = data.getJSONObject("platform");
        JSONObject studio = find("institutions", "comCodeUrl", url);
        JSONObject topic = find("topics", "jumpUrl", url);
        JSONObject appointment = path.equals("/health/jumpToMakeAppointmentPhone.do") && query != null
                ? find("appointments", "id", query.replaceAll("^id=(\\w+).*$", "$1")) : null;
        if (url.equals(platform.optString("helpUrl"))) {
            return new String[] {"使用帮助", "测血糖、血压和体重，记饮食和运动，加入工作室；有疑问请联系您的健康管理师。"};
        } else if (url.equals(platform.optString("mallUrl"))) {
            return new String[] {"商城", "血糖仪、血糖试纸、电子血压计、体脂秤"};
        } else if (studio != null) {
            return new String[] {studio.getString("comCName"), "健康管理工作室 " + studio.getString("comCode")};
        } else if (topic != null) {
            return new String[] {topic.getString("title"), topic.optString("brief")};
        } else if (appointment != null) {
            if (query.endsWith("&confirm=1")) {
                appointment.put("status", "已确认");
            }
            boolean pending = appointment.getString("status").equals("待确认");
            return new String[] {appointment.getString("serviceName"), appointment.getString("appointmentTime") + " "
                    + appointment.getString("status") + "<form action=\"jumpToMakeAppointmentPhone.do\"><input type=\"hidden\" name=\"id\" value=\""
                    + appointment.get("id") + "\"><input type=\"hidden\" name=\"confirm\" value=\"1\"><input type=\"hidden\" id=\"syb_status\" value=\""
                    + (pending ? "1" : "该预约已确认") + "\"><button id=\"submitOK\" type=\"submit\">确认预约</button></form>"
                    + "<a href=\"backToAppointList.do\">返回预约列表</a>"};
        }
        return null;
    }

    /** Whether a post of the seed shows the image at this address. */
    private boolean imageNamed(String url) throws JSONException {
        for (JSONObject topic : list("topics")) {
            for (String key : new String[] {"thumbnailImage", "imageUrl"}) {
                for (int i = 0; i < topic.getJSONArray(key).length(); i++) {
                    if (topic.getJSONArray(key).getString(i).equals(url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
