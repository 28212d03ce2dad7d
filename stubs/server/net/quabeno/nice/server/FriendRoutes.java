// Part of the backend stand-in (see NiceServer): nearby users, follows (NiceServer.following),
// the friends (whom I follow) and fans (who follow me) lists, and the nickname search.
package net.quabeno.nice.server;

import static net.quabeno.nice.server.NiceServer.empty;
import static net.quabeno.nice.server.NiceServer.following;
import static net.quabeno.nice.server.NiceServer.page;
import static net.quabeno.nice.server.NiceServer.reply;
import static net.quabeno.nice.server.NiceServer.routes;
import static net.quabeno.nice.server.NiceServer.userByUid;
import static net.quabeno.nice.server.NiceServer.users;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class FriendRoutes {
    static final int PAGE_SIZE = 10;

    private FriendRoutes() {
    }

    static void register() {
        // "limit" is the page number (the partners hub); registration's recommendation sends none: page 1
        routes.put("/yes/getNearbyUsersLists", p -> rows(p, "limit", u -> true));
        routes.put("/yes/yesGetFriendList", p -> rows(p, null, u -> following(p.param("uid")).contains(u.get("uid"))));
        routes.put("/yes/getMyFunsLists", p -> rows(p, null, u -> following((String) u.get("uid")).contains(p.param("uid"))));
        routes.put("/yes/yesSearchNickname", p -> {
            String text = p.param("search_content");
            if (empty(text)) return reply(2, "搜索内容不能为空");
            return rows(p, "page", u -> String.valueOf(u.get("nickname")).contains(text.trim()));
        });
        // add_del_friend "0" follows friend_id, "1" unfollows
        routes.put("/yes/yesAddDelFriend", p -> {
            String uid = p.param("uid");
            String id = p.param("friend_id");
            if (userByUid(uid) == null) return reply(1, "请先登录");
            if (userByUid(id) == null || id.equals(uid)) return reply(2, "该用户不存在");
            boolean add = "0".equals(p.param("add_del_friend"));
            if (add ? !following(uid).add(id) : !following(uid).remove(id)) {
                return reply(3, add ? "已经关注过了" : "还没有关注该用户");
            }
            return reply(0, add ? "关注成功" : "取消关注成功");
        });
    }

    /** The other users that match, as rows for the asking user (is_relation 1: he follows them); paged when pageKey is given. */
    private static Map<String, Object> rows(NiceServer.Params p, String pageKey, Predicate<Map<String, Object>> match) {
        String uid = p.param("uid");
        if (empty(uid)) return reply(1, "请先登录");
        Set<String> mine = following(uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : users()) {
            if (uid.equals(u.get("uid")) || !match.test(u)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.get("uid"));
            m.put("user_id", u.get("uid"));
            for (String k : new String[] {"nickname", "head_pic", "declaration", "coor_x", "coor_y"}) {
                m.put(k, u.getOrDefault(k, ""));
            }
            m.put("is_relation", mine.contains(u.get("uid")) ? 1 : 0);
            out.add(m);
        }
        return reply(200000, pageKey == null ? out : page(out, p.param(pageKey), PAGE_SIZE));
    }
}
