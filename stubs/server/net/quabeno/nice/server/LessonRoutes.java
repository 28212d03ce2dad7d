// Part of the backend stand-in (see NiceServer): the course selection's answers, kept per user.
package net.quabeno.nice.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LessonRoutes {

    static void register() {
        // key[] pairs become a list under key, key[n] its n-th item, other keys stay strings
        NiceServer.routes.put("/yes/saveLessonInfo", p -> {
            String uid = p.param("uid");
            if (NiceServer.userByUid(uid) == null) return NiceServer.reply(1, "请先登录");
            Map<String, Object> lesson = new LinkedHashMap<>();
            lesson.put("uid", uid);
            p.values.forEach((k, v) -> {
                int b = k.indexOf('[');
                if (b < 0) {
                    if (!k.equals("uid") && !k.equals("sign")) lesson.put(k, v.get(0));
                    return;
                }
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) lesson.computeIfAbsent(k.substring(0, b), x -> new ArrayList<String>());
                String index = k.substring(b + 1, k.length() - 1);
                if (index.isEmpty()) {
                    list.addAll(v);
                    return;
                }
                int i = Integer.parseInt(index);
                while (list.size() <= i) list.add(null);
                list.set(i, v.get(0));
            });
            NiceServer.list("lessons").remove(lesson(uid));
            NiceServer.list("lessons").add(lesson);
            return NiceServer.reply(2000000, "提交成功，我们将为您定制课程");
        });
    }

    /** The lesson uid saved last, or null. */
    public static Map<String, Object> lesson(String uid) {
        synchronized (NiceServer.STORE) {
            for (Map<String, Object> l : NiceServer.list("lessons")) {
                if (l.get("uid").equals(uid)) return l;
            }
            return null;
        }
    }
}
