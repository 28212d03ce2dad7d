/*
 * Drives the jokes list on the 乐活 tab against the test server, start to finish. It loads the first
 * page, pulls up for the second, and likes a joke from the list. It then opens that joke, comments
 * on it, likes the comment, shares the joke and opens its author's page. Each step checks the
 * screen and the request parameters read back with lastParam. The steps must run in this order:
 * the later counts (3 likes, 1 comment, 1 comment like) build on what the earlier steps did.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.openTab;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.activity.SickJokeTagEndActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jokes: the paged list and its likes, a joke with its comments, their likes, sharing and the author. */
@RunWith(RobolectricTestRunner.class)
public class SickJokeTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void jokesAreLikedCommentedAndShared() {
        HomeActivity home = logIn("13800000005");
        openTab(home, "乐活");
        // The pull-to-refresh view wraps a ListView with header rows, so its adapter is a
        // HeaderViewListAdapter and the row counts below come from the wrapped adapter.
        ListView lv = ((PullToRefreshListView) home.findViewById(R.id.enjoy_sick_joke_fragment_list)).getRefreshableView();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        // 10 rows is the first page, with the header rows left out of the count.
        pumpUntil("the first page", () -> rows.getWrappedAdapter().getCount() == 10);
        // A negative distance pulls up, which appends the next page: 10 rows plus 2 more gives the
        // 12 waited for below.
        pull(home.findViewById(R.id.enjoy_sick_joke_fragment_list), -600, "/yes/getJokeLists");
        pumpUntil("the second page after the first", () -> rows.getWrappedAdapter().getCount() == 12);
        // limit carries the page number, not a size: the second page is 2, and a reload in the
        // question test sends 1.
        assertEquals("2", lastParam("/yes/getJokeLists", "limit"));
        assertEquals("0", lastParam("/yes/getJokeLists", "type"));

        // The rows must be laid out before text() can find their views, and again after each
        // change so the new count shows.
        shadowOf(lv).populateItems();
        assertEquals("医生：你要多运动。我：打麻将算吗？", text(home, R.id.sickjock_content));
        assertEquals("2", text(home, R.id.sickjoke_praise));
        click(home, R.id.sickjoke_praise);
        pumpUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A like on a joke sends type 7; a like on a comment sends 6, checked further down.
        assertEquals("7", lastParam("/yes/digg", "type"));
        shadowOf(lv).populateItems();
        assertEquals("3", text(home, R.id.sickjoke_praise));

        // Position 0 is the header, so 1 opens the first joke, the same one liked above.
        shadowOf(lv).performItemClick(1);
        SickJokeTagEndActivity joke = next(home, SickJokeTagEndActivity.class);
        assertEquals("医生：你要多运动。我：打麻将算吗？", text(joke, R.id.enjoy_joke_tag_end_content));
        // The detail loads its count on its own, and that count already includes the like given in
        // the list.
        pumpUntil("the detail", () -> "3".equals(text(joke, R.id.enjoy_joke_tag_end_praise)));
        click(joke, R.id.enjoy_joke_tag_end_praise);
        // The toast is read right after the click, with no pumping, so a repeated like is turned
        // away without waiting for a reply.
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());

        click(joke, R.id.enjoy_joke_tag_end_title_comment);
        assertEquals(View.VISIBLE, joke.findViewById(R.id.rl_bottom_sick_joke_comment).getVisibility());
        // Blank spaces count as empty content and are refused.
        type(joke, R.id.et_reply_sick_joke_comment, "  ");
        click(joke, R.id.btn_send_comment_sick_joke_comment);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(joke, R.id.et_reply_sick_joke_comment, "哈哈，我也是");
        click(joke, R.id.btn_send_comment_sick_joke_comment);
        pumpUntil("the comment", () -> "共有1条评论".equals(text(joke, R.id.enjoy_joke_tag_end_new_comment)));
        assertEquals("1", text(joke, R.id.enjoy_joke_tag_end_comment));
        ListView comments = (ListView) joke.findViewById(R.id.enjoy_joke_tag_end_listview);
        shadowOf(comments).populateItems();
        assertEquals("哈哈，我也是", text(joke, R.id.enjoy_tag_end_listview_content));
        assertEquals("0", text(joke, R.id.enjoy_tag_end_listview_praise));
        click(joke, R.id.enjoy_tag_end_listview_praise);
        pumpUntil("the comment's like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", lastParam("/yes/digg", "type"));
        shadowOf(comments).populateItems();
        assertEquals("1", text(joke, R.id.enjoy_tag_end_listview_praise));
        click(joke, R.id.enjoy_tag_end_listview_praise);
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());

        click(joke, R.id.enjoy_joke_tag_end_share);
        // The started intent carries the real share intent in EXTRA_INTENT, as a chooser does, and
        // that inner intent holds the joke text.
        Intent share = shadowOf(joke).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("医生：你要多运动。我：打麻将算吗？", share.getStringExtra(Intent.EXTRA_TEXT));
        click(joke, R.id.enjoy_joke_tag_end_header_img);
        MyHomePageActivity author = next(joke, MyHomePageActivity.class);
        assertEquals("小美", text(author, R.id.tv_name_my_home));
    }
}
