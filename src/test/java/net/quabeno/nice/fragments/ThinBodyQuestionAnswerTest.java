/*
 * Tests the slimming-question list on the home screen. The first test logs in and finds a known
 * question's row by its text, not by position. It checks the asker and the answered state, then
 * opens the asker's page from the avatar and the detail from the row itself. The second test, run
 * without logging in, checks paging: pulling up appends a page and keeps the rows above it, and
 * pulling down reloads the first page. rowsOf, rows and row read the inner list, its count without
 * header rows, and a laid-out row.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.activity.MyThinQuestionDetailsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Everyone's slimming questions on home: a question's detail and its asker's page; paging. */
@RunWith(RobolectricTestRunner.class)
public class ThinBodyQuestionAnswerTest {
    private static final String BELLY = "怎样才能减掉小肚子？";

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    private static ListView rowsOf(HomeActivity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.lv_thin_body_q_a)).getRefreshableView();
    }

    /**
     * The header rows that the pull-to-refresh list adds are left out of this count.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The laid-out row that shows this question. */
    private static View row(ListView lv, String question) {
        // Only rows that are laid out are searched, so a question that is not on screen ends in
        // the AssertionError below. Rows without the content view, such as headers, give null and
        // are skipped.
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_content_thin_body_item);
            if (tv != null && question.equals(tv.getText().toString())) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + question);
    }

    @Test
    public void questionOpensItsDetailAndItsAskersPage() {
        HomeActivity home = TestHelper.logIn("13800000002");
        TestHelper.openTab(home, "瘦身问答");
        ListView lv = rowsOf(home);
        // Any row count will do, because the question is looked up by its text.
        pumpUntil("the questions", () -> rows(lv) > 0);
        View row = row(lv, BELLY);
        assertEquals("芳芳", ((TextView) row.findViewById(R.id.tv_user_name_thin_body_item)).getText().toString());
        // The state text starts with two spaces and must match them exactly.
        assertEquals("  已解答", ((TextView) row.findViewById(R.id.tv_state_thin_body_item)).getText().toString());

        // The avatar inside the row opens the asker's page, with uid 5 in the intent, rather than
        // the question.
        row.findViewById(R.id.img_header_pic_thin_body_item).performClick();
        MyHomePageActivity asker = next(home, MyHomePageActivity.class);
        assertEquals("芳芳", text(asker, R.id.tv_name_my_home));
        assertEquals("5", asker.getIntent().getStringExtra("uid"));

        // getPositionForView counts the header rows, which is the position performItemClick
        // expects.
        shadowOf(lv).performItemClick(lv.getPositionForView(row(lv, BELLY)));
        MyThinQuestionDetailsActivity detail = next(home, MyThinQuestionDetailsActivity.class);
        pumpUntil("the detail", () -> BELLY.equals(text(detail, R.id.tv_question_title_thin_question_details)));
        // The detail was asked for by question_id 11.
        assertEquals("11", lastParam("/yes/getQuestionDetail", "question_id"));
        assertEquals("收紧腹部的练习加上控制饮食，坚持一个月就能看到变化。",
                text(detail, R.id.tv_content_professor_answer_thin_question_details));
    }

    @Test
    public void pullUpAppendsTheNextPageAndAReloadStartsAgainFromTheFirst() {
        // Built without logIn: the question list loads for a signed-out user as well.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHelper.openTab(home, "瘦身问答");
        ListView lv = rowsOf(home);
        pumpUntil("the first page", () -> rows(lv) == 10);
        // Position 1 is the first question after the header. It is still the same item after the
        // append, which shows the new page was added below and did not replace the rows.
        Object first = lv.getItemAtPosition(1);
        View view = home.findViewById(R.id.lv_thin_body_q_a);
        pull(view, -600, "/yes/getQuestionLists");
        pumpUntil("the next page", () -> rows(lv) > 10);
        assertEquals("2", lastParam("/yes/getQuestionLists", "limit"));
        assertEquals(first, lv.getItemAtPosition(1));

        // A positive distance reloads: the list drops back to 10 rows and limit restarts at 1.
        pull(view, 600, "/yes/getQuestionLists");
        pumpUntil("the first page again", () -> rows(lv) == 10);
        assertEquals("1", lastParam("/yes/getQuestionLists", "limit"));
        pull(view, -600, "/yes/getQuestionLists");
        // Read right after pull returns, before pumping, and it is 2, not 3: the reload reset the
        // page counter.
        assertEquals("2", lastParam("/yes/getQuestionLists", "limit"));
        pumpUntil("the next page again", () -> rows(lv) > 10);
    }
}
