/*
 * Stand-in server paths: see StandInServer. Stands in for the customer-service desk that the cts
 * module calls (mbi.cts.config.HttpContants): the gateway's work-order paths
 * (http://{t}gateway.example/gateway/cyou/customers/...), the pay-order history's past orders
 * (/gateway/cyou/order/query.json: Payment serves that path and asks pastOrders() for a player with
 * no order there) and the live-chat server (http://im.example/live800/...).
 * Gateway calls must carry the gateway's sign (Gateway.signed; a picture upload signs only
 * "issue_id=<id>", as the module does) and are refused while Gateway.refusal is set; a refusal is
 * the 400 ErrorResult body, and is printed.
 * - submitParams.json files a work order for the player: not replied (process_status 1), its text
 *   the player's first message; submitPictures.json keeps each picture sent with it; getIssueList.json
 *   lists the player's work orders, newest first, by issue_status (0 all, 1 not replied, 2 replied,
 *   3 archived), num_per_page a page; getIssueContent.json gives its conversation;
 *   evaluateIssue.json rates an archived, unrated work order once.
 * - What the desk and the vendor's billing do outside the app: seed() / the environment variable
 *   STANDIN_CTS, entries split by spaces: issue:<player id>:<issue_type>:<form_id>:<text> (a work
 *   order filed another way, e.g. by phone); answer:<issue id>:<text> (the desk replies: replied),
 *   close:<issue id> (archived), both done once that work order exists;
 *   order:<user id>:<goods>:<price>:<status>:<status text> (a past order, listed by the pay-order
 *   history when its status is asked for, by pages).
 * - The live-chat server's ChaterServer cmd=202 ends the visitor's session.
 */
package standin;

import standin.StandInServer.Handler;
import standin.StandInServer.Part;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.Gateway.no;

public final class Cts {

    private static final String P = "/gateway/cyou/customers/";
    /** The desk's sub-types (form_id 1020-1025) and kinds (issue_type 2, 3, 5). */
    private static final String[] FORMS = {"游戏漏洞", "显示异常", "游戏咨询", "游戏建议", "充值咨询", "充值未到账"};
    private static final String[] KINDS = {"", "", "充值问题", "游戏内容", "", "漏洞反馈"};
    /** Work orders: the fields getIssueList.json gives, and player, talk (the conversation), pics (sizes). */
    private static final List<JSONObject> ISSUES = new ArrayList<>();
    private static final List<JSONObject> ORDERS = new ArrayList<>();
    /** Live chats ended through the ChaterServer. */
    public static volatile int chatsEnded;
    /** The desk's answer/close entries not done yet. */
    private static final List<String[]> DESK = new ArrayList<>();

