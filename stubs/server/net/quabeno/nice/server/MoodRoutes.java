// Part of the backend stand-in (see NiceServer): partners' moods (the list, a mood with its
// comments; likes and comments as type 5) and everyone's slimming questions (type 10).
package net.quabeno.nice.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the mood-list, mood-detail and question-list routes on NiceServer's route table, and
 * registers mood lookup as the type "5" handler for likes and comments. Both lists are copied in
 * reverse before paging, so the newest stored entry leads page one. Each mood becomes a response
 * map through row, and the detail route adds the comment list to that map. These routes and the
 * type-5 lookups exist only after register has run.
 */
class MoodRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        // newest first
        NiceServer.routes.put("/yes/yesMoodList", p -> {
            List<Map<String, Object>> all = new ArrayList<>();
            // Inserting each mood at index 0 reverses the stored order: stored [a, b, c] becomes
            // [c, b, a].
            for (Map<String, Object> mood : NiceServer.list("moods")) all.add(0, mood);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> mood : NiceServer.page(all, p.param("page"), PAGE_SIZE)) {
                out.add(row(mood, p.param("uid")));
            }
            return NiceServer.reply(0, out);
        });
        NiceServer.routes.put("/yes/getMoodDetail", p -> {
            // The client's message_id is the stored mood_id, because row sends mood_id out under
            // message_id.
            Map<String, Object> mood = mood(p.param("message_id"));
            if (mood == null) return NiceServer.reply(1, "心情不存在");
            Map<String, Object> m = row(mood, p.param("uid"));
            // Comments are fetched under type "5" with the id as sent, the same key row uses to
            // count them, so comment_num matches this list's length.
            m.put("comment", NiceServer.comments("5", p.param("message_id"), p.param("uid")));
            return NiceServer.reply(0, m);
        });
        // The shared like and comment handlers resolve a type-5 id through mood, which gives null
        // for an unknown id.
        NiceServer.likeable.put("5", MoodRoutes::mood);
        NiceServer.commentable.put("5", MoodRoutes::mood);
        // the page number comes in "limit"; newest first
        NiceServer.routes.put("/yes/getQuestionLists", p -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> q : NiceServer.list("questions")) {
                // Only questions whose type is the string "10" are kept; equals compares against a
                // String, so a numeric 10 in the data would not match.
                if ("10".equals(q.get("type"))) all.add(0, q);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : NiceServer.page(all, p.param("limit"), PAGE_SIZE)) {
                Map<String, Object> asker = NiceServer.userByUid((String) q.get("uid"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("question_id", q.get("question_id"));
                m.put("user_id", q.get("uid"));
                // If the asker's uid no longer names a user, the uName stored with the question is
                // used instead.
                m.put("user_name", asker == null ? q.get("uName") : asker.get("nickname"));
                m.put("head_pic", NiceServer.headPic(q.get("uid")));
                m.put("question", q.get("question"));
                m.put("ask_time", q.get("time"));
                m.put("status", q.get("status"));
                out.add(m);
            }
            return NiceServer.reply(200000, out);
        });
    }

    static Map<String, Object> mood(String id) {
        return NiceServer.find("moods", "mood_id", id);
    }

    /** A mood as the list shows it, with its likes and comments as uid sees them. */
    static Map<String, Object> row(Map<String, Object> mood, String uid) {
        // The author may be missing, so the nickname then falls back to "".
        Map<String, Object> user = NiceServer.userByUid((String) mood.get("uid"));
        List<String> diggs = NiceServer.diggs(mood);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", mood.get("uid"));
        m.put("message_id", mood.get("mood_id"));
        m.put("head_pic", NiceServer.headPic(mood.get("uid")));
        m.put("nickname", user == null ? "" : user.get("nickname"));
        m.put("message_time", mood.get("time"));
        m.put("message_content", mood.get("content"));
        m.put("type", mood.getOrDefault("type", "0"));
        m.put("digg_num", diggs.size());
        m.put("comment_num", NiceServer.comments("5", (String) mood.get("mood_id"), uid).size());
        m.put("big_pic", mood.getOrDefault("big_pic", ""));
        m.put("small_pic", mood.getOrDefault("small_pic", ""));
        // digg_status is 1 only when uid is among the likers counted in digg_num, otherwise 0.
        m.put("digg_status", diggs.contains(uid) ? 1 : 0);
        return m;
    }
}
