/*
 * Opens the 减肥知识 tab as a seeded user and checks two things: the article list's paging, and one
 * article's page with its content, like count and comments. The first load and a pull up each send
 * /yes/getNewsLists, with "limit" 1 and then 2, and the list grows from 10 rows to 12. The sent
 * helper counts the requests made to a path. It proves that the second like tap, and the
 * commenting after it, send no further /yes/digg.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.openTab;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.LossWeightKnowledgeDetailsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Weight-loss knowledge: the paged article list, an article with its likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void articlesPageOnAndOpenWithTheirLikeAndComments() {
        HomeActivity home = logIn("13800000002");
        openTab(home, "减肥知识");
        ListView lv = ((PullToRefreshListView) home.findViewById(R.id.lv_zoom_loss_weight_knowledge)).getRefreshableView();
        // The wrapping adapter is captured once, and its wrapped adapter is read again on every
        // check, so each count sees the current rows.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        pumpUntil("the first page", () -> rows.getWrappedAdapter().getCount() == 10);
        assertEquals("1", lastParam("/yes/getNewsLists", "limit"));

        // A distance of -600 pulls the list up to load more. The path is the request the pull is
        // expected to send.
        pull(home.findViewById(R.id.lv_zoom_loss_weight_knowledge), -600, "/yes/getNewsLists");
        // The 12 rows are the first page's 10 plus 2 from the second page, which are appended
        // rather than replacing the first.
        pumpUntil("the second page after the first", () -> rows.getWrappedAdapter().getCount() == 12);
        assertEquals("2", lastParam("/yes/getNewsLists", "limit"));
        shadowOf(lv).populateItems();
        assertEquals("晚餐怎么吃才不胖", text(home, R.id.tv_title_loss_weight_knowledge_item));

        // Position 1 opens the article whose title the first laid-out row shows.
        shadowOf(lv).performItemClick(1);
        LossWeightKnowledgeDetailsActivity detail = next(home, LossWeightKnowledgeDetailsActivity.class);
        assertEquals("晚餐怎么吃才不胖", text(detail, R.id.tv_title_loss_weight_knowledge_details));
        pumpUntil("the article", () -> text(detail, R.id.tv_content_loss_weight_knowledge_details).startsWith("晚餐建议"));
        assertEquals("101", lastParam("/yes/getNews", "news_id"));
        // The article starts with 3 likes, so the like reply should raise the count to 4.
        assertEquals("3", text(detail, R.id.tv_praise_loss_weight_knowledge_details));

        click(detail, R.id.tv_praise_loss_weight_knowledge_details);
        pumpUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", text(detail, R.id.tv_praise_loss_weight_knowledge_details));
        // The /yes/digg count is taken after the first like. At the end it must be unchanged,
        // since the refused second tap sends nothing.
        int likes = sent("/yes/digg");
        click(detail, R.id.tv_praise_loss_weight_knowledge_details);
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());

        // An empty comment is refused on the page with 评论内容不能为空 (comment cannot be empty) before
        // any request is made.
        click(detail, R.id.btn_send_comment_loss_weight_knowledge_details);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_reply_loss_weight_knowledge_details, "今晚就试试");
        click(detail, R.id.btn_send_comment_loss_weight_knowledge_details);
        pumpUntil("the comment", () -> "共有1条评论".equals(text(detail, R.id.tv_comment_count_loss_weight_knowledge_details)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Article comments are sent with type 7. Their rows reuse the enjoy_tag_end_listview ids
        // that post comments use.
        assertEquals("7", lastParam("/yes/addComment", "type"));
        ListView comments = (ListView) detail.findViewById(R.id.lv_loss_weight_knowledge_details);
        shadowOf(comments).populateItems();
        assertEquals("今晚就试试", text(detail, R.id.enjoy_tag_end_listview_content));
        assertEquals("阿强", text(detail, R.id.enjoy_tag_end_listview_name));
        assertEquals(likes, sent("/yes/digg"));
    }
}
