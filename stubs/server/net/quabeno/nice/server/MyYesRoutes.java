// Part of the backend stand-in (see NiceServer): the my-YES service's state and evaluation, and the
// course selection's answers, kept per user.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.empty;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.userByUid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MyYesRoutes {
    private MyYesRoutes() {
    }

    static void register() {
        // key[] pairs become a list under key, key[n] its n-th item, other keys stay strings
        routes.put("/yes/saveLessonInfo", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            for (String k : new String[] {"height", "current_weight", "target_weight"}) {
                if (empty(p.param(k))) return reply(2, "请先填写身体数据");
            }
            Map<String, Object> lesson = new LinkedHashMap<>();
            lesson.put("uid", uid);
            p.values.forEach((k, v) -> {
                int b = k.indexOf('[');
                if (b < 0) {
                    if (!k.equals("uid") && !k.equals("sign")) lesson.put(k, v.get(0));
                    return;
                }
                @SuppressWarnings("unchecked")
                List<String> items = (List<String>) lesson.computeIfAbsent(k.substring(0, b), x -> new ArrayList<String>());
                String index = k.substring(b + 1, k.length() - 1);
                if (index.isEmpty()) {
                    items.addAll(v);
                    return;
                }
                int i = Integer.parseInt(index);
                while (items.size() <= i) items.add(null);
                items.set(i, v.get(0));
            });
            list("lessons").remove(lesson(uid));
            list("lessons").add(lesson);
            return reply(2000000, "提交成功，我们将为您定制课程");
        });
        // 2 with the last paid order's service, else 1 with an unpaid one's, else 0
        routes.put("/yes/getServiceStatus", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            Map<String, Object> paid = null;
            Map<String, Object> unpaid = null;
            for (Map<String, Object> o : list("orders")) {
                if (!uid.equals(o.get("uid"))) continue;
                if ("2".equals(o.get("state"))) paid = o;
                if ("1".equals(o.get("state"))) unpaid = o;
            }
            Map<String, Object> order = paid != null ? paid : unpaid;
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", paid != null ? 2 : unpaid != null ? 1 : 0);
            if (order != null) status.put("name", order.get("name"));
            return reply(200000, status);
        });
        // BMI and its grade from the saved lesson's body data, and the weight still to lose
        routes.put("/yes/getEvaluation", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            Map<String, Object> lesson = lesson(uid);
            if (lesson == null) return reply(2, "您还没有定制课程");
            double height = Double.parseDouble((String) lesson.get("height")) / 100;
            double weight = Double.parseDouble((String) lesson.get("current_weight"));
            double bmi = weight / (height * height);
            Map<String, Object> evaluation = new LinkedHashMap<>();
            evaluation.put("bmi", String.format(Locale.ROOT, "%.1f", bmi));
            evaluation.put("level", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "偏胖" : "肥胖");
            evaluation.put("lose", String.format(Locale.ROOT, "%.1f",
                    weight - Double.parseDouble((String) lesson.get("target_weight"))));
            return reply(200000, evaluation);
        });
    }

    /** The lesson uid saved last, or null. */
    public static Map<String, Object> lesson(String uid) {
        synchronized (NiceServer.STORE) {
            return NiceServer.find("lessons", "uid", uid);
        }
    }
}
