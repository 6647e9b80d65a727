/*
 * Stand-in for the app's server (the correction-education backend the app calls at
 * CorrectApplication.getBaseRequestUrl()). Implements the app's 38 actions over the wire choices of
 * AJsonRequestTask: GET/POST /app/<action>?params, reply {"resultCode","extraMessage","data"},
 * paging by start/size, media at /app/files/<name>. State is held in memory, loaded fresh from
 * stubs/server/seed.json (or -Dstubserver.seed=PATH) on every start.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A business failure: sent as HTTP 200 with this result code, message and optional data. */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;
        Fail(int code, String msg) { this(code, msg, null); }
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    /** One user with all per-user state. */
    static class User {
        JSONObject info;
        final Map<String, JSONObject> courses = new HashMap<>();   // cid -> {user_status, exam_score, taken}
        final Map<String, JSONObject> scales = new HashMap<>();    // sid -> {answers:{q_id:answer_id}, total_eval_result, group_eval_list}
        final Map<String, JSONObject> inquires = new HashMap<>();  // id -> {q_id:answer_id}
        final Map<String, JSONObject> actions = new HashMap<>();   // id -> user part of ActionItem
        final List<JSONObject> leaves = new ArrayList<>(), feedbacks = new ArrayList<>(),
                reports = new ArrayList<>(), userActions = new ArrayList<>();  // newest first
    }

    private static final String SESSION_TIMEOUT = "登陆状态已超时, 请重新登陆";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path filesDir;
    private final JSONObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();   // login_name -> user
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int seq = 1000;

    private BackendServer(int port) throws IOException {
        Path seedFile = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")).toAbsolutePath();
        filesDir = seedFile.getParent().resolve("files");
        try {
            seed = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
            JSONArray us = seed.getJSONArray("users");
            for (int i = 0; i < us.length(); i++) {
                User u = new User();
                u.info = us.getJSONObject(i);
                addAll(u.leaves, u.info.optJSONArray("leaves"));
                addAll(u.feedbacks, u.info.optJSONArray("feedbacks"));
                addAll(u.reports, u.info.optJSONArray("reports"));
                addAll(u.userActions, u.info.optJSONArray("user_actions"));
                users.put(u.info.getString("login_name"), u);
            }
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seedFile, e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring("/app/".length());
            if (path.startsWith("files/")) {
                serveFile(ex, URLDecoder.decode(path.substring(6), "UTF-8"));
                return;
            }
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            byte[] body = ex.getRequestBody().readAllBytes();
            JSONObject reply = new JSONObject();
            try {
                Object data;
                synchronized (this) {
                    data = dispatch(path, q, body);
                }
                reply.put("resultCode", 0).put("extraMessage", "").put("data", data == null ? new JSONObject() : data);
            } catch (NumberFormatException e) {
                reply.put("resultCode", 1).put("extraMessage", "参数格式错误: " + e.getMessage()).put("data", new JSONObject());
            } catch (Fail f) {
                reply.put("resultCode", f.code).put("extraMessage", f.getMessage()).put("data", f.data == null ? new JSONObject() : f.data);
            } catch (Exception e) {
                e.printStackTrace();
                reply.put("resultCode", 1).put("extraMessage", "服务器内部错误: " + e).put("data", new JSONObject());
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** Uploaded bytes first, then the seed media folder; Content-Length always. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = uploads.get(name);
        Path p = filesDir.resolve(name).normalize();
        if (data == null && !name.contains("/") && !name.contains("\\") && p.startsWith(filesDir) && Files.isRegularFile(p)) {
            data = Files.readAllBytes(p);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("jpg", "image/jpeg", "mp4", "video/mp4", "m4a", "audio/mp4",
                "amr", "audio/amr").getOrDefault(ext, "application/octet-stream");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // ---------------------------------------------------------------- actions

    private Object dispatch(String action, Map<String, String> q, byte[] body) throws Exception {
        if (action.equals("login")) return login(q);
        String session = opt(q, "session");
        User u = session == null ? null : sessions.get(session);
        if (u == null) throw new Fail(6, SESSION_TIMEOUT);
        switch (action) {
            case "resetPwdByCode": {
                String oldPwd = req(q, "oldpwd"), newPwd = req(q, "newpwd");
                if (!oldPwd.equals(u.info.getString("password"))) throw new Fail(1, "原密码错误");
                u.info.put("password", newPwd);
                sessions.values().removeIf(x -> x == u);
                return null;
            }
            case "courseClass": {
                JSONArray out = new JSONArray();
                for (JSONObject c : list(seed, "course_classes")) out.put(pick(c, "id", "name", "pid", "seq"));
                return out;
            }
            case "recommandCourse": {
                JSONArray out = new JSONArray();
                for (JSONObject c : list(seed, "courses"))
                    if (c.optBoolean("recommend")) out.put(course(u, c, "id", "cname", "pic_url", "user_status", "course_sname"));
                return out;
            }
            case "courseList": {
                String clsid = opt(q, "clsid"), status = opt(q, "status");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : list(seed, "courses")) {
                    JSONObject st = courseState(u, c.getString("id"));
                    if (clsid != null && !clsid.equals(c.optString("clsid")) && !clsid.equals(parentClass(c.optString("clsid")))) continue;
                    if ("1".equals(status) && st.getInt("user_status") == 1) continue;
                    if ("2".equals(status) && !st.getBoolean("taken")) continue;
                    if ("3".equals(status) && st.getInt("user_status") != 1) continue;
                    out.add(course(u, c, "id", "cname", "pic_url", "user_status", "course_sname", "exam_score"));
                }
                return page(q, out);
            }
            case "getCourse":
                return course(u, findCourse(q), "id", "cname", "ctype", "course_bname", "course_sname", "pic_url",
                        "user_status", "score", "video_url", "memo", "snapshot_url", "action_info");
            case "exam": {
                JSONObject c = findCourse(q), exam = c.getJSONObject("exam");
                JSONObject out = pick(exam, "exam_id", "exam_title", "des", "pass_score", "total_score");
                out.put("questions", questions(exam));
                return out;
            }
            case "submitExam": {
                JSONObject c = findCourse(q), exam = c.getJSONObject("exam");
                Map<String, String> answers = answers(body);
                double score = 0;
                for (JSONObject ques : list(exam, "questions")) {
                    if (idSet(ques.getString("answer")).equals(idSet(answers.get(ques.getString("q_id"))))) score += ques.getDouble("score");
                }
                boolean passed = score >= exam.getDouble("pass_score");
                JSONObject st = courseState(u, c.getString("id"));
                st.put("taken", true).put("exam_score", score);
                if (passed) st.put("user_status", 1);
                return new JSONObject().put("exam_code", passed ? 1 : 0).put("score", score);
            }
            case "examRecord": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : list(seed, "courses")) {
                    if (!courseState(u, c.getString("id")).getBoolean("taken")) continue;
                    JSONObject o = course(u, c, "id", "cname", "course_sname", "pic_url", "user_status", "exam_score");
                    out.add(o.put("pass_score", c.getJSONObject("exam").getDouble("pass_score")));
                }
                return page(q, out);
            }
            case "scaleList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject s : list(seed, "scales"))
                    out.add(pick(s, "id", "title", "count").put("status", u.scales.containsKey(s.getString("id")) ? 1 : 0));
                return page(q, out);
            }
            case "getScale": {
                JSONObject s = find(list(seed, "scales"), req(q, "sid"), "量表不存在");
                return pick(s, "title", "des").put("questions", questions(s));
            }
            case "submitScale": {
                JSONObject s = find(list(seed, "scales"), req(q, "sid"), "量表不存在");
                JSONObject result = evaluate(s, answers(body));
                if (!u.scales.containsKey(s.getString("id"))) s.put("count", s.optInt("count") + 1);
                u.scales.put(s.getString("id"), result);
                return pick(result, "total_eval_result", "group_eval_list");
            }
            case "viewScale": {
                JSONObject s = find(list(seed, "scales"), req(q, "sid"), "量表不存在");
                JSONObject result = u.scales.get(s.getString("id"));
                if (result == null) throw new Fail(1, "您尚未参与该量表测评");
                return pick(s, "title", "des", "count").put("questions", chosen(s, result.getJSONObject("answers")))
                        .put("total_eval_result", result.get("total_eval_result")).put("group_eval_list", result.get("group_eval_list"));
            }
            case "inquireList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject i : list(seed, "inquires")) out.add(inquire(u, i));
                return page(q, out);
            }
            case "getInquire": {
                JSONObject i = find(list(seed, "inquires"), req(q, "id"), "问卷不存在");
                return inquire(u, i).put("questions", questions(i));
            }
            case "submitInquire": {
                JSONObject i = find(list(seed, "inquires"), req(q, "id"), "问卷不存在");
                Map<String, String> a = answers(body);
                if (!u.inquires.containsKey(i.getString("id"))) i.put("count", i.optInt("count") + 1);
                u.inquires.put(i.getString("id"), new JSONObject(a));
                return null;
            }
            case "viewInquire": {
                JSONObject i = find(list(seed, "inquires"), req(q, "id"), "问卷不存在");
                JSONObject a = u.inquires.get(i.getString("id"));
                if (a == null) throw new Fail(1, "您尚未参与该问卷");
                return pick(i, "title", "des", "count").put("questions", chosen(i, a));
            }
            case "newsList": {
                String folder = req(q, "folderid");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : list(seed, "news"))
                    if (folder.equals(n.optString("folderid"))) out.add(pick(n, "id", "title", "publish_time", "pic_url", "creator"));
                return page(q, out);
            }
            case "newsDetail":
                return pick(find(list(seed, "news"), req(q, "id"), "新闻不存在"), "id", "title", "publish_time", "creator", "content");
            case "noticeList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : list(seed, "notices")) out.add(pick(n, "id", "title", "content", "publish_time"));
                return page(q, out);
            }
            case "leaveList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject l : u.leaves) out.add(pick(l, "id", "title", "content", "status", "time", "reply", "audit_time", "audior"));
                return page(q, out);
            }
            case "getLeave":
                return pick(find(u.leaves, req(q, "id"), "请假记录不存在"), "id", "title", "content", "status", "start_time", "end_time",
                        "time", "reply", "audit_time", "audior");
            case "submitLeave": {
                JSONObject l = new JSONObject().put("id", "l" + (++seq)).put("title", req(q, "title")).put("content", req(q, "content"))
                        .put("start_time", req(q, "start_time")).put("end_time", req(q, "end_time"))
                        .put("status", 0).put("time", now()).put("reply", "").put("audit_time", "").put("audior", "");
                u.leaves.add(0, l);
                return null;
            }
            case "feedbackList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject f : u.feedbacks) out.add(pick(f, "id", "title", "content", "time", "reply", "reply_time", "replier"));
                return page(q, out);
            }
            case "getFeedback":
                return pick(find(u.feedbacks, req(q, "id"), "反馈记录不存在"), "id", "title", "content", "time", "reply", "reply_time", "replier");
            case "submitFeedback": {
                String title = opt(q, "title");
                JSONObject f = new JSONObject().put("id", "f" + (++seq)).put("title", title == null ? "" : title)
                        .put("content", req(q, "content")).put("time", now()).put("status", 0)
                        .put("reply", "").put("reply_time", "").put("replier", "");
                u.feedbacks.add(0, f);
                return null;
            }
            case "submitReport": {
                int type = Integer.parseInt(req(q, "type"));
                if (type < 1 || type > 4) throw new Fail(1, "上报类型错误");
                if (body.length == 0 && type != 4) throw new Fail(1, "上报文件为空");
                JSONObject r = new JSONObject().put("id", "r" + (++seq)).put("type", type).put("time", now())
                        .put("url", body.length == 0 ? "" : store(body))
                        .put("lat", q.getOrDefault("lat", "")).put("lon", q.getOrDefault("lon", ""));
                u.reports.add(0, r);
                return null;
            }
            case "reportList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject r : u.reports) out.add(pick(r, "id", "type", "time", "url", "lat", "lon"));
                return page(q, out);
            }
            case "actionList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject a : list(seed, "actions")) out.add(action(u, a));
                return page(q, out);
            }
            case "getAction":
                return action(u, find(list(seed, "actions"), req(q, "id"), "活动不存在"));
            case "applyAction":
            case "signAction":
            case "signOutAction": {
                JSONObject a = find(list(seed, "actions"), req(q, "id"), "活动不存在");
                JSONObject st = actionState(u, a.getString("id"));
                int as = a.getInt("action_status"), us = st.getInt("user_status");
                if (action.equals("applyAction")) {
                    if (as != 1 && as != 2) throw new Fail(1, "该活动当前不可报名");
                    if (us != 0) throw new Fail(1, "您已报名该活动");
                    st.put("user_status", 1);
                } else if (action.equals("signAction")) {
                    if (as != 2) throw new Fail(1, "活动未开始或已结束, 不能签到");
                    if (us != 1) throw new Fail(1, us == 0 ? "您尚未报名该活动" : "您已签到");
                    if (body.length == 0) throw new Fail(1, "请上传签到照片");
                    st.put("user_status", 2).put("sign_pic", store(body)).put("user_sign_time", now()).put("user_sign_address", address(q));
                } else {
                    if (as != 2 && as != 3) throw new Fail(1, "该活动当前不能签退");
                    if (us != 2) throw new Fail(1, us == 3 ? "您已签退" : "您尚未签到");
                    if (body.length == 0) throw new Fail(1, "请上传签退照片");
                    st.put("user_status", 3).put("signout_pic", store(body)).put("user_signout_time", now()).put("user_signout_address", address(q));
                }
                return null;
            }
            case "userActionList": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject r : u.userActions) out.add(userAction(r));
                return page(q, out);
            }
            case "signUserAction": {
                String title = req(q, "title");
                if (openUserAction(u) != null) throw new Fail(1, "您有尚未签退的行为事件");
                if (body.length == 0) throw new Fail(1, "请上传签到照片");
                JSONObject r = new JSONObject().put("id", "ua" + (++seq)).put("title", title)
                        .put("sign_pic", store(body)).put("sign_time", now()).put("sign_address", address(q))
                        .put("signout_pic", "").put("signout_time", "").put("signout_address", "")
                        .put("user_status", 2).put("action_status", 0).put("audit_status", 0).put("score", "");
                u.userActions.add(0, r);
                return userAction(r);
            }
            case "signOutUserAction": {
                JSONObject r = find(u.userActions, req(q, "id"), "记录不存在");
                if (r.getInt("action_status") == -1) throw new Fail(1, "该记录已取消");
                if (r.getInt("user_status") != 2) throw new Fail(1, "您已签退");
                if (body.length == 0) throw new Fail(1, "请上传签退照片");
                String end = now();
                double hours = (parseTime(end) - parseTime(r.getString("sign_time"))) / 3600000.0;
                r.put("user_status", 3).put("signout_pic", store(body)).put("signout_time", end).put("signout_address", address(q))
                        .put("score", String.format(Locale.ROOT, "%.1f", hours));
                return userAction(r);
            }
            case "cancelUserAction": {
                JSONObject r = find(u.userActions, req(q, "id"), "记录不存在");
                if (r.getInt("audit_status") != 0) throw new Fail(1, "该记录已审核, 不能取消");
                r.put("action_status", -1);
                return null;
            }
            case "userActionStatus":
                return new JSONObject().put("status", openUserAction(u) != null ? 1 : 0);
            default:
                throw new Fail(1, "未知的请求: " + action);
        }
    }

    private JSONObject login(Map<String, String> q) throws JSONException {
        checkVersion(q);
        User u = users.get(req(q, "login_name"));
        if (u == null || !u.info.getString("password").equals(req(q, "password"))) throw new Fail(1, "用户名或密码错误");
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, u);
        return new JSONObject().put("session", session).put("cname", u.info.optString("cname"));
    }

    /** Code 4 with an UpdateItem when the client's v is below the seeded update.min_version. */
    private void checkVersion(Map<String, String> q) throws JSONException {
        String v = opt(q, "v");
        JSONObject up = seed.optJSONObject("update");
        if (v != null && up != null && Integer.parseInt(v) < up.optInt("min_version")) {
            throw new Fail(4, "发现新版本, 请更新后使用", pick(up, "vname", "des", "url"));
        }
    }

    // ---------------------------------------------------------------- model helpers

    private JSONObject courseState(User u, String cid) throws JSONException {
        JSONObject st = u.courses.get(cid);
        if (st == null) u.courses.put(cid, st = new JSONObject().put("user_status", 0).put("exam_score", 0).put("taken", false));
        return st;
    }

    private JSONObject course(User u, JSONObject c, String... keys) throws JSONException {
        JSONObject st = courseState(u, c.getString("id")), merged = new JSONObject(c.toString());
        merged.put("user_status", st.get("user_status")).put("exam_score", st.get("exam_score"));
        return pick(merged, keys);
    }

    private JSONObject findCourse(Map<String, String> q) throws JSONException {
        return find(list(seed, "courses"), req(q, "cid"), "课程不存在");
    }

    private String parentClass(String clsid) throws JSONException {
        for (JSONObject c : list(seed, "course_classes")) if (c.getString("id").equals(clsid)) return c.optString("pid");
        return "";
    }

    /** The questions of an exam/scale/inquire as sent to the client: no right answers, no item scores. */
    private JSONArray questions(JSONObject owner) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject ques : list(owner, "questions")) {
            JSONObject o = pick(ques, "q_id", "q_title", "ques_type");
            if (ques.has("score")) o.put("score", ques.getDouble("score"));
            if (ques.has("factor_id")) o.put("factor_id", ques.getString("factor_id"));
            JSONArray items = new JSONArray();
            for (JSONObject it : list(ques, "items")) items.put(pick(it, "item_id", "item_title"));
            out.put(o.put("items", items));
        }
        return out;
    }

    /** [{q_title, a_title}] with a_title the titles of the chosen items, comma-joined. */
    private static JSONArray chosen(JSONObject owner, JSONObject answers) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject ques : list(owner, "questions")) {
            Set<String> ids = idSet(answers.optString(ques.getString("q_id")));
            StringBuilder sb = new StringBuilder();
            for (JSONObject it : list(ques, "items"))
                if (ids.contains(it.getString("item_id"))) sb.append(sb.length() > 0 ? "," : "").append(it.getString("item_title"));
            out.put(new JSONObject().put("q_title", ques.getString("q_title")).put("a_title", sb.toString()));
        }
        return out;
    }

    /** Per factor: sum of chosen item scores mapped to the factor's result text; the total likewise. */
    private static JSONObject evaluate(JSONObject scale, Map<String, String> answers) throws JSONException {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JSONObject f : list(scale, "factors")) sums.put(f.getString("id"), 0);
        int total = 0;
        for (JSONObject ques : list(scale, "questions")) {
            Set<String> ids = idSet(answers.get(ques.getString("q_id")));
            if (ids.isEmpty()) throw new Fail(1, "题目未作答: " + ques.getString("q_title"));
            for (JSONObject it : list(ques, "items")) {
                if (!ids.contains(it.getString("item_id"))) continue;
                int sc = it.optInt("score");
                sums.merge(ques.optString("factor_id"), sc, Integer::sum);
                total += sc;
            }
        }
        JSONArray groups = new JSONArray();
        for (JSONObject f : list(scale, "factors")) {
            int sum = sums.get(f.getString("id"));
            groups.put(new JSONObject().put("eval_title", f.getString("title")).put("eval_result", band(f, "results", sum) + " (得分" + sum + ")"));
        }
        return new JSONObject().put("answers", new JSONObject(answers))
                .put("total_eval_result", band(scale, "total_results", total) + " (总分" + total + ")").put("group_eval_list", groups);
    }

    private static String band(JSONObject o, String key, int value) throws JSONException {
        String last = "";
        for (JSONObject r : list(o, key)) {
            last = r.getString("result");
            if (value <= r.getInt("max")) break;
        }
        return last;
    }

    private JSONObject inquire(User u, JSONObject i) throws JSONException {
        return pick(i, "id", "title", "des", "count").put("status", u.inquires.containsKey(i.getString("id")) ? 1 : 0);
    }

    private JSONObject actionState(User u, String id) throws JSONException {
        JSONObject st = u.actions.get(id);
        if (st == null) u.actions.put(id, st = new JSONObject().put("user_status", 0));
        return st;
    }

    private JSONObject action(User u, JSONObject a) throws JSONException {
        JSONObject merged = new JSONObject(a.toString()), st = actionState(u, a.getString("id"));
        for (Iterator<String> it = st.keys(); it.hasNext(); ) {
            String k = it.next();
            merged.put(k, st.get(k));
        }
        return pick(merged, "id", "title", "des", "pic_url", "action_time", "apply_time", "action_status", "user_status",
                "sign_pic", "user_sign_time", "user_sign_address", "signout_pic", "user_signout_time", "user_signout_address", "signout_time");
    }

    private JSONObject userAction(JSONObject r) throws JSONException {
        return pick(r, "id", "title", "sign_pic", "sign_time", "sign_address", "signout_pic", "signout_time", "signout_address",
                "user_status", "action_status", "audit_status", "score");
    }

    private static JSONObject openUserAction(User u) throws JSONException {
        for (JSONObject r : u.userActions) if (r.getInt("user_status") == 2 && r.getInt("action_status") != -1) return r;
        return null;
    }

    private static String address(Map<String, String> q) {
        String a = opt(q, "address");
        if (a != null) return a;
        String lat = opt(q, "lat"), lon = opt(q, "lon");
        return lat != null && lon != null ? lat + "," + lon : "";
    }

    /** Stores an upload under a content-addressed name with a sniffed extension; returns its relative URL. */
    private String store(byte[] b) throws Exception {
        String ext;
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) ext = ".jpg";
        else if (b.length > 12 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') ext = ".mp4";
        else if (b.length > 5 && new String(b, 0, 5, StandardCharsets.US_ASCII).equals("#!AMR")) ext = ".amr";
        else ext = ".bin";
        StringBuilder name = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) name.append(String.format("%02x", x));
        name.append(ext);
        uploads.put(name.toString(), b);
        return "files/" + name;
    }

    // ---------------------------------------------------------------- generic helpers

    private static final Set<String> URL_KEYS = Set.of("pic_url", "video_url", "snapshot_url", "sign_pic", "signout_pic", "url");

    /** Copies the keys (missing ones as ""), turning relative media URLs into absolute ones. */
    private JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            Object v = src.opt(k);
            if (v == null || v == JSONObject.NULL) v = "";
            if (URL_KEYS.contains(k) && !v.toString().isEmpty() && !v.toString().startsWith("http")) v = baseUrl() + v;
            o.put(k, v);
        }
        return o;
    }

    private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        addAll(out, o.optJSONArray(key));
        return out;
    }

    private static void addAll(List<JSONObject> into, JSONArray a) throws JSONException {
        if (a != null) for (int i = 0; i < a.length(); i++) into.add(a.getJSONObject(i));
    }

    private static JSONObject find(List<JSONObject> items, String id, String msg) throws JSONException {
        for (JSONObject o : items) if (o.getString("id").equals(id)) return o;
        throw new Fail(1, msg);
    }

    private static JSONObject page(Map<String, String> q, List<JSONObject> all) throws JSONException {
        String st = opt(q, "start"), sz = opt(q, "size");
        int start = st == null ? 0 : Math.max(0, Integer.parseInt(st));
        int size = sz == null ? 20 : Math.max(1, Integer.parseInt(sz));
        JSONArray list = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) list.put(all.get(i));
        return new JSONObject().put("start", start).put("size", list.length()).put("total", all.size()).put("list", list);
    }

    /** The submitted answer array [{"ques_id","answer_id",...}] as q_id -> answer_id. */
    private static Map<String, String> answers(byte[] body) {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            JSONArray a = new JSONArray(new String(body, StandardCharsets.UTF_8));
            for (int i = 0; i < a.length(); i++) m.put(a.getJSONObject(i).getString("ques_id"), a.getJSONObject(i).getString("answer_id"));
        } catch (JSONException e) {
            throw new Fail(1, "提交的答案格式错误");
        }
        return m;
    }

    private static Set<String> idSet(String s) {
        Set<String> out = new TreeSet<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static String opt(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static String req(Map<String, String> q, String k) {
        String v = opt(q, k);
        if (v == null) throw new Fail(1, "缺少参数: " + k);
        return v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