    static void register() {
        try {
            seed(System.getenv("STANDIN_CTS"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in desk can't load", e);
        }
        on(P + "submitParams.json", req -> {
            JSONObject b = new JSONObject(req.text());
            if (b.optString("issue_description").isEmpty() || b.optString("player_id").isEmpty()) {
                return no("21101", "请填写问题描述");
            }
            JSONObject issue = file(b.getString("player_id"), b.optInt("issue_type", 0), b.optInt("form_id", 0), b.getString("issue_description"))
                    .put("phone", b.optString("phone_num"));
            return Reply.ok(new JSONObject().put("issue_id", issue.getString("issue_id")));
        });
        // the module signs only the work order's id here
        Gateway.route(P + "submitPictures.json", req -> "issue_id=" + issueId(req), desk(req -> {
            String id = issueId(req);
            Part pics = part(req, "pics");
            byte[] pic = pics != null ? pics.bytes : null;
            JSONObject issue = issue(id);
            if (issue == null || pic == null || pic.length == 0) {
                return no("21102", "图片上传失败");
            }
            issue.getJSONArray("pics").put(pic.length);
            StandInServer.log("work order " + id + ": picture " + issue.getJSONArray("pics").length() + " (" + pic.length + " bytes)");
            return Reply.ok(new JSONObject().put("message", "success"));
        }));
        on(P + "getIssueList.json", req -> {
            int status = Integer.parseInt(req.param("issue_status")), size = Integer.parseInt(req.param("num_per_page"));
            int page = Integer.parseInt(req.param("page"));
            List<JSONObject> found = new ArrayList<>();
            for (int i = ISSUES.size() - 1; i >= 0; i--) {
                JSONObject issue = ISSUES.get(i);
                if (issue.getString("player").equals(req.param("player_id"))
                        && (status == 0 || issue.getString("process_status").equals(String.valueOf(status)))) {
                    found.add(issue);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
                JSONObject row = new JSONObject(found.get(i).toString()).put("current_page", String.valueOf(page))
                        .put("total_number", String.valueOf((found.size() + size - 1) / size));
                row.remove("player");
                row.remove("talk");
                row.remove("pics");
                row.remove("phone");
                list.put(row);
            }
            return Reply.ok(list);
        });
        on(P + "getIssueContent.json", req -> {
            JSONObject issue = issue(req.param("issue_id"));
            return issue == null || !issue.getString("player").equals(req.param("player_id"))
                    ? no("21103", "工单不存在") : Reply.ok(issue.getJSONArray("talk"));
        });
        on(P + "evaluateIssue.json", req -> {
            JSONObject b = new JSONObject(req.text());
            JSONObject issue = issue(b.optString("issue_id"));
            if (issue == null || !issue.getString("player").equals(b.optString("player_id"))
                    || !issue.getString("process_status").equals("3") || !issue.getString("evaluate_status").equals("0")
                    || !Arrays.asList("1", "2", "3").contains(b.optString("satisfaction"))) {
                return no("21104", "该工单不能评价");
            }
            issue.put("evaluate_status", "1").put("satisfaction", b.getString("satisfaction"));
            StandInServer.log("work order " + issue.getString("issue_id") + " rated " + b.getString("satisfaction"));
            return Reply.ok(new JSONObject().put("message", "success"));
        });
        StandInServer.route("/live800/ChaterServer", req -> {
            chatsEnded++;
            StandInServer.log("live chat: visitor " + req.param("visitorIDInSession") + " cmd " + req.param("cmd") + ": session ended");
            return Reply.ok(new JSONObject().put("cmd", req.param("cmd")).put("visitorIDInSession", req.param("visitorIDInSession"))
                    .put("state", "closed"));
        });
    }

    /** Forgets every work order, order and desk entry (the tests' fresh server). */
    public static synchronized void reset() {
        ISSUES.clear();
        ORDERS.clear();
        DESK.clear();
        chatsEnded = 0;
    }

    /** Gives the stand-in what the desk and the billing do outside the app (format at the top). */
    public static synchronized void seed(String entries) throws Exception {
        for (String entry : entries == null ? new String[0] : entries.trim().split("\\s+")) {
            String[] f = entry.split(":", 6);
            if (f[0].equals("order")) {
                ORDERS.add(new JSONObject().put("user", f[1]).put("order_id", "CY" + (20240000 + ORDERS.size() + 1))
                        .put("goods_register_id", "G" + f[2].hashCode()).put("goods_name", f[2]).put("goods_number", 1)
                        .put("goods_price", Double.parseDouble(f[3])).put("order_status", Integer.parseInt(f[4]))
                        .put("order_status_msg", f[5]).put("create_date", now()));
            } else if (f[0].equals("issue")) {
                file(f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4]);
            } else if (f[0].equals("answer") || f[0].equals("close")) {
                DESK.add(f);
            }
        }
    }

    /** The pay-order history's past orders of the player (user_id) of the statuses asked for, newest first, by pages. */
    public static synchronized Reply pastOrders(Req req) throws Exception {
        List<String> statuses = Arrays.asList(req.param("status").split(","));
        int size = Integer.parseInt(req.param("page_size")), page = Integer.parseInt(req.param("page_no"));
        JSONArray list = new JSONArray();
        int n = 0;
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            JSONObject order = ORDERS.get(i);
            if (order.getString("user").equals(req.param("user_id")) && statuses.contains(String.valueOf(order.getInt("order_status")))
                    && n++ >= (page - 1) * size && list.length() < size) {
                JSONObject row = new JSONObject(order.toString());
                row.remove("user");
                list.put(row);
            }
        }
        return Reply.ok(list);
    }

    /** A gateway path (Gateway.route): the desk's pending work, then the answer. */
    private static void on(String path, Handler handler) {
        Gateway.route(path, desk(handler));
    }

    /** The handler, after the desk's pending work. */
    private static Handler desk(Handler handler) {
        return req -> {
            synchronized (Cts.class) {
                for (int i = 0; i < DESK.size(); i++) {
                    JSONObject issue = issue(DESK.get(i)[1]);
                    if (issue != null) {
                        String[] f = DESK.remove(i--);
                        if (f[0].equals("answer")) {
                            issue.getJSONArray("talk").put(talk("GM", now(), f[2]));
                        }
                        issue.put("process_status", f[0].equals("answer") ? "2" : "3").put("feed_back_time", now());
                    }
                }
                return handler.handle(req);
            }
        };
    }

    /** The multipart body's part of that name (null when none). */
    private static Part part(Req req, String name) {
        for (Part part : req.parts()) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /** The work order a picture upload names (null when it names none). */
    private static String issueId(Req req) {
        Part id = part(req, "issue_id");
        return id == null ? null : id.text();
    }

    private static JSONObject file(String player, int kind, int form, String text) throws Exception {
        String now = now();
        JSONObject issue = new JSONObject().put("issue_id", String.valueOf(ISSUES.size() + 1)).put("issue_type", String.valueOf(kind))
                .put("issue_type_name", kind >= 0 && kind < KINDS.length ? KINDS[kind] : "")
                .put("form_id", String.valueOf(form)).put("form_name", form >= 1020 && form <= 1025 ? FORMS[form - 1020] : "")
                .put("issue_desc", text).put("create_time", now).put("feed_back_time", "").put("process_status", "1")
                .put("evaluate_status", "0").put("player", player).put("pics", new JSONArray())
                .put("talk", new JSONArray().put(talk("PL", now, text)));
        ISSUES.add(issue);
        StandInServer.log("work order " + issue.getString("issue_id") + " filed: " + issue.getString("form_name") + " " + text);
        return issue;
    }

    /** A work order as the desk keeps it (the fields listed, and player, phone, talk, pics, satisfaction). */
    public static synchronized JSONObject issue(String id) throws Exception {
        for (JSONObject issue : ISSUES) {
            if (issue.getString("issue_id").equals(id)) {
                return issue;
            }
        }
        return null;
    }

    private static JSONObject talk(String who, String time, String text) throws Exception {
        return new JSONObject().put("type", who).put("time", time).put("des", text);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private Cts() {
    }
}
