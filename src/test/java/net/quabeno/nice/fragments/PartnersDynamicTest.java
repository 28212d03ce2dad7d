/*
 * Covers the partner moods on the home tab 伙伴动态. One test finds a mood by its text and likes,
 * shares and opens it, then comments on it in PartnersDynamicCommentActivity. The other test
 * checks that pulling up appends the next page and pulling down reloads the first. Rows are looked
 * up again after every change, because populateItems lays them out afresh and a row found earlier
 * can hold old data. A like kept in flight during a reload checks that the list still shows the
 * reloaded first page and the like's toast.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.activity.PartnersDynamicCommentActivity;
import net.quabeno.nice.activity.PhotoViewActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Partner moods on home: like, share, picture, the poster's page, the mood's comments; paging. */
@RunWith(RobolectricTestRunner.class)
public class PartnersDynamicTest {
    /**
     * This is the text that identifies the mood the first test works on.
     */
    private static final String CLIMB = "周末去爬山，出了一身汗。";

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    private static ListView rowsOf(HomeActivity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.lv_zoom_partners_dynamic)).getRefreshableView();
    }

    private static HeaderViewListAdapter adapter(ListView lv) {
        return (HeaderViewListAdapter) lv.getAdapter();
    }

    /** The laid-out row that shows this mood. */
    private static View row(ListView lv, String content) {
        // The helper lays the rows out, then scans each child for this mood text. Children without
        // the content view are skipped, and the test fails if no row matches.
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_content_paratnaers_dynamic);
            if (tv != null && content.equals(tv.getText().toString())) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void moodIsLikedSharedOpenedAndCommented() {
        HomeActivity home = TestHelper.logIn("13800000001");
        TestHelper.openTab(home, "伙伴动态");
        ListView lv = rowsOf(home);
        pumpUntil("the moods", () -> adapter(lv).getWrappedAdapter().getCount() > 0);
        assertEquals("芳芳", shown(row(lv, CLIMB), R.id.tv_name_partnaers_dynamic));
        // The like count is shown with two leading spaces, "  0".
        assertEquals("  0", shown(row(lv, CLIMB), R.id.tv_praise_paratnaers_dynamic));

        row(lv, CLIMB).findViewById(R.id.tv_praise_paratnaers_dynamic).performClick();
        pumpUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A like on a mood is sent to /yes/digg with type 5.
        assertEquals("5", lastParam("/yes/digg", "type"));
        assertEquals("  1", shown(row(lv, CLIMB), R.id.tv_praise_paratnaers_dynamic));
        row(lv, CLIMB).findViewById(R.id.tv_praise_paratnaers_dynamic).performClick();
        // A second like tap is refused at once with a toast, and no request is waited on.
        assertEquals("你已经赞过这条心情了...", ShadowToast.getTextOfLatestToast());

        row(lv, CLIMB).findViewById(R.id.tv_share_paratnaers_dynamic).performClick();
        // The share tap starts a chooser. The share intent held in its EXTRA_INTENT carries the
        // text "name：content".
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("芳芳：" + CLIMB, share.getStringExtra(Intent.EXTRA_TEXT));
        row(lv, CLIMB).findViewById(R.id.img_pic_partners_dynamic_item).performClick();
        assertEquals("https://api.fitness.example/pic/mood_11.png",
                next(home, PhotoViewActivity.class).getIntent().getStringExtra("big_pic"));
        row(lv, CLIMB).findViewById(R.id.img_partners_dynamic_header_pic_home).performClick();
        assertEquals("芳芳", TestHelper.text(next(home, MyHomePageActivity.class), R.id.tv_name_my_home));

        // getPositionForView gives the position the list itself uses, header rows included, for
        // the mood's laid-out row.
        shadowOf(lv).performItemClick(lv.getPositionForView(row(lv, CLIMB)));
        PartnersDynamicCommentActivity detail = next(home, PartnersDynamicCommentActivity.class);
        assertEquals(CLIMB, text(detail, R.id.tv_content_partners_dynamic_comment));
        // Comments are counted before a blank "  " comment is tried. After the real comment the
        // count must have grown by exactly one, so the blank one sent nothing.
        int sentComments = sent("/yes/addComment");
        type(detail, R.id.et_partners_dynamic_comment, "  ");
        click(detail, R.id.btn_send_partners_dynamic_comment);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_partners_dynamic_comment, "好厉害，加油！");
        click(detail, R.id.btn_send_partners_dynamic_comment);
        // The counts line reads 赞 1，评论 1 (1 like, 1 comment): the earlier like plus this comment.
        pumpUntil("the comment", () -> "赞 1，评论 1".equals(text(detail, R.id.tv_counts_partners_dynamic_comment)));
        assertEquals(sentComments + 1, sent("/yes/addComment"));
        assertEquals("11", lastParam("/yes/addComment", "item_id"));
        // After sending, the input box is cleared.
        assertEquals("", text(detail, R.id.et_partners_dynamic_comment));
        ListView comments = (ListView) detail.findViewById(R.id.lv_partners_dynamic_comment);
        shadowOf(comments).populateItems();
        assertEquals("小美", text(detail, R.id.tv_name_comment_partners_dynamic_item));
        assertEquals("好厉害，加油！", text(detail, R.id.tv_content_comment_partners_dynamic_item));
        click(detail, R.id.img_comment_partners_dynamic_item);
        // The commenter's picture opens the home page of uid 1.
        assertEquals("1", next(detail, MyHomePageActivity.class).getIntent().getStringExtra("uid"));

        row(lv, CLIMB).findViewById(R.id.tv_comment_paratnaers_dynamic).performClick();
        PartnersDynamicCommentActivity again = next(home, PartnersDynamicCommentActivity.class);
        assertEquals(CLIMB, text(again, R.id.tv_content_partners_dynamic_comment));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        HomeActivity home = TestHelper.logIn("13800000004");
        TestHelper.openTab(home, "伙伴动态");
        ListView lv = rowsOf(home);
        pumpUntil("the first page", () -> adapter(lv).getWrappedAdapter().getCount() == 10);
        // The first item is kept so the test can show that the next page is appended below it
        // rather than replacing it.
        Object first = adapter(lv).getWrappedAdapter().getItem(0);
        View view = home.findViewById(R.id.lv_zoom_partners_dynamic);
        TestHelper.pull(view, -600, "/yes/yesMoodList");
        pumpUntil("the next page", () -> adapter(lv).getWrappedAdapter().getCount() > 10);
        assertEquals("2", lastParam("/yes/yesMoodList", "page"));
        assertEquals(first, adapter(lv).getWrappedAdapter().getItem(0));
        // past the end: an empty page is asked for again, not the one after it
        TestHelper.pull(view, -600, "/yes/yesMoodList");
        TestHelper.pull(view, -600, "/yes/yesMoodList");
        // After page 2, one pull asks for page 3, which is empty. The next pull asks for page 3
        // again, so the last "page" sent is still "3".
        assertEquals("3", lastParam("/yes/yesMoodList", "page"));

        // a like still in flight when the reload brings fewer rows
        // (the stand-in answers under its store's lock: holding it keeps both in flight)
        synchronized (System.getProperties().get("nice.server.store")) {
            // Row 10 is the first row past the first page. Its like and the pull-down reload are
            // both sent while the lock is held.
            adapter(lv).getWrappedAdapter().getView(10, null, lv).findViewById(R.id.tv_praise_paratnaers_dynamic).performClick();
            TestHelper.pull(view, 600, "/yes/yesMoodList");
        }
        // The sleep leaves time for both held replies to arrive before the list is pumped. The
        // reload must then bring back 10 rows, and the like must still show its toast.
        Thread.sleep(1000);
        pumpUntil("the first page again", () -> adapter(lv).getWrappedAdapter().getCount() == 10);
        pumpUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", lastParam("/yes/yesMoodList", "page"));
    }
}
