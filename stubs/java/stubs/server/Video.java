/*
 * Part of the stand-in for the app's servers (see StubServer): the video channel and the video
 * page's columns ("video_columns"). The pages (of the size the app asks) and the related videos
 * are the store's news of the column, the video files are placeholder bytes (each fetch kept in
 * "video_fetches"), the play log (VideoOperationLogModel's tab-joined param) is kept in
 * "video_play_log", and the comments of a video (CommentManager) in "video_comments".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Map;

class Video {

    /** The names of the play log's values, in the order the app joins them. */
    private static final String[] PLAY_LOG = {"qid", "uid", "softtype", "softname", "newstype",
            "videotype", "os", "idx", "browser_type", "url", "duration", "playingTime", "currentTime",
            "action", "play_pos", "ime", "appqid", "apptypeid", "ver", "ttaccid", "appver", "deviceid",
            "iswifi"};
    private static final int COMMENT_PAGE = 20;

    private final Store store;

    Video(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/columns", r -> Api.Reply.json(store.array("video_columns")));
        routes.put("/getvideos", this::videoPage);
        routes.put("/morevideos", routes.get("/checknews"));
        routes.put("/getwapdata/videoact", this::playLog);
        routes.put("/comment/api/v4/comment", this::comments);
        routes.put("/comment/api/v5.1/comment/to", this::postComment);
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("video_link")) {
                routes.put(URI.create(Api.str(n, "video_link")).getPath(), r -> {
                    JsonObject fetch = new JsonObject();
                    fetch.addProperty("path", r.path);
                    store.record("video_fetches", fetch);
                    return new Api.Reply(200, "video/mp4", "placeholder video");
                });
            }
        }
    }

    /**
     * A page of count videos of the column categoryId, newest first: after the item startkey when
     * the app has one, else page pgnum.
     */
    private Api.Reply videoPage(Request r) {
        java.util.List<JsonObject> items = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            if (r.get("categoryId").equals(Api.str(e.getAsJsonObject(), "type"))) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        int count = r.getInt("count", 20);
        int pgnum = Math.max(1, r.getInt("pgnum", 1));
        int from = Math.min(items.size(), (pgnum - 1) * count);
        for (int i = 0; i < items.size(); i++) {
            if (Api.str(items.get(i), "rowkey").equals(r.get("startkey"))) {
                from = i + 1;
            }
        }
        int to = Math.min(items.size(), from + count);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject n = items.get(i).deepCopy();
            n.addProperty("pgnum", pgnum);
            data.add(n);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", data.size() > 0 ? 1 : 0);
        reply.addProperty("endkey", to > from ? Api.str(items.get(to - 1), "rowkey") : r.get("startkey"));
        reply.addProperty("newkey", items.isEmpty() ? "" : Api.str(items.get(0), "rowkey"));
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    private Api.Reply playLog(Request r) {
        String[] values = r.get("param").split("\t", -1);
        JsonObject log = new JsonObject();
        for (int i = 0; i < PLAY_LOG.length && i < values.length; i++) {
            log.addProperty(PLAY_LOG[i], values[i]);
        }
        store.array("video_play_log").add(log);
        return Api.Reply.text(200, "ok");
    }

    /** A page of a video's comments, newest first: param is "newsid \t endkey \t ime". */
    private Api.Reply comments(Request r) {
        String[] param = r.get("param").split("\t", -1);
        int from = param.length > 1 && param[1].matches("\\d+") ? Integer.parseInt(param[1]) : 0;
        JsonArray all = commentsOf(param[0]);
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && page.size() < COMMENT_PAGE; i++) {
            page.add(all.get(i));
        }
        return review(page, String.valueOf(from + page.size()));
    }

    /**
     * A new comment on the news "to"; the answer is the news' first page when the app has none
     * yet (startkey "0"), else the new comment.
     */
    private Api.Reply postComment(Request r) {
        JsonObject c = new JsonObject();
        c.addProperty("newsid", r.get("to"));
        c.addProperty("content", r.get("commentto"));
        c.addProperty("username", "null".equals(r.get("username")) ? "网友" : r.get("username"));
        c.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        store.array("video_comments").add(c);
        JsonArray all = commentsOf(r.get("to"));
        if ("0".equals(r.get("startkey"))) {
            JsonArray page = new JsonArray();
            for (int i = 0; i < all.size() && page.size() < COMMENT_PAGE; i++) {
                page.add(all.get(i));
            }
            return review(page, String.valueOf(page.size()));
        }
        JsonArray mine = new JsonArray();
        mine.add(c);
        return review(mine, String.valueOf(all.size()));
    }

    private JsonArray commentsOf(String newsid) {
        JsonArray out = new JsonArray();
        JsonArray comments = store.array("video_comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (newsid.equals(Api.str(comments.get(i).getAsJsonObject(), "newsid"))) {
                out.add(comments.get(i));
            }
        }
        return out;
    }

    private static Api.Reply review(JsonArray data, String endkey) {
        JsonObject reply = new JsonObject();
        reply.addProperty("endkey", endkey);
        reply.add("data", data);
        return Api.Reply.json(reply);
    }
}
