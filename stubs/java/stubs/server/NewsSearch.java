/*
 * Part of the stand-in for the app's servers (see StubServer): news search (NewsSearchLoader),
 * its suggestions (SearchHotWordsLoader) and the hot search words (HotkeyWordsLoader). A search
 * finds the news whose title holds one of the words searched, newest first, a page after the
 * cursor the client sends back; each search is counted, and the hot words are the most searched.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class NewsSearch {

    /** The page size NewsSearchPresenter reads a full page by. */
    private static final int PAGE_SIZE = 20;

    private final Store store;

    NewsSearch(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/search_all/appsearch", this::search);
        routes.put("/sug", this::suggest);
        routes.put("/hotwordsapp/hot", this::hotWords);
    }

    /**
     * NewsSearchInfo: the news whose topic holds one of the words (keywords split at spaces),
     * newest first, PAGE_SIZE of them after the rowkey stkey_zixun; the reply's stkey_zixun is
     * the cursor of the next page (past the end the pages are empty); ts is in milliseconds. A
     * first page counts the search.
     */
    private Api.Reply search(Request r) {
        String keywords = r.get("keywords").trim();
        List<String> words = new ArrayList<String>();
        for (String w : keywords.split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        String cursor = r.get("stkey_zixun");
        if (cursor.isEmpty() || "null".equals(cursor)) {
            cursor = "";
            if (!keywords.isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("word", keywords);
                store.record("search_log", entry);
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("news")) {
            JsonObject n = e.getAsJsonObject();
            for (String w : words) {
                if (Api.str(n, "topic").contains(w)) {
                    found.add(n);
                    break;
                }
            }
        }
        found.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        int from = 0;
        for (int i = 0; i < found.size(); i++) {
            if (cursor.equals(Api.str(found.get(i), "rowkey"))) {
                from = i + 1;
            }
        }
        int to = Math.min(found.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject n : found.subList(Math.min(from, to), to)) {
            JsonObject o = new JsonObject();
            o.addProperty("url", Api.str(n, "url"));
            o.addProperty("title", Api.str(n, "topic"));
            o.addProperty("ts", String.valueOf(millis(Api.str(n, "date"))));
            o.addProperty("source", Api.str(n, "source"));
            o.addProperty("date", Api.str(n, "date"));
            o.add("imgstr", n.has("miniimg") ? n.get("miniimg").deepCopy() : new JsonArray());
            o.addProperty("preload", 0);
            o.addProperty("type", Api.str(n, "type"));
            o.addProperty("bigpic", "1".equals(Api.str(n, "bigpic")) ? 1 : 0);
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("splitword", String.join(" ", words));
        reply.addProperty("splitwordsarr", String.join(",", words));
        reply.addProperty("stkey_zixun", to > 0 ? Api.str(found.get(to - 1), "rowkey") : cursor);
        reply.addProperty("lastcol_zixun", to < found.size() ? "1" : "0");
        reply.addProperty("stkey_video", "");
        reply.addProperty("lastcol_video", "0");
        reply.add("newsList", list);
        return Api.Reply.json(reply);
    }

    private static long millis(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Up to count suggestions for word: searched words, then news titles, that hold it. */
    private Api.Reply suggest(Request r) {
        String word = r.get("word").trim();
        int count = Math.max(1, r.getInt("count", 10));
        Set<String> found = new LinkedHashSet<String>();
        if (!word.isEmpty()) {
            for (String w : mostSearched()) {
                if (w.contains(word)) {
                    found.add(w);
                }
            }
            for (JsonElement e : store.array("news")) {
                String topic = Api.str(e.getAsJsonObject(), "topic");
                if (topic.contains(word)) {
                    found.add(topic);
                }
            }
        }
        JsonArray sug = new JsonArray();
        for (String s : found) {
            if (sug.size() == count) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("display_word", s);
            o.addProperty("word", s);
            sug.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("sug", sug);
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        reply.add("data", data);
        return Api.Reply.json(reply);
    }

    /** HotkeyWordsInfo: the most searched words (with the store's starting ones), rank_limit of them. */
    private Api.Reply hotWords(Request r) {
        JsonArray ret = new JsonArray();
        int limit = store.object("settings").get("rank_limit").getAsInt();
        for (String w : mostSearched()) {
            if (ret.size() < limit) {
                ret.add(w);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("ret", ret);
        return Api.Reply.json(reply);
    }

    /** The words searched, the most often first; the store's hot_words count as searched once. */
    private List<String> mostSearched() {
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        List<String> words = new ArrayList<String>();
        for (JsonElement e : store.array("hot_words")) {
            words.add(e.getAsString());
            counts.put(e.getAsString(), 1);
        }
        for (JsonElement e : store.array("search_log")) {
            String w = Api.str(e.getAsJsonObject(), "word");
            if (!counts.containsKey(w)) {
                words.add(w);
            }
            counts.put(w, (counts.containsKey(w) ? counts.get(w) : 0) + 1);
        }
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        return words;
    }
}
