// Part of the backend stand-in (see NiceServer): feedback and slimming questions, their
// detail and likes, kept per user and type (9 feedback, 10 slimming question); a user's page.
package net.quabeno.nice.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QuestionRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        NiceServer.routes.put("/yes/subQuestion", p -> {
            String uid = p.param("uid");
            if (NiceServer.empty(uid)) return NiceServer.reply(1, "请先登录");
            if (NiceServer.empty(p.param("question"))) return NiceServer.reply(2, "提问内容不能为空");
            List<Map<String, Object>> questions = NiceServer.list("questions");
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("question_id", String.valueOf(questions.size() + 1));
            q.put("uid", uid);
            q.put("type", p.param("type"));
            q.put("title", p.param("title"));
            q.put("question", p.param("question"));
            q.put("uName", p.param("uName"));
            q.put("status", "未回答");
            q.put("time", NiceServer.now());
            q.put("answer", "");
            q.put("answer_time", "");
            questions.add(q);
            return NiceServer.reply(200000, "提交成功");
        });
        // the page number comes in "limit"; newest first
        NiceServer.routes.put("/yes/getMyQuestionLists", p -> {
            String uid = p.param("uid");
            if (NiceServer.empty(uid)) return NiceServer.reply(1, "请先登录");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> q : NiceServer.list("questions")) {
                if (uid.equals(q.get("uid")) && String.valueOf(q.get("type")).equals(p.param("type"))) {
                    mine.add(0, q);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : NiceServer.page(mine, p.param("limit"), PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[] {"question_id", "status", "time", "title"}) m.put(k, q.get(k));
                out.add(m);
            }
            return NiceServer.reply(200000, out);
        });
        NiceServer.routes.put("/yes/getQuestionDetail", p -> {
            Map<String, Object> q = question(p.param("question_id"));
            if (q == null) return NiceServer.reply(1, "问题不存在");
            NiceServer.viewed(q);
            Map<String, Object> asker = NiceServer.userByUid((String) q.get("uid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", q.get("uid"));
            m.put("nickname", asker == null ? q.get("uName") : asker.get("nickname"));
            m.put("head_pic", NiceServer.headPic(q.get("uid")));
            for (String k : new String[] {"question_id", "title", "question", "answer", "answer_time", "view_num"}) {
                m.put(k, q.get(k));
            }
            m.put("ask_time", q.get("time"));
            List<String> diggs = NiceServer.diggs(q);
            m.put("digg_num", String.valueOf(diggs.size()));
            m.put("digg_status", diggs.contains(p.param("uid")) ? 1 : 0);
            return NiceServer.reply(200000, m);
        });
        NiceServer.likeable.put("8", QuestionRoutes::question);
        // a user's posts, newest first
        NiceServer.routes.put("/yes/yesMyIndex", p -> {
            String uid = p.param("uid");
            Map<String, Object> user = NiceServer.userByUid(uid);
            if (user == null) return NiceServer.reply(1, "用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> mood : NiceServer.list("moods")) {
                if (!uid.equals(mood.get("uid"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("message_id", Integer.parseInt(String.valueOf(mood.get("mood_id"))));
                m.put("uid", Integer.parseInt(uid));
                m.put("nickname", user.get("nickname"));
                m.put("head_pic", user.get("head_pic"));
                m.put("message_time", mood.get("time"));
                m.put("message_content", mood.get("content"));
                m.put("big_pic", mood.getOrDefault("big_pic", ""));
                m.put("small_pic", mood.getOrDefault("small_pic", ""));
                out.add(0, m);
            }
            return NiceServer.reply(0, out);
        });
    }

    static Map<String, Object> question(String id) {
        return NiceServer.find("questions", "question_id", id);
    }
}
