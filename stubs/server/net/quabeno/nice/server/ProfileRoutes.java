// Part of the backend stand-in (see NiceServer): the my-YES page's profile edits, avatar upload,
// today's tasks and the inviter.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.HOST;
import static net.quabeno.nice.server.NiceServer.list;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.uploads;
import static net.quabeno.nice.server.NiceServer.userByPhone;
import static net.quabeno.nice.server.NiceServer.userByUid;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * yes/yesUpdateUserInfo sets the fields it is sent in the user's entry in users, each checked
 * against FIELDS (gender as at registration: "0" man, "1" woman). yes/yesUploadUserImg keeps the
 * picture (PNG or JPEG) in uploads and makes it the user's head_pic. Today's tasks are the seeded
 * list("tasks"): a task is done when the user has a record of its kind "records" (see
 * RecordRoutes) dated today. yes/subInviterAccount sets the user's inviter, once, to the user with
 * that account (telephone).
 */
final class ProfileRoutes {
    private static final Map<String, String> FIELDS = Map.of(
            "declaration", "(?s).{1,50}",
            "height", "\\d{2,3}",
            "weight", "\\d{2,3}(\\.\\d)?",
            "birthday", "\\d{4}-\\d{1,2}-\\d{1,2}",
            "gender", "[01]");

    private ProfileRoutes() {
    }

    static void register() {
        routes.put("/yes/yesUpdateUserInfo", p -> {
            Map<String, Object> u = userByUid(p.param("uid"));
            if (u == null) return reply(1, "请先登录");
            Map<String, Object> changes = new LinkedHashMap<>();
            for (Map.Entry<String, String> field : FIELDS.entrySet()) {
                String v = p.param(field.getKey());
                if (v == null) continue;
                if (!v.trim().matches(field.getValue())) return reply(3, "资料格式不正确");
                changes.put(field.getKey(), v.trim());
            }
            if (changes.isEmpty()) return reply(2, "没有要修改的资料");
            u.putAll(changes);
            return reply(0, "修改成功");
        });
        routes.put("/yes/yesUploadUserImg", p -> {
            Map<String, Object> u = userByUid(p.param("uid"));
            if (u == null) return reply(1, "请先登录");
            byte[] pic = p.files.get("pic_file");
            String type = pic == null || pic.length < 4 ? null
                    : (pic[0] & 0xff) == 0x89 && pic[1] == 'P' ? "png"
                    : (pic[0] & 0xff) == 0xff && (pic[1] & 0xff) == 0xd8 ? "jpg" : null;
            if (type == null) return reply(2, "请上传图片");
            String path = "pic/head_" + u.get("uid") + "_" + uploads().size() + "." + type;
            uploads().put("/" + path, pic);
            u.put("head_pic", HOST + path);
            return reply(0, HOST + path);
        });
        routes.put("/yes/getTodayTask", p -> {
            String uid = p.param("uid");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            return reply(0, tasks(uid));
        });
        routes.put("/yes/subInviterAccount", p -> {
            Map<String, Object> u = userByUid(p.param("uid"));
            if (u == null) return reply(1, "请先登录");
            if (u.containsKey("inviter")) return reply(3, "您已经提交过邀请人");
            Map<String, Object> inviter = userByPhone(String.valueOf(p.param("inviter_name")).trim());
            if (inviter == null || inviter == u) return reply(2, "邀请人帐号不存在");
            u.put("inviter", inviter.get("uid"));
            return reply(200000, "提交成功");
        });
    }

    /** uid's tasks today: task_id, task_name, status (1 done, 0 not). */
    private static List<Map<String, Object>> tasks(String uid) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : list("tasks")) {
            boolean done = list((String) t.get("records")).stream()
                    .anyMatch(r -> uid.equals(r.get("uid")) && today.equals(r.get("date")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("task_id", t.get("task_id"));
            m.put("task_name", t.get("task_name"));
            m.put("status", done ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** The yes/yesGetUserInfo task_num: uid's tasks not done today. */
    static int tasksLeft(String uid) {
        return (int) tasks(uid).stream().filter(t -> (int) t.get("status") == 0).count();
    }

    /** The yes/yesGetUserInfo gender: "男", "女", or "" when not given. */
    static String gender(Map<String, Object> u) {
        Object g = u.get("gender");
        return "0".equals(g) ? "男" : "1".equals(g) ? "女" : "";
    }
}
