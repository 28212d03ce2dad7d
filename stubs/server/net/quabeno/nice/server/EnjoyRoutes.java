// Part of the backend stand-in (see NiceServer): weight-loss articles (news) and jokes (type 0
// jokes, type 1 fat-pink posts), their pages, comments and likes. Jokes and articles take ids
// from separate ranges in the seed, so one id names one item.
package net.quabeno.nice.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EnjoyRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        // the page number comes in "limit"
        NiceServer.routes.put("/yes/getNewsLists", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : NiceServer.page(NiceServer.list("news"), p.param("limit"), PAGE_SIZE)) {
                Map<String, Object> m = counts(n, p.param("uid"));
                for (String k : new String[] {"news_id", "summary", "title", "time"}) m.put(k, n.get(k));
                out.add(m);
            }
            return NiceServer.reply(200000, out);
        });
        NiceServer.routes.put("/yes/getNews", p -> {
            Map<String, Object> n = NiceServer.find("news", "news_id", p.param("news_id"));
            if (n == null) return NiceServer.reply(1, "文章不存在");
            NiceServer.viewed(n);
            Map<String, Object> m = counts(n, p.param("uid"));
            for (String k : new String[] {"news_id", "title", "content", "time"}) m.put(k, n.get(k));
            m.put("comment", comments(n.get("news_id"), p.param("uid")));
            return NiceServer.reply(200000, m);
        });
        NiceServer.routes.put("/yes/getJokeLists", p -> {
            List<Map<String, Object>> ofType = new ArrayList<>();
            for (Map<String, Object> j : NiceServer.list("jokes")) {
                if (String.valueOf(j.get("type")).equals(p.param("type"))) ofType.add(j);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> j : NiceServer.page(ofType, p.param("limit"), PAGE_SIZE)) {
                Map<String, Object> m = counts(j, null);
                Map<String, Object> u = NiceServer.userByUid((String) j.get("user_id"));
                for (String k : new String[] {"user_id", "joke_id", "content", "summary", "time"}) m.put(k, j.get(k));
                m.put("nickname", u.get("nickname"));
                m.put("head_pic", u.get("head_pic"));
                out.add(m);
            }
            return NiceServer.reply(200000, out);
        });
        NiceServer.routes.put("/yes/getJokeDetail", p -> {
            Map<String, Object> j = NiceServer.find("jokes", "joke_id", p.param("joke_id"));
            if (j == null) return NiceServer.reply(1, "内容不存在");
            NiceServer.viewed(j);
            Map<String, Object> m = counts(j, p.param("uid"));
            m.put("digg_status", String.valueOf(m.get("digg_status")));
            m.put("comment", comments(j.get("joke_id"), p.param("uid")));
            return NiceServer.reply(200000, m);
        });
        // a fat-pink post as the page its WebView loads
        NiceServer.pages.put("/yes/joke", p -> {
            Map<String, Object> j = NiceServer.find("jokes", "joke_id", p.param("joke_id"));
            return "<html><body>" + (j == null ? "内容不存在" : j.get("content")) + "</body></html>";
        });
        NiceServer.commentable.put("7", EnjoyRoutes::item);
        NiceServer.likeable.put("7", EnjoyRoutes::item);
        NiceServer.likeable.put("6", id -> NiceServer.find("comments", "comment_id", id));
    }

    /** The joke or article with that id, or null. */
    static Map<String, Object> item(String id) {
        Map<String, Object> j = NiceServer.find("jokes", "joke_id", id);
        return j != null ? j : NiceServer.find("news", "news_id", id);
    }

    /** view, like and comment counts (as text) and whether uid liked the item (0 or 1). */
    private static Map<String, Object> counts(Map<String, Object> item, String uid) {
        Object id = item.containsKey("joke_id") ? item.get("joke_id") : item.get("news_id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("view_num", String.valueOf(item.getOrDefault("view_num", 0)));
        m.put("digg_num", String.valueOf(NiceServer.diggs(item).size()));
        m.put("comment_num", String.valueOf(comments(id, uid).size()));
        m.put("digg_status", NiceServer.diggs(item).contains(uid) ? 1 : 0);
        return m;
    }

    /** The comments on an item, newest first, with each one's likes as uid sees them. */
    private static List<Map<String, Object>> comments(Object itemId, String uid) {
        List<Map<String, Object>> out = NiceServer.comments("7", String.valueOf(itemId), uid);
        Collections.reverse(out);
        return out;
    }
}
