/*
 * Part of the stand-in for the app's servers (see StubServer): the endpoints, by path, with the
 * parameter names and JSON shapes of the app's requests (ApiService, AppConstants, ApiUrls) and
 * beans. Each answer is worked out from the request and the Store.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Api {

    /** What a handler answers. */
    public static class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", new Gson().toJson(body));
        }

        static Reply text(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body);
        }

        /** A file's bytes (an apk, a picture), kept in bytes. */
        byte[] bytes;

        static Reply bytes(String contentType, byte[] bytes) {
            Reply r = new Reply(200, contentType, "");
            r.bytes = bytes;
            return r;
        }
    }

    interface Handler {
        Reply handle(Request r) throws Exception;
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();

    public Api(Store store) {
        this.store = store;
        // The data file dates its log entries in days before the start ("days_ago").
        for (String log : new String[]{"task_log", "share_log"}) {
            for (JsonElement e : store.array(log)) {
                JsonObject l = e.getAsJsonObject();
                if (l.has("days_ago")) {
                    l.addProperty("date", day(-l.remove("days_ago").getAsInt()));
                }
            }
        }
        // start: the key that signed requests carry (CloudKeyInteractor)
        routes.put("/getkey/key", this::newKey);
        // start: remote config (ConfigSyncHelper)
        routes.put("/android/tongji/usetime.dat", r -> Reply.json(store.object("time_config")));
        routes.put("/global/config", this::globalConfig);
        routes.put("/signal/config", this::signalConfig);
        routes.put("/secondttgg/android", r -> Reply.json(store.object("list_ad_rule")));
        routes.put("/sendmsg/reg_active", this::registerActivity);
        // start: statistics (ReportHelper.reportInstall, StaticsReporter, AppWakeupReporter)
        routes.put("/appstatistics/install", r -> statistic("install", r));
        routes.put("/appstatistics/install02", r -> statistic("install02", r));
        routes.put("/appstatistics/online", r -> statistic("online", r));
        routes.put("/appstatistics/share", r -> statistic("share", r));
        routes.put("/needuserlog/index", this::needUserLog);
        routes.put("/report/pushlog", this::pushLog);
        routes.put("/app_logging/appwakeup", this::appWakeup);
        // start: system messages (SystemMessageLoader)
        routes.put("/messagelist/blend_with_directional", this::messages);
        // first screen: channel list and the news of a channel by page
        routes.put("/columns02", this::channelList);
        routes.put("/app/columnsall", this::allChannels);
        routes.put("/app/columndown", this::serverControlChannels);
        routes.put("/newspool", this::newsPage);
        routes.put("/app_pic/picnewspool", this::newsPage);
        routes.put("/app_pic/picnewspoolgzip", this::newsPage);
        routes.put("/checknews", this::relatedNews);
        // a logged-in user's channel list (ChannelServerSync)
        routes.put("/get", this::getUserChannels);
        routes.put("/put", this::putUserChannels);
        // accounts and sessions (ApiUrls)
        routes.put("/make/code_s", this::makeCode);
        routes.put("/check/code", this::checkCode);
        routes.put("/ucenter/user/checkuser", this::checkUser);
        routes.put("/ucenter/user/register", this::register);
        routes.put("/ucenter/user/resetpwd", this::resetPassword);
        routes.put("/ucenter/otheruser/login", this::login);
        routes.put("/globaluc/loginwithotheraccount", this::loginWithOtherAccount);
        routes.put("/ucenter/otheruser/thirdpartybinding", this::bind);
        routes.put("/ucenter/otheruser/unbinding", this::unbind);
        routes.put("/ucenter/bonus/read", this::bonus);
        // phone accounts: SMS code, code or password login, new password (login interactors)
        routes.put("/globaluc/sendmessage", r -> sendSms(r, false));
        routes.put("/globaluc/loginwithmessage", this::loginWithSms);
        routes.put("/globaluc/loginwithpwd", this::loginWithPassword);
        routes.put("/changepwd/getsms", r -> sendSms(r, true));
        routes.put("/changepwd/update", this::changePassword);
        // tasks: sign-in, read rewards and the task list (SignManager, ReportHelper.postSigned,
        // TaskCenterDataManager)
        routes.put("/sign", this::signIn);
        routes.put("/taskfinishnew/read_news", r -> readTask("read_news", r));
        routes.put("/taskfinishnew/read_push_news", r -> readTask("read_push_news", r));
        routes.put("/taskfinish/read_adv", r -> readTask("read_adv", r));
        routes.put("/commission", this::inviteRewards);
        routes.put("/commission/take", this::takeCommission);
        routes.put("/commission/take_present", this::takePresent);
        routes.put("/taskcenter/tasklist", this::taskList);
        // ranks of readers, earners and sharers (RankLoader)
        routes.put("/toplistv2", this::ranks);
        routes.put("/toplistv2/self", this::ranks);
        // subscription accounts by category (DongFangHaoTitlePresenter)
        routes.put("/dfh_dingyue/gzip/alldfhtype", this::subscriptionCategories);
        routes.put("/dfh_dingyue/alldfhtype", this::subscriptionCatalogs);
        routes.put("/dfh_dingyue/gzip/getalldfh", this::subscriptionPage);
        // the service directory (ServiceView)
        routes.put("/service/get-servicelist", this::services);
        // a user's favorites (FavoriteListModel, FavoritesSyncModel, FavoriteHelper's removal)
        routes.put("/collection/newcol/getusernews", this::favorites);
        routes.put("/collection/newcol/batchimport", this::importFavorites);
        routes.put("/collection/newcol/delcol", this::deleteFavorites);
        // live rooms (business/live/remote)
        routes.put("/liveshow/createRoom", this::createRoom);
        routes.put("/liveshow/enter", r -> roomVisit(r, true));
        routes.put("/liveshow/outroom", r -> roomVisit(r, false));
        routes.put("/liveshow/finishRoom", this::finishRoom);
        routes.put("/liveshow/roomInfoByRoomkey", this::roomByKey);
        routes.put("/liveshow/getaudienceinfo", this::audience);
        // the rest of the live host: profiles, follows, history, chat history, bans (LiveShow)
        new LiveShow(store).register(routes);
        new Live(store).register(routes);
        // ranked and hot news, likes and dislikes of news (HotNews)
        new HotNews(store).register(routes);
        new Video(store).register(routes);
        new Ads(store).register(routes);
        new Feed(store).register(routes);
        // news search, its suggestions and the hot search words (NewsSearch)
        new NewsSearch(store).register(routes);
        // subscription accounts of the eastmark and subscribe screens (EastMark)
        new EastMark(store).register(routes);
        // sign-in month, push tags and push status (Account)
        new Account(store).register(routes);
        // the detail page's reading reports, event reports and page errors (Detail)
        new Detail(store).register(routes);
        // the share task and the first share (Share)
        new Share(store).register(routes);
        // the task centre's list and red packet (TaskCenter)
        new TaskCenter(store).register(routes);
        // the task centre's guide popup (TaskGuide)
        new TaskGuide(store).register(routes);
        // the apprentices of an inviting account (Invite)
        new Invite(store).register(routes);
        // rewards to authors, their orders and the reward feed (Reward)
        new Reward(store).register(routes);
        // web search, offline download and the other routes of the subs area (Subs)
        new Subs(store).register(routes);
        // the start-up's: token login, polling config, update, start ad, images, uploads (Startup)
        new Startup(store, this).register(routes);
    }

    public Reply handle(Request r) throws Exception {
        Handler h = routes.get(r.path);
        if (h == null && r.path.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            h = routes.get("/picture");
        }
        if (h == null) {
            return Reply.text(404, "no such endpoint: " + r.path);
        }
        synchronized (store) {
            return h.handle(r);
        }
    }

    // ---- keys

    /**
     * A new request key. The servers know the last few they gave out; a request carrying another
     * one is answered keystatus 0, and the app fetches a new key.
     */
    private Reply newKey(Request r) {
        String key = newToken();
        JsonArray keys = store.array("keys");
        keys.add(key);
        int keep = store.object("settings").get("keys_kept").getAsInt();
        while (keys.size() > keep) {
            keys.remove(0);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        return Reply.json(reply);
    }

    /** 1 when key is one of the keys given out lately, else 0. */
    private int keyStatus(String key) {
        return store.array("keys").contains(new JsonPrimitive(key)) ? 1 : 0;
    }

    // ---- remote config

    /** The global config, with the keys set for the client's oem laid over the common ones. */
    private Reply globalConfig(Request r) {
        JsonObject all = store.object("global_config");
        JsonObject reply = new JsonObject();
        copy(all.getAsJsonObject("common"), reply);
        copy(all.getAsJsonObject(r.get("oem")), reply);
        return Reply.json(reply);
    }

    /** Channel and red-dot config: the common one, or the client version's where there is one. */
    private Reply signalConfig(Request r) {
        JsonObject all = store.object("signal_config");
        JsonObject data = new JsonObject();
        copy(all.getAsJsonObject("common"), data);
        copy(all.getAsJsonObject(r.get("version")), data);
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.add("data", data);
        return Reply.json(reply);
    }

    /**
     * The register-bonus activity: status tells whether it runs today (between its first and
     * last day); config, a JSON text, says whether to show its window and where it lives (url2).
     */
    private Reply registerActivity(Request r) {
        JsonObject activity = store.object("register_activity");
        String today = day(0);
        boolean running = today.compareTo(str(activity, "first_day")) >= 0
                && today.compareTo(str(activity, "last_day")) <= 0;
        JsonObject config = new JsonObject();
        config.addProperty("show_s_window", activity.get("show_s_window").getAsBoolean());
        config.addProperty("url2", str(activity, "url2"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", running);
        reply.addProperty("config", config.toString());
        return Reply.json(reply);
    }

    // ---- statistics

    /**
     * An install, online or share log: code is the Base64 of tab-separated fields, the device's
     * imei first. The store keeps each log and the devices seen; a malformed code is refused.
     */
    private Reply statistic(String kind, Request r) {
        String text;
        try {
            text = new String(Base64.getDecoder().decode(r.get("code")), "UTF-8");
        } catch (Exception e) {
            return Reply.text(400, "bad code");
        }
        if (text.isEmpty()) {
            return Reply.text(400, "bad code");
        }
        String[] fields = text.split("\t", -1);
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        JsonArray values = new JsonArray();
        for (String f : fields) {
            values.add(f);
        }
        entry.add("fields", values);
        store.record("statistics", entry);
        if ("install".equals(kind) || "online".equals(kind)) {
            JsonObject devices = store.object("devices");
            String imei = fields[0];
            JsonObject device = devices.has(imei) ? devices.getAsJsonObject(imei) : new JsonObject();
            device.addProperty(kind, device.has(kind) ? device.get(kind).getAsInt() + 1 : 1);
            devices.add(imei, device);
        }
        return Reply.text(200, "ok");
    }

    /** "ok" when the account or device is one whose logs the servers ask for. */
    private Reply needUserLog(Request r) {
        for (JsonElement e : store.array("log_users")) {
            String id = e.getAsString();
            if (id.equals(r.get("accid")) || id.equals(r.get("imei"))) {
                return Reply.text(200, "ok");
            }
        }
        return Reply.text(200, "no");
    }

    /** A log file upload: name is the file's md5, which the upload must match. */
    private Reply pushLog(Request r) throws Exception {
        byte[] log = r.files.get("log");
        if (log == null || !md5(log).equalsIgnoreCase(r.get("name"))) {
            return Reply.text(400, "error");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("name", r.get("name"));
        entry.addProperty("size", log.length);
        store.record("uploaded_logs", entry);
        return Reply.text(200, "ok");
    }

    private Reply appWakeup(Request r) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            entry.addProperty(p.getKey(), p.getValue());
        }
        store.record("wakeups", entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("count", store.array("wakeups").size());
        return Reply.json(reply);
    }

    // ---- messages

    /**
     * The system messages for the client: those for everyone and those sent to its account,
     * newest first; a message may be limited to an oem.
     */
    private Reply messages(Request r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("messages")) {
            JsonObject m = e.getAsJsonObject();
            String to = str(m, "accid");
            String oem = str(m, "oem");
            if ((to.isEmpty() || to.equals(r.get("accid"))) && (oem.isEmpty() || oem.equals(r.get("oem")))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> str(b, "show_time").compareTo(str(a, "show_time")));
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            JsonObject copy = m.deepCopy();
            copy.remove("accid");
            copy.remove("oem");
            out.add(copy);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("msg_list", out);
        return Reply.json(reply);
    }

    // ---- channels and news

    /**
     * The channels of the home tabs (TitleInfo): the account's own list when it has stored one,
     * else the channels marked default; the local channel is named after the client's city and,
     * for a city with a local channel of its own (city_channels), takes that channel's type.
     */
    private Reply channelList(Request r) {
        JsonObject user = store.find("user_channels", "accid", r.get("ttaccid"));
        JsonObject city = store.find("city_channels", "city", r.get("city"));
        JsonArray out = new JsonArray();
        if (user != null) {
            out = user.getAsJsonArray("list").deepCopy();
        } else {
            for (JsonElement e : store.array("channels")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("isdefault") && c.get("isdefault").getAsBoolean()) {
                    JsonObject t = c.deepCopy();
                    t.remove("isdefault");
                    out.add(t);
                }
            }
        }
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject();
            // name_gbk keeps the channel's own name (本地) when the local channel takes the city's.
            if (!t.has("name_gbk")) {
                t.addProperty("name_gbk", str(t, "name"));
            }
            if (t.has("isgps") && t.get("isgps").getAsInt() == 1 && !r.get("city").isEmpty()) {
                t.addProperty("name", r.get("city"));
                if (city != null) {
                    t.addProperty("type", str(city, "type"));
                }
            }
        }
        return Reply.json(out);
    }

    /** Every channel the servers have, for the channel editor (TitleInfo). */
    private Reply allChannels(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.array("channels")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("isdefault");
            out.add(t);
        }
        return Reply.json(out);
    }

    /**
     * The channels the servers add to (col_up) and take from (col_down) every client's list, and
     * the ranked ones (col_rank); an added channel the account has already is left out.
     */
    private Reply serverControlChannels(Request r) {
        JsonObject control = store.object("channel_control");
        JsonObject user = store.find("user_channels", "accid", r.get("ttaccid"));
        JsonArray up = new JsonArray();
        for (JsonElement e : control.getAsJsonArray("col_up")) {
            boolean has = false;
            if (user != null) {
                for (JsonElement c : user.getAsJsonArray("list")) {
                    has |= str(c.getAsJsonObject(), "type").equals(str(e.getAsJsonObject(), "type"));
                }
            }
            if (!has) {
                up.add(e.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("col_up", up);
        reply.add("col_down", control.getAsJsonArray("col_down").deepCopy());
        reply.add("col_rank", control.getAsJsonArray("col_rank").deepCopy());
        return Reply.json(reply);
    }

    /**
     * One page of a channel's news (InformationEntity). The channel comes as type or categoryId;
     * the page follows startkey (the last rowkey the client holds) or else pgnum (from 1); its
     * size is count, or else the store's news_page_size, the stream's page (it lets load more from
     * 10 rows). A request without its channel (or, for the stream, its page or device) is refused.
     */
    private Reply newsPage(Request r) {
        String channel = r.get("type", r.get("categoryId"));
        if (channel.isEmpty() || ("/newspool".equals(r.path) && (r.get("pgnum").isEmpty() || r.get("deviceid").isEmpty()))) {
            return Reply.text(400, "missing type, pgnum or deviceid");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (channel.equals(str(n, "type"))) {
                items.add(n);
            }
        }
        items.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        int size = r.getInt("count", store.object("settings").get("news_page_size").getAsInt());
        int pgnum = Math.max(1, r.getInt("pgnum", 1));
        int from = (pgnum - 1) * size;
        String startkey = r.get("startkey");
        if (!startkey.isEmpty() && !"null".equals(startkey)) {
            for (int i = 0; i < items.size(); i++) {
                if (startkey.equals(str(items.get(i), "rowkey"))) {
                    from = i + 1;
                }
            }
        }
        from = Math.min(from, items.size());
        int to = Math.min(items.size(), from + size);
        JsonArray data = new JsonArray();
        int idx = r.getInt("idx", 0);
        for (int i = from; i < to; i++) {
            JsonObject n = items.get(i).deepCopy();
            n.addProperty("pgnum", pgnum);
            n.addProperty("index", ++idx);
            data.add(n);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", data.size() > 0 ? 1 : 0);
        reply.addProperty("info", channel);
        reply.addProperty("endkey", to > from ? str(items.get(to - 1), "rowkey") : startkey);
        reply.addProperty("newkey", items.isEmpty() ? "" : str(items.get(0), "rowkey"));
        reply.addProperty("count", data.size());
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** The news related to the article at url: the newest others of its channel (type). */
    private Reply relatedNews(Request r) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (r.get("type").equals(str(n, "type")) && !r.get("url").equals(str(n, "url"))) {
                items.add(n);
            }
        }
        items.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        JsonArray data = new JsonArray();
        int max = store.object("settings").get("related_count").getAsInt();
        for (JsonObject n : items.subList(0, Math.min(max, items.size()))) {
            data.add(n.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", data.size() > 0 ? 1 : 0);
        reply.add("data", data);
        return Reply.json(reply);
    }

    // ---- a logged-in user's channel list

    /** The list the account stored last, as the JSON text "info", and when it was stored. */
    private Reply getUserChannels(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject user = store.find("user_channels", "accid", r.get("ttaccid"));
        if (user == null) {
            reply.addProperty("stat", 1);
            return Reply.json(reply);
        }
        reply.addProperty("stat", 0);
        reply.addProperty("info", user.getAsJsonArray("list").toString());
        reply.addProperty("ts", user.get("ts").getAsLong());
        return Reply.json(reply);
    }

    /** Stores the account's list (info, a JSON array of channels) and answers its time. */
    private Reply putUserChannels(Request r) throws Exception {
        JsonObject reply = new JsonObject();
        String accid = r.get("ttaccid");
        if (accid.isEmpty() || store.find("accounts", "accid", accid) == null) {
            reply.addProperty("stat", 1);
            return Reply.json(reply);
        }
        JsonArray list = JsonParser.parseString(r.get("info", "[]")).getAsJsonArray();
        // The app URL-encodes each name (name in UTF-8, name_gbk in GBK); the list keeps them plain.
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            for (String[] k : new String[][]{{"name", "UTF-8"}, {"name_gbk", "GBK"}}) {
                if (c.has(k[0]) && !c.get(k[0]).isJsonNull()) {
                    c.addProperty(k[0], java.net.URLDecoder.decode(c.get(k[0]).getAsString(), k[1]));
                }
            }
        }
        JsonObject user = store.find("user_channels", "accid", accid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("accid", accid);
            store.array("user_channels").add(user);
        }
        long ts = Math.max(System.currentTimeMillis(), user.has("ts") ? user.get("ts").getAsLong() + 1 : 0);
        user.add("list", list);
        user.addProperty("ts", ts);
        reply.addProperty("stat", 0);
        reply.addProperty("ts", ts);
        return Reply.json(reply);
    }

    // ---- accounts and sessions

    /**
     * Issues a verification code for a mobile number and a purpose (type). No text message goes
     * out from here: the code waits in the store's sms_codes, where a test or a person reads it.
     */
    private Reply makeCode(Request r) {
        String mobile = r.get("mobile");
        JsonObject reply = new JsonObject();
        if (!mobile.matches("1\\d{10}")) {
            reply.addProperty("status", false);
            reply.addProperty("error_code", 1);
            return Reply.json(reply);
        }
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("type", r.get("type"));
        code.addProperty("code", String.format("%06d", (store.next("sms_code") * 7919) % 1000000));
        store.array("sms_codes").add(code);
        reply.addProperty("status", true);
        return Reply.json(reply);
    }

    private Reply checkCode(Request r) {
        JsonObject reply = new JsonObject();
        boolean ok = codeMatches(r.get("mobile"), r.get("code"));
        reply.addProperty("status", ok);
        if (!ok) {
            reply.addProperty("error_code", 2);
        }
        return Reply.json(reply);
    }

    /** True when code is the latest one issued for mobile. */
    private boolean codeMatches(String mobile, String code) {
        String latest = null;
        for (JsonElement e : store.array("sms_codes")) {
            JsonObject c = e.getAsJsonObject();
            if (mobile.equals(str(c, "mobile"))) {
                latest = str(c, "code");
            }
        }
        return latest != null && latest.equals(code);
    }

    /**
     * stat 1: the number has an account; 0: it has none; 2: it is no mobile number. Each number
     * asked about is kept in user_checks.
     */
    private Reply checkUser(Request r) {
        JsonObject check = new JsonObject();
        check.addProperty("accountname", r.get("accountname"));
        store.record("user_checks", check);
        if (!r.get("accountname").matches("1\\d{10}")) {
            return stat(2, "手机号码不合法");
        }
        return stat(store.find("accounts", "loginname", r.get("accountname")) != null ? 1 : 0, "");
    }

    private Reply register(Request r) {
        String name = r.get("accountname");
        if (store.find("accounts", "loginname", name) != null) {
            return stat(1, "该手机号已注册");
        }
        if (!codeMatches(name, r.get("code"))) {
            return stat(2, "验证码错误");
        }
        JsonObject a = newAccount();
        a.addProperty("loginname", name);
        a.addProperty("password", r.get("password"));
        a.addProperty("nickname", r.get("nickname"));
        a.addProperty("sex", r.getInt("sex", 0));
        a.addProperty("email", "");
        a.addProperty("figureurl", "");
        a.addProperty("usertype", 1);
        store.array("accounts").add(a);
        return stat(0, "注册成功");
    }

    /** A new account: an id no account holds, nothing earned yet (bonus, integral, cash, change). */
    private JsonObject newAccount() {
        String accid;
        do {
            accid = String.valueOf(store.next("accid"));
        } while (store.find("accounts", "accid", accid) != null);
        JsonObject a = new JsonObject();
        a.addProperty("accid", accid);
        a.addProperty("bonus", 0);
        a.addProperty("integral", 0);
        a.addProperty("cash", "0.00");
        a.addProperty("change", "0.00");
        a.addProperty("binddate", today());
        return a;
    }

    private Reply resetPassword(Request r) {
        JsonObject a = store.find("accounts", "loginname", r.get("accountname"));
        if (a == null) {
            return stat(1, "该手机号未注册");
        }
        if (!codeMatches(r.get("accountname"), r.get("code"))) {
            return stat(2, "验证码错误");
        }
        a.addProperty("password", r.get("newpwd"));
        return stat(0, "");
    }

    /**
     * Password login (loginname, password as md5): opens a session and answers the account with
     * the third-party accounts bound to it.
     */
    private Reply login(Request r) {
        JsonObject a = store.find("accounts", "loginname", r.get("loginname"));
        if (a == null) {
            return stat(1, "账号不存在");
        }
        if (!str(a, "password").equalsIgnoreCase(r.get("password"))) {
            return stat(2, "密码错误");
        }
        return loggedIn(a, 0);
    }

    /**
     * Login with a third-party account (loginname and usertype): the account it is bound to, or
     * a new one made for it (isregister 1).
     */
    private Reply loginWithOtherAccount(Request r) {
        String name = r.get("loginname");
        String type = r.get("usertype");
        JsonObject owner = null;
        for (JsonElement e : store.array("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (bindingOf(a, name, type) != null) {
                owner = a;
            }
        }
        int isRegister = 0;
        if (owner == null) {
            owner = newAccount();
            owner.addProperty("nickname", r.get("nickname"));
            owner.addProperty("sex", r.getInt("sex", 0));
            owner.addProperty("email", "");
            owner.addProperty("figureurl", r.get("figureurl"));
            owner.addProperty("usertype", r.getInt("usertype", 0));
            addBinding(owner, r);
            store.array("accounts").add(owner);
            isRegister = 1;
        }
        return loggedIn(owner, isRegister);
    }

    /** Binds a third-party account to accid; one bound elsewhere already is refused. */
    private Reply bind(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            return stat(1, "账号不存在");
        }
        for (JsonElement e : store.array("accounts")) {
            if (bindingOf(e.getAsJsonObject(), r.get("loginname"), r.get("usertype")) != null) {
                return stat(3, "该账号已绑定");
            }
        }
        addBinding(a, r);
        return accountReply(a, 0, null);
    }

    private Reply unbind(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        JsonObject b = a == null ? null : bindingOf(a, r.get("loginname"), r.get("usertype"));
        if (b == null) {
            return stat(1, "未绑定该账号");
        }
        a.getAsJsonArray("bindings").remove(b);
        return stat(0, "解绑成功");
    }

    /**
     * Sends an SMS code to mobile_num (kept with the codes of make/code_s); for a new password
     * the number must have an account.
     */
    private Reply sendSms(Request r, boolean forPassword) {
        String mobile = r.get("mobile_num");
        if (!mobile.matches("1\\d{10}")) {
            return stat(1, "手机号码不合法");
        }
        if (forPassword && store.find("accounts", "loginname", mobile) == null) {
            return stat(2, "该手机号未注册");
        }
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("type", forPassword ? "changepwd" : "login");
        code.addProperty("code", String.format("%06d", (store.next("sms_code") * 7919) % 1000000));
        store.array("sms_codes").add(code);
        return stat(0, "验证码已发送");
    }

    /** Login with mobile_num and the SMS code sent to it; a number without an account gets one. */
    private Reply loginWithSms(Request r) {
        String mobile = r.get("mobile_num");
        if (!codeMatches(mobile, r.get("sms_code"))) {
            return stat(2, "验证码错误");
        }
        JsonObject a = store.find("accounts", "loginname", mobile);
        int isRegister = 0;
        if (a == null) {
            a = newAccount();
            a.addProperty("loginname", mobile);
            a.addProperty("password", "");
            a.addProperty("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
            a.addProperty("sex", 0);
            a.addProperty("email", "");
            a.addProperty("figureurl", "");
            a.addProperty("usertype", 1);
            store.array("accounts").add(a);
            isRegister = 1;
        }
        return loggedIn(a, isRegister);
    }

    /** Login with mobile_num and password (md5). */
    private Reply loginWithPassword(Request r) {
        JsonObject a = store.find("accounts", "loginname", r.get("mobile_num"));
        if (a == null) {
            return stat(1, "账号不存在");
        }
        if (str(a, "password").isEmpty() || !str(a, "password").equalsIgnoreCase(r.get("password"))) {
            return stat(2, "账号或密码错误");
        }
        return loggedIn(a, 0);
    }

    /** A new password (md5) for mobile_num, with the SMS code sent to it. */
    private Reply changePassword(Request r) {
        JsonObject a = store.find("accounts", "loginname", r.get("mobile_num"));
        if (a == null) {
            return stat(1, "该手机号未注册");
        }
        if (!codeMatches(r.get("mobile_num"), r.get("sms_code"))) {
            return stat(2, "验证码错误");
        }
        a.addProperty("password", r.get("password"));
        return stat(0, "密码修改成功");
    }

    /** The account's gold (bonus), yesterday's and integral. */
    private Reply bonus(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            return stat(1, "账号不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("bonus", a.get("bonus").getAsDouble());
        reply.addProperty("yesterdaybonus", a.has("yesterdaybonus") ? a.get("yesterdaybonus").getAsDouble() : 0);
        reply.addProperty("yesterdayreadbonus", a.has("yesterdayreadbonus") ? a.get("yesterdayreadbonus").getAsDouble() : 0);
        reply.addProperty("integral", a.get("integral").getAsInt());
        return Reply.json(reply);
    }

    /** Opens a session for the account and answers its records: its own and each binding's. */
    Reply loggedIn(JsonObject a, int isRegister) {
        a.addProperty("logincnt", a.has("logincnt") ? a.get("logincnt").getAsInt() + 1 : 1);
        JsonObject session = new JsonObject();
        session.addProperty("accid", str(a, "accid"));
        session.addProperty("token", newToken());
        store.record("sessions", session);
        return accountReply(a, isRegister, session);
    }

    private Reply accountReply(JsonObject a, int isRegister, JsonObject session) {
        JsonArray data = new JsonArray();
        if (!str(a, "loginname").isEmpty()) {
            data.add(accountRecord(a, a, session));
        }
        if (a.has("bindings")) {
            for (JsonElement e : a.getAsJsonArray("bindings")) {
                data.add(accountRecord(a, e.getAsJsonObject(), session));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("msg", "登录成功");
        reply.addProperty("isregister", isRegister);
        reply.add("data", data);
        return Reply.json(reply);
    }

    private static JsonObject accountRecord(JsonObject account, JsonObject login, JsonObject session) {
        JsonObject o = new JsonObject();
        o.addProperty("accid", str(account, "accid"));
        o.addProperty("otheraccount", login == account ? "" : str(login, "loginname"));
        o.addProperty("usertype", login.get("usertype").getAsInt());
        o.addProperty("loginname", str(login, "loginname"));
        o.addProperty("binddate", str(login, "binddate"));
        o.addProperty("nickname", str(login, "nickname"));
        o.addProperty("sex", login.has("sex") ? login.get("sex").getAsInt() : 0);
        o.addProperty("email", str(account, "email"));
        o.addProperty("figureurl", str(login, "figureurl"));
        o.addProperty("bonus", account.get("bonus").getAsInt());
        o.addProperty("logincnt", account.has("logincnt") ? account.get("logincnt").getAsInt() : 0);
        if (session != null) {
            o.addProperty("token", str(session, "token"));
        }
        return o;
    }

    private static JsonObject bindingOf(JsonObject account, String loginname, String usertype) {
        if (!account.has("bindings")) {
            return null;
        }
        for (JsonElement e : account.getAsJsonArray("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (loginname.equals(str(b, "loginname")) && usertype.equals(str(b, "usertype"))) {
                return b;
            }
        }
        return null;
    }

    private static void addBinding(JsonObject account, Request r) {
        if (!account.has("bindings")) {
            account.add("bindings", new JsonArray());
        }
        JsonObject b = new JsonObject();
        b.addProperty("loginname", r.get("loginname"));
        b.addProperty("usertype", r.getInt("usertype", 0));
        b.addProperty("nickname", r.get("nickname"));
        b.addProperty("figureurl", r.get("figureurl"));
        b.addProperty("sex", r.getInt("sex", 0));
        b.addProperty("unionid", r.get("unionid"));
        b.addProperty("binddate", today());
        account.getAsJsonArray("bindings").add(b);
    }

    // ---- service directory

    /** The services, grouped under their group titles in the order the store lists them. */
    private Reply services(Request r) {
        JsonObject reply = new JsonObject();
        if (r.get("appTypeId", "").isEmpty()) {
            reply.addProperty("code", 1);
            return Reply.json(reply);
        }
        Map<String, JsonArray> groups = new java.util.LinkedHashMap<String, JsonArray>();
        for (JsonElement e : store.array("services")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String group = str(s, "group");
            s.remove("group");
            groups.computeIfAbsent(group, g -> new JsonArray()).add(s);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("title", g.getKey());
            group.add("data", g.getValue());
            result.add(group);
        }
        reply.addProperty("code", 0);
        reply.add("result", result);
        return Reply.json(reply);
    }

    // ---- favorites

    /** A page of the caller's favorites, newest first: "num" items of page "column" (from 0). */
    private Reply favorites(Request r) {
        JsonObject a = caller(r);
        if (a == null) {
            return stat(1, "用户不存在");
        }
        List<JsonElement> mine = new ArrayList<JsonElement>();
        for (JsonElement e : store.array("favorites")) {
            if (str(e.getAsJsonObject(), "accid").equals(str(a, "accid"))) {
                mine.add(0, e.getAsJsonObject().get("news"));
            }
        }
        int num = Math.max(1, r.getInt("num", 20));
        int from = Math.max(0, r.getInt("column", 0)) * num;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + num); i++) {
            data.add(mine.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.add("data", data);
        return Reply.json(reply);
    }

    /**
     * Adds the items of "newsjson" (a JSON array) to the favorites of the account whose session
     * token is "key" and whose id is "ttaccid"; an item whose url is there already is skipped.
     */
    private Reply importFavorites(Request r) {
        JsonObject session = favoritesSession(r);
        if (session == null) {
            return stat(2, "登录已失效");
        }
        JsonArray news = JsonParser.parseString(r.get("newsjson", "[]")).getAsJsonArray();
        for (int i = news.size() - 1; i >= 0; i--) {
            JsonObject item = news.get(i).getAsJsonObject();
            boolean saved = false;
            for (JsonElement e : store.array("favorites")) {
                JsonObject f = e.getAsJsonObject();
                saved |= str(f, "accid").equals(str(session, "accid"))
                        && str(f.getAsJsonObject("news"), "url").equals(str(item, "url"));
            }
            if (!saved) {
                JsonObject f = new JsonObject();
                f.addProperty("accid", str(session, "accid"));
                f.add("news", item);
                store.record("favorites", f);
            }
        }
        return stat(0, "同步成功");
    }

    /** Removes the items of "newsjson" (by url) from the favorites of the account, as above. */
    private Reply deleteFavorites(Request r) {
        JsonObject session = favoritesSession(r);
        if (session == null) {
            return stat(2, "登录已失效");
        }
        List<String> urls = new ArrayList<String>();
        for (JsonElement e : JsonParser.parseString(r.get("newsjson", "[]")).getAsJsonArray()) {
            urls.add(str(e.getAsJsonObject(), "url"));
        }
        synchronized (store) {
            JsonArray all = store.array("favorites");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject f = all.get(i).getAsJsonObject();
                if (str(f, "accid").equals(str(session, "accid")) && urls.contains(str(f.getAsJsonObject("news"), "url"))) {
                    all.remove(i);
                }
            }
        }
        return stat(0, "删除成功");
    }

    /** The session of the token "key" when it is the one of the account "ttaccid", else null. */
    private JsonObject favoritesSession(Request r) {
        JsonObject session = store.find("sessions", "token", r.get("key"));
        return session != null && str(session, "accid").equals(r.get("ttaccid")) ? session : null;
    }

    static Reply stat(int stat, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", stat);
        reply.addProperty("msg", msg);
        return Reply.json(reply);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- tasks

    /**
     * Daily sign-in of accid: the day's bonus follows the run of days signed in a row, which
     * starts again after round_num days; a second sign-in on a day is refused with err_code 2.
     */
    private Reply signIn(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("status", false);
            reply.addProperty("err_code", "1");
            return Reply.json(reply);
        }
        String today = day(0);
        if (today.equals(str(a, "last_sign_date"))) {
            reply.addProperty("status", false);
            reply.addProperty("err_code", "2");
            return Reply.json(reply);
        }
        JsonObject rule = store.object("sign_rule");
        JsonArray bonuses = rule.getAsJsonArray("bonus");
        int round = rule.get("round_num").getAsInt();
        int streak = day(-1).equals(str(a, "last_sign_date")) && a.has("sign_day") ? a.get("sign_day").getAsInt() : 0;
        int signDay = streak % round + 1;
        int bonus = bonuses.get(signDay - 1).getAsInt();
        a.addProperty("last_sign_date", today);
        a.addProperty("sign_day", signDay);
        a.addProperty("bonus", a.get("bonus").getAsInt() + bonus);
        JsonObject log = new JsonObject();
        log.addProperty("task", "sign");
        log.addProperty("accid", str(a, "accid"));
        log.addProperty("date", today);
        log.addProperty("bonus", bonus);
        store.array("task_log").add(log);
        reply.addProperty("status", true);
        reply.addProperty("err_code", "0");
        reply.addProperty("bonus", bonus);
        reply.addProperty("tomorrow", bonuses.get(signDay % round).getAsInt());
        reply.addProperty("last_sign_day", signDay);
        reply.addProperty("round_num", round);
        return Reply.json(reply);
    }

    /**
     * A read reward: each news item counts once a day, up to the task's max_times; each counted
     * read adds the task's bonus to the account. err_code 0: counted; 1: the day's reads are
     * done; 2: this item was counted already; 3: no such account.
     */
    /** Accounts whose inviter is accid. */
    private int invitedCount(String accid) {
        int n = 0;
        for (JsonElement e : store.array("accounts")) {
            if (accid.equals(str(e.getAsJsonObject(), "inviter"))) {
                n++;
            }
        }
        return n;
    }

    private boolean presentTaken(String accid, String num) {
        for (JsonElement e : store.array("present_log")) {
            JsonObject l = e.getAsJsonObject();
            if (accid.equals(str(l, "accid")) && num.equals(str(l, "num"))) {
                return true;
            }
        }
        return false;
    }

    private static String base64(String text) {
        try {
            return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The invite rewards page (InviteFriendBonusEntity): commission and the gift-bag tiers. */
    private Reply inviteRewards(Request r) {
        String accid = r.get("accid");
        JsonObject a = store.find("accounts", "accid", accid);
        JsonObject settings = store.object("settings");
        String invited = String.valueOf(invitedCount(accid));
        JsonObject commission = new JsonObject();
        commission.addProperty("html_base64ed", base64(str(settings, "commission_rules")));
        commission.addProperty("invitation_nums", invited);
        commission.addProperty("untaked_bonus", a == null || !a.has("commission") ? "0" : str(a, "commission"));
        commission.addProperty("friend_own_you", a == null || !a.has("commission_earned") ? "0" : str(a, "commission_earned"));
        commission.addProperty("min_take_bonus", str(settings, "min_take_bonus"));
        JsonArray tiers = new JsonArray();
        for (JsonElement e : store.array("invite_presents")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            // 2 taken, 1 earned and not taken yet, 0 not earned
            item.addProperty("taked_status", presentTaken(accid, str(t, "num")) ? "2"
                    : Integer.parseInt(invited) >= Integer.parseInt(str(t, "num")) ? "1" : "0");
            item.addProperty("present_invitation_num", str(t, "num"));
            item.addProperty("present_bonus", str(t, "bonus"));
            tiers.add(item);
        }
        JsonObject present = new JsonObject();
        present.addProperty("html_base64ed", base64(str(settings, "present_rules")));
        present.addProperty("success_active_nums", invited);
        present.add("present_list", tiers);
        JsonObject data = new JsonObject();
        data.add("present", present);
        data.add("commission", commission);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** Moves the untaken commission into the account's bonus once it reaches min_take_bonus. */
    private Reply takeCommission(Request r) {
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        int min = store.object("settings").get("min_take_bonus").getAsInt();
        JsonObject reply = new JsonObject();
        int untaken = a == null || !a.has("commission") ? 0 : a.get("commission").getAsInt();
        boolean ok = untaken > 0 && untaken >= min;
        if (ok) {
            a.addProperty("bonus", a.get("bonus").getAsInt() + untaken);
            a.addProperty("commission", 0);
            JsonObject data = new JsonObject();
            data.addProperty("taked_bonus", String.valueOf(untaken));
            reply.add("data", data);
        }
        reply.addProperty("status", ok);
        return Reply.json(reply);
    }

    /** Takes the gift bag of one tier once enough friends were invited, at most once. */
    private Reply takePresent(Request r) {
        String accid = r.get("accid");
        String num = r.get("present_invitation_num");
        JsonObject a = store.find("accounts", "accid", accid);
        JsonObject tier = store.find("invite_presents", "num", num);
        JsonObject reply = new JsonObject();
        boolean ok = a != null && tier != null && !presentTaken(accid, num)
                && invitedCount(accid) >= Integer.parseInt(num);
        if (ok) {
            JsonObject log = new JsonObject();
            log.addProperty("accid", accid);
            log.addProperty("num", num);
            store.record("present_log", log);
            a.addProperty("bonus", a.get("bonus").getAsInt() + Integer.parseInt(str(tier, "bonus")));
            JsonObject data = new JsonObject();
            data.addProperty("taked_bonus", str(tier, "bonus"));
            reply.add("data", data);
        }
        reply.addProperty("status", ok);
        return Reply.json(reply);
    }

    private Reply readTask(String taskId, Request r) {
        JsonObject reply = new JsonObject();
        JsonObject task = store.find("tasks", "id", taskId);
        JsonObject a = store.find("accounts", "accid", r.get("accid"));
        if (a == null) {
            reply.addProperty("err_code", "3");
            return Reply.json(reply);
        }
        int max = task.get("max_times").getAsInt();
        int done = 0;
        String today = day(0);
        for (JsonElement e : store.array("task_log")) {
            JsonObject l = e.getAsJsonObject();
            if (taskId.equals(str(l, "task")) && str(a, "accid").equals(str(l, "accid")) && today.equals(str(l, "date"))) {
                done++;
                if (!r.get("newsid").isEmpty() && r.get("newsid").equals(str(l, "newsid"))) {
                    reply.addProperty("err_code", "2");
                    return Reply.json(reply);
                }
            }
        }
        if (done >= max) {
            reply.addProperty("err_code", "1");
            reply.addProperty("step", max + "/" + max);
            return Reply.json(reply);
        }
        JsonObject log = new JsonObject();
        log.addProperty("task", taskId);
        log.addProperty("accid", str(a, "accid"));
        log.addProperty("date", today);
        log.addProperty("newsid", r.get("newsid"));
        int bonus = task.get("bonus").getAsInt();
        log.addProperty("bonus", bonus);
        store.array("task_log").add(log);
        a.addProperty("bonus", a.get("bonus").getAsInt() + bonus);
        reply.addProperty("err_code", "0");
        reply.addProperty("step", (done + 1) + "/" + max);
        reply.addProperty("bonus", String.valueOf(bonus));
        reply.addProperty("show_step", "1");
        return Reply.json(reply);
    }

    /**
     * The task centre (TaskCenterRevisionBean): the account's cash and change, and the daily
     * tasks (by their list_id) with how often the account has done each today; a guest gets the
     * tasks with none done.
     */
    private Reply taskList(Request r) {
        String accid = r.get("accid");
        JsonObject account = store.find("accounts", "accid", accid);
        String today = day(0);
        JsonArray daily = new JsonArray();
        for (JsonElement e : store.array("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("list_id")) {
                continue;
            }
            boolean shares = "share_news".equals(str(t, "id"));
            int done = 0;
            for (JsonElement le : store.array(shares ? "share_log" : "task_log")) {
                JsonObject l = le.getAsJsonObject();
                if ((shares || str(t, "id").equals(str(l, "task")))
                        && accid.equals(str(l, "accid")) && today.equals(str(l, "date"))) {
                    done++;
                }
            }
            int max = t.get("max_times").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", t.get("list_id").getAsInt());
            item.addProperty("name", str(t, "name"));
            item.addProperty("rule", str(t, "rule"));
            item.addProperty("descript", Math.min(done, max) + "/" + max);
            daily.add(item);
        }
        JsonObject tree = new JsonObject();
        tree.addProperty("remaining_time", String.valueOf(secondsToMidnight()));
        JsonObject data = new JsonObject();
        data.addProperty("cash_num", account == null ? "0" : str(account, "cash"));
        data.addProperty("change_num", account == null ? "0" : str(account, "change"));
        data.addProperty("slogan", str(store.object("settings"), "task_slogan"));
        data.add("daily_task", daily);
        data.add("yaoqianshu", tree);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("data", data);
        return Reply.json(reply);
    }

    private static long secondsToMidnight() {
        Calendar now = Calendar.getInstance();
        Calendar midnight = (Calendar) now.clone();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        return (midnight.getTimeInMillis() - now.getTimeInMillis()) / 1000;
    }

    // ---- ranks

    private static final String[] RANK_KINDS = {"share", "read", "income"};
    private static final String[] RANK_CYCLES = {"yestoday", "week", "all"};

    /**
     * The ranks of the accounts by news read, gold earned and shares, over yesterday, the last
     * seven days and all time, worked out from the task log and the share log; with accid, that
     * account's own figures (self_data) too.
     */
    private Reply ranks(Request r) {
        int limit = store.object("settings").get("rank_limit").getAsInt();
        JsonObject data = new JsonObject();
        for (int k = 0; k < RANK_KINDS.length; k++) {
            for (int c = 0; c < RANK_CYCLES.length; c++) {
                final Map<String, Integer> totals = rankTotals(RANK_KINDS[k], c);
                List<String> ids = new ArrayList<String>(totals.keySet());
                ids.sort((x, y) -> totals.get(y) - totals.get(x));
                JsonArray list = new JsonArray();
                for (String id : ids.subList(0, Math.min(limit, ids.size()))) {
                    JsonObject a = store.find("accounts", "accid", id);
                    JsonObject item = new JsonObject();
                    item.addProperty("username", str(a, "nickname"));
                    item.addProperty("userface", str(a, "figureurl"));
                    item.addProperty("userbonus", String.valueOf(totals.get(id)));
                    item.addProperty("top_type", k + 1);
                    item.addProperty("cycle_type", c + 1);
                    list.add(item);
                }
                data.add(RANK_KINDS[k] + "_" + RANK_CYCLES[c], list);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("show_num", limit);
        reply.add("data", data);
        JsonObject self = store.find("accounts", "accid", r.get("accid"));
        reply.addProperty("show_self", self != null);
        if (self != null) {
            JsonObject selfData = new JsonObject();
            for (String kind : RANK_KINDS) {
                for (int c = 0; c < RANK_CYCLES.length; c++) {
                    Integer v = rankTotals(kind, c).get(str(self, "accid"));
                    selfData.addProperty(kind + "_" + RANK_CYCLES[c], String.valueOf(v == null ? 0 : v));
                }
            }
            reply.add("self_data", selfData);
        }
        return Reply.json(reply);
    }

    /** Per account: reads (read tasks), income (bonus of all tasks) or shares, in the cycle. */
    private Map<String, Integer> rankTotals(String kind, int cycle) {
        String yesterday = day(-1);
        String weekStart = day(-7);
        Map<String, Integer> totals = new HashMap<String, Integer>();
        JsonArray log = store.array("share".equals(kind) ? "share_log" : "task_log");
        for (JsonElement e : log) {
            JsonObject l = e.getAsJsonObject();
            String date = str(l, "date");
            boolean inCycle = cycle == 2 || (cycle == 0 ? date.equals(yesterday) : date.compareTo(weekStart) >= 0);
            if (!inCycle || ("read".equals(kind) && !str(l, "task").startsWith("read"))) {
                continue;
            }
            int v = "income".equals(kind) ? l.get("bonus").getAsInt() : 1;
            String id = str(l, "accid");
            totals.put(id, (totals.containsKey(id) ? totals.get(id) : 0) + v);
        }
        return totals;
    }

    // ---- subscription accounts

    /** Every category with its first page of accounts (GetAllDFHTitleResponse). */
    private Reply subscriptionCategories(Request r) {
        List<String> categories = new ArrayList<String>();
        for (JsonElement e : store.array("subscription_accounts")) {
            String c = str(e.getAsJsonObject(), "category");
            if (!categories.contains(c)) {
                categories.add(c);
            }
        }
        JsonArray data = new JsonArray();
        for (String c : categories) {
            JsonObject first = new JsonObject();
            first.addProperty("maintype_pinyin", c);
            first.add("sub_list", subscriptionAccounts(c, "", r.get("accid")));
            data.add(first);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("keystatus", keyStatus(r.get("key")));
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** The first-level catalogs alone, as a plain list (SubscribeFirstLevelInfo). */
    private Reply subscriptionCatalogs(Request r) {
        JsonArray data = new JsonArray();
        List<String> categories = new ArrayList<String>();
        for (JsonElement e : store.array("subscription_accounts")) {
            String c = str(e.getAsJsonObject(), "category");
            if (!categories.contains(c)) {
                categories.add(c);
                JsonObject first = new JsonObject();
                first.addProperty("maintype_pinyin", c);
                data.add(first);
            }
        }
        return Reply.json(data);
    }

    /** The page of a category (type) after the account id start (GetDFHTitleDetailResponse). */
    private Reply subscriptionPage(Request r) {
        JsonArray page = subscriptionAccounts(r.get("type"), r.get("start"), r.get("accid"));
        JsonObject reply = new JsonObject();
        reply.addProperty("keystatus", keyStatus(r.get("key")));
        reply.addProperty("endid", page.size() > 0 ? str(page.get(page.size() - 1).getAsJsonObject(), "id") : r.get("start"));
        reply.add("sub_list", page);
        return Reply.json(reply);
    }

    /**
     * One page of a category's accounts after the id start: each with its subscriber count
     * (dycount) and whether accid subscribes to it (isdy).
     */
    private JsonArray subscriptionAccounts(String category, String start, String accid) {
        int size = 20; // DongFangHaoTitlePresenter reads a page shorter than 20 as the last
        boolean after = start.isEmpty() || "null".equals(start);
        JsonArray page = new JsonArray();
        for (JsonElement e : store.array("subscription_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!category.equals(str(a, "category"))) {
                continue;
            }
            if (!after) {
                after = start.equals(str(a, "id"));
                continue;
            }
            if (page.size() == size) {
                break;
            }
            int count = 0;
            boolean mine = false;
            for (JsonElement se : store.array("subscriptions")) {
                JsonObject sub = se.getAsJsonObject();
                if (str(a, "id").equals(str(sub, "id"))) {
                    count++;
                    mine |= str(sub, "accid").equals(accid);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", str(a, "id"));
            info.addProperty("name", str(a, "name"));
            info.addProperty("maintype", category);
            info.addProperty("isdy", mine ? 1 : 0);
            info.addProperty("dycount", count);
            page.add(info);
        }
        return page;
    }

    // ---- live rooms

    /** The account a request names by ttaccid (the live SDK: accid): a session token, or else an account id. */
    private JsonObject caller(Request r) {
        String id = r.get("ttaccid", r.get("accid"));
        JsonObject session = store.find("sessions", "token", id);
        return store.find("accounts", "accid", session != null ? str(session, "accid") : id);
    }

    /** The anchor's room, opened (livestatus "0", live) under the title given; made on first use. */
    private Reply createRoom(Request r) throws Exception {
        JsonObject anchor = caller(r);
        if (anchor == null) {
            return stat(1, "请先登录");
        }
        JsonObject room = store.find("live_rooms", "anchor", str(anchor, "accid"));
        if (room == null) {
            room = new JsonObject();
            long n = store.next("roomid");
            room.addProperty("roomid", String.valueOf(n));
            room.addProperty("roomkey", md5(("room" + n).getBytes("UTF-8")).substring(0, 12));
            room.addProperty("anchor", str(anchor, "accid"));
            room.addProperty("roomtype", 1);
            room.add("audience", new JsonArray());
            store.array("live_rooms").add(room);
        }
        room.addProperty("title", r.get("title", str(anchor, "nickname")));
        room.addProperty("livestatus", "0");
        return roomReply(room);
    }

    /** A viewer comes into (or leaves) a room by roomid; the room's count follows. */
    private Reply roomVisit(Request r, boolean enter) {
        JsonObject room = store.find("live_rooms", "roomid", r.get("roomid"));
        if (room == null) {
            return stat(1, "直播间不存在");
        }
        JsonObject viewer = caller(r);
        String id = viewer != null ? str(viewer, "accid") : "ime:" + r.get("ime");
        JsonArray audience = room.getAsJsonArray("audience");
        JsonPrimitive p = new JsonPrimitive(id);
        if (enter && !audience.contains(p)) {
            audience.add(p);
        } else if (!enter) {
            audience.remove(p);
        }
        return roomReply(room);
    }

    /** Closes the room (livestatus "1", ended) when the caller is its anchor. */
    private Reply finishRoom(Request r) {
        JsonObject room = store.find("live_rooms", "roomid", r.get("roomid"));
        JsonObject anchor = caller(r);
        if (room == null || anchor == null || !str(anchor, "accid").equals(str(room, "anchor"))) {
            return stat(1, "无权操作");
        }
        room.addProperty("livestatus", "1");
        room.add("audience", new JsonArray());
        return roomReply(room);
    }

    /** A room by its key (or id); the lookup is kept with the caller, device and app it names. */
    private Reply roomByKey(Request r) {
        JsonObject lookup = new JsonObject();
        for (String k : new String[]{"roomkey", "token", "deviceid", "productid", "model", "os", "appver", "mac"}) {
            lookup.addProperty(k, r.get(k));
        }
        store.record("live_room_lookups", lookup);
        JsonObject room = store.find("live_rooms", "roomkey", r.get("roomkey"));
        if (room == null) {
            room = store.find("live_rooms", "roomid", r.get("roomid"));
        }
        return room == null ? stat(1, "直播间不存在") : roomReply(room);
    }

    /** The first num viewers of a room who have accounts (LiveVisiterInfo). */
    private Reply audience(Request r) {
        JsonObject room = store.find("live_rooms", "roomid", r.get("roomid"));
        if (room == null) {
            return stat(1, "直播间不存在");
        }
        int num = r.getInt("num", 20);
        JsonArray data = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("audience")) {
            JsonObject a = store.find("accounts", "accid", e.getAsString());
            if (a == null || data.size() >= num) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("headpic", str(a, "figureurl"));
            v.addProperty("nickname", str(a, "nickname"));
            v.addProperty("introduce", str(a, "introduce"));
            v.addProperty("sex", a.has("sex") ? a.get("sex").getAsInt() : 0);
            v.addProperty("userflag", store.find("live_rooms", "anchor", str(a, "accid")) != null ? 1 : 0);
            v.addProperty("followstatus", 0);
            data.add(v);
        }
        JsonObject reply = new JsonObject();
        // stat 0 tells the app its request key is stale (it fetches a new one and asks again)
        reply.addProperty("stat", keyStatus(r.get("key")));
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** LiveRoomInfo: stat and roomInfo, with the stream addresses made from the room key. */
    private Reply roomReply(JsonObject room) {
        String key = str(room, "roomkey");
        JsonObject info = new JsonObject();
        info.addProperty("roomid", str(room, "roomid"));
        info.addProperty("roomkey", key);
        info.addProperty("flvurl", "http://liveshow.example/live/" + key + ".flv");
        info.addProperty("rtmpurl", "rtmp://liveshow.example/live/" + key);
        info.addProperty("hlsurl", "http://liveshow.example/live/" + key + ".m3u8");
        info.addProperty("all", room.getAsJsonArray("audience").size());
        info.addProperty("title", str(room, "title"));
        info.addProperty("roomtype", room.get("roomtype").getAsInt());
        info.addProperty("livestatus", str(room, "livestatus"));
        info.addProperty("historyrow", str(room, "historyrow"));
        info.addProperty("anchorid", str(room, "anchor"));
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.add("roomInfo", info);
        return Reply.json(reply);
    }

    /** The date offset days from today, as yyyy-MM-dd. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void copy(JsonObject from, JsonObject to) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
