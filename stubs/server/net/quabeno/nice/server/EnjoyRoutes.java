// Part of the backend stand-in (see NiceServer): weight-loss articles (news) and jokes (type 0
// jokes, type 1 fat-pink posts), their pages, comments and likes. Jokes and articles take ids
// from separate ranges in the seed, so one id names one item.
package net.quabeno.nice.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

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
            Map<String, Object> n = find("news", "news_id", p.param("news_id"));
            if (n == null) return NiceServer.reply(1, "文章不存在");
            viewed(n);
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
            Map<String, Object> j = find("jokes", "joke_id", p.param("joke_id"));
            if (j == null) return NiceServer.reply(1, "内容不存在");
            viewed(j);
            Map<String, Object> m = counts(j, p.param("uid"));
            m.put("digg_status", String.valueOf(m.get("digg_status")));
            m.put("comment", comments(j.get("joke_id"), p.param("uid")));
            return NiceServer.reply(200000, m);
        });
        // a fat-pink post as the page its WebView loads
        NiceServer.pages.put("/yes/joke", p -> {
            Map<String, Object> j = find("jokes", "joke_id", p.param("joke_id"));
            return "<html><body>" + (j == null ? "内容不存在" : j.get("content")) + "</body></html>";
        });
        NiceServer.routes.put("/yes/addComment", p -> {
            Function<NiceServer.Params, Object[]> add = NiceServer.commentable.get(p.param("type"));
            return add == null ? NiceServer.reply(3, "不支持的类型") : add.apply(p);
        });
        NiceServer.commentable.put("7", p -> {
            String uid = p.param("uid");
            if (NiceServer.empty(uid)) return NiceServer.reply(1, "请先登录");
            if (NiceServer.empty(p.param("content"))) return NiceServer.reply(2, "评论内容不能为空");
            if (item(p.param("item_id")) == null) return NiceServer.reply(3, "内容不存在");
            List<Map<String, Object>> all = NiceServer.list("enjoy_comments");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("comment_id", String.valueOf(all.size() + 1));
            c.put("item_id", p.param("item_id"));
            c.put("uid", uid);
            c.put("content", p.param("content"));
            c.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            all.add(c);
            return NiceServer.reply(200000, "评论成功");
        });
        NiceServer.likeable.put("7", EnjoyRoutes::item);
        NiceServer.likeable.put("6", id -> find("enjoy_comments", "comment_id", id));
    }

    /** The joke or article with that id, or null. */
    static Map<String, Object> item(String id) {
        Map<String, Object> j = find("jokes", "joke_id", id);
        return j != null ? j : find("news", "news_id", id);
    }

    static Map<String, Object> find(String kind, String key, String id) {
        for (Map<String, Object> m : NiceServer.list(kind)) {
            if (String.valueOf(m.get(key)).equals(id)) return m;
        }
        return null;
    }

    private static void viewed(Map<String, Object> item) {
        item.put("view_num", Integer.parseInt(String.valueOf(item.getOrDefault("view_num", 0))) + 1);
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
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : NiceServer.list("enjoy_comments")) {
            if (!String.valueOf(itemId).equals(c.get("item_id"))) continue;
            Map<String, Object> u = NiceServer.userByUid((String) c.get("uid"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[] {"comment_id", "content", "item_id", "time"}) m.put(k, c.get(k));
            m.put("user_id", c.get("uid"));
            m.put("nickname", u == null ? "" : u.get("nickname"));
            m.put("head_pic", NiceServer.headPic(c.get("uid")));
            m.put("digg_num", String.valueOf(NiceServer.diggs(c).size()));
            m.put("digg_status", NiceServer.diggs(c).contains(uid) ? 1 : 0);
            out.add(0, m);
        }
        return out;
    }
}
