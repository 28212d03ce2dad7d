/*
 * Tests FindNearbyUsersActivity, the partners hub, against the local server: nearby users page by
 * page, following from a row, the friends and fans lists, the nickname search both inside the hub
 * and on its own screen, and a user's page. openHub reaches it from the 我Yes tab and waits until
 * the first page of 10 rows is shown and the refresh header is gone. Rows are built afresh from
 * the adapter on each read, so a button's text always reflects the current data, and follow
 * presses a row's button and then waits for the server's toast. rowsOf also serves
 * MyFriendsActivity and SearchUserActivity, which are therefore MyFansActivity subclasses.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The partners hub: nearby users page by page, follows, my friends and fans, the nickname search, a user's page. */
@RunWith(RobolectricTestRunner.class)
public class FriendHubTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one talks to the local server.
        TestHelper.startServer();
    }

    /** The hub, as the my-YES tab's "我的伙伴" row opens it. */
    private static FindNearbyUsersActivity openHub(HomeActivity home) {
        TestHelper.openTab(home, "我Yes");
        click(home, R.id.rl_my_partner);
        FindNearbyUsersActivity hub = next(home, FindNearbyUsersActivity.class);
        // The first page holds 10 users, and the header must be gone before the hub is used.
        pumpUntil("the nearby users", () -> users(hub).getCount() == 10);
        assertFalse(((PullToRefreshListView) hub.findViewById(R.id.lv_nearby_user)).isRefreshing());
        return hub;
    }

    private static ListView listOf(FindNearbyUsersActivity hub) {
        return ((PullToRefreshListView) hub.findViewById(R.id.lv_nearby_user)).getRefreshableView();
    }

    /** The hub's rows, without the pull-to-refresh header and footer. */
    private static Adapter users(FindNearbyUsersActivity hub) {
        // The header and footer wrap the adapter; unwrapping leaves the users only.
        return ((HeaderViewListAdapter) listOf(hub).getAdapter()).getWrappedAdapter();
    }

    /** Row n as the list's adapter makes it now. */
    private static View row(Adapter users, int n) {
        // A new view each call reflects the row's current data, such as its button text after a
        // follow.
        return users.getView(n, null, null);
    }

    private static String name(Adapter users, int n) {
        return ((TextView) row(users, n).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String button(Adapter users, int n) {
        return ((TextView) row(users, n).findViewById(R.id.btn_relation_status)).getText().toString();
    }

    /** Presses row n's follow button and waits for the toast. */
    private static void follow(Adapter users, int n, String toast) {
        // The click runs the listener the adapter attached for row n.
        row(users, n).findViewById(R.id.btn_relation_status).performClick();
        pumpUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Adapter rowsOf(MyFansActivity list) {
        Adapter users = ((ListView) list.findViewById(R.id.lv_user_list)).getAdapter();
        // Waits until at least one user has arrived.
        pumpUntil("the users", () -> users.getCount() > 0);
        return users;
    }

    @Test
    public void theHubPagesFollowsAndLeadsToFriendsFansSearchAndAUsersPage() throws Exception {
        String[] me = newUser("伙伴甲");
        String[] fan = newUser("粉丝乙");
        // The fan follows me beforehand, so my fans list has one entry.
        call("yes/yesAddDelFriend", "uid=" + fan[1] + "&friend_id=" + me[1] + "&add_del_friend=0&type=1&sign=s");
        // Five more users push the nearby list past 10, so a second page exists.
        for (int i = 0; i < 5; i++) newUser("邻居" + i);
        FindNearbyUsersActivity hub = openHub(logIn(me[0]));
        Adapter users = users(hub);
        // limit carries the page number; the first load asks for page 1.
        assertEquals("1", lastParam("/yes/getNearbyUsersLists", "limit"));
        // Row 0 is user 1, not followed yet.
        assertEquals("小美", name(users, 0));
        assertEquals("加 关 注", button(users, 0));

        pull(hub.findViewById(R.id.lv_nearby_user), -400, "/yes/getNearbyUsersLists");
        assertEquals("2", lastParam("/yes/getNearbyUsersLists", "limit"));
        pumpUntil("the second page", () -> users.getCount() > 10);
        // a reload starts the paging again: the next pull-up asks for page 2 once more
        pull(hub.findViewById(R.id.lv_nearby_user), 400, "/yes/getNearbyUsersLists");
        // The reload asks for page 1 again and replaces the rows with 10.
        assertEquals("1", lastParam("/yes/getNearbyUsersLists", "limit"));
        pumpUntil("the first page again", () -> users.getCount() == 10);
        pull(hub.findViewById(R.id.lv_nearby_user), -400, "/yes/getNearbyUsersLists");
        assertEquals("2", lastParam("/yes/getNearbyUsersLists", "limit"));
        pumpUntil("the second page again", () -> users.getCount() > 10);

        follow(users, 0, "关注成功");
        // After a follow the same row offers to unfollow.
        assertEquals("取消关注", button(users, 0));

        click(hub, R.id.tv_my_friend);
        MyFriendsActivity friends = next(hub, MyFriendsActivity.class);
        assertEquals("我的关注", text(friends, R.id.tv_title_user_list));
        Adapter followed = rowsOf(friends);
        // The friends list holds just the user followed above.
        assertEquals(1, followed.getCount());
        assertEquals("小美", name(followed, 0));
        follow(followed, 0, "取消关注成功");
        assertEquals("加 关 注", button(followed, 0));

        click(hub, R.id.tv_my_fans);
        Adapter fans = rowsOf(next(hub, MyFansActivity.class));
        assertEquals("粉丝乙", name(fans, 0));
        // The fan is not followed back yet, so the row offers a follow.
        assertEquals("加 关 注", button(fans, 0));
        follow(fans, 0, "关注成功");
        assertEquals("取消关注", button(fans, 0));

        click(hub, R.id.rl_search_box);
        SearchUserActivity search = next(hub, SearchUserActivity.class);
        type(search, R.id.search_text, "小静");
        click(search, R.id.search_btn);
        // The nickname search screen lists the match first.
        assertEquals("小静", name(rowsOf(search), 0));

        shadowOf(listOf(hub)).populateItems();
        // Position 1 is the first row after the header, user 1, whose uid reaches the page as an
        // extra.
        shadowOf(listOf(hub)).performItemClick(1);
        MyHomePageActivity page = next(hub, MyHomePageActivity.class);
        assertEquals("小美", text(page, R.id.tv_name_my_home));
        assertEquals("1", page.getIntent().getStringExtra("uid"));
    }

    @Test
    public void aRefusedFollowKeepsTheRowAndTheSearchShowsItsResults() throws Exception {
        String[] me = newUser("伙伴丙");
        FindNearbyUsersActivity hub = openHub(logIn(me[0]));
        Adapter users = users(hub);
        // followed meanwhile from elsewhere: the row still offers to follow, and the stand-in refuses
        call("yes/yesAddDelFriend", "uid=" + me[1] + "&friend_id=1&add_del_friend=0&type=1&sign=s");
        follow(users, 0, "已经关注过了");
        // The refused follow leaves the row offering to follow.
        assertEquals("加 关 注", button(users, 0));

        type(hub, R.id.search_text, "小静");
        click(hub, R.id.search_btn);
        // A search in the hub replaces the nearby rows with its results.
        pumpUntil("the results", () -> users.getCount() == 1);
        assertEquals("小静", lastParam("/yes/yesSearchNickname", "search_content"));
        assertEquals("小静", name(users, 0));
        assertEquals("加 关 注", button(users, 0));
        // While results show, the search button reads "取消".
        assertEquals("取消", text(hub, R.id.search_btn));
        // a pull with the search text cleared searches nothing and lets the header go
        type(hub, R.id.search_text, "");
        TestHelper.drag(hub.findViewById(R.id.lv_nearby_user), 400);
        assertEquals("搜索内容不能为空...", ShadowToast.getTextOfLatestToast());
        // The header must not stay in its refreshing state after the refused search.
        assertFalse(((PullToRefreshListView) hub.findViewById(R.id.lv_nearby_user)).isRefreshing());

        int nearby = sent("/yes/getNearbyUsersLists");
        click(hub, R.id.search_btn);
        pumpUntil("the nearby users again", () -> users.getCount() == 10);
        // Pressing "取消" ends the search and reloads the nearby users with exactly one request.
        assertEquals(nearby + 1, sent("/yes/getNearbyUsersLists"));
        assertEquals("搜索", text(hub, R.id.search_btn));
    }
}
