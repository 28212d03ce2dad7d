/*
 * Tests the feedback and slimming-question screens against the local server: submitting feedback
 * (type 9) and questions (type 10), each type's list, a question's detail with like and share, the
 * asker's page, saving a picture, input checks, paging and the empty list. The helpers open the
 * list from a HomeActivity tab, unwrap the PullToRefreshListView to its real ListView, count rows
 * without the header and footer, and open a row shifted past the header. Tests that need an
 * account log in with their own phone number, so each sees its own questions, and each waits with
 * pumpUntil for every asynchronous load.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.QuestionBean;
import net.quabeno.nice.service.DownloadImgService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback and slimming questions: submit, list, detail, like, share; the asker's page and a picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one talks to the local server.
        TestHelper.startServer();
    }

    /** The question list as the user opens it: 瘦身问答's 我的问题 (type 10) or 我Yes's 我的问答 (type 9). */
    private static MyThinQuestionslistActivity openList(HomeActivity home, String tab, int control) {
        // The tab is found by its title text and the control is clicked on the home screen itself.
        TestHelper.openTab(home, tab);
        click(home, control);
        return next(home, MyThinQuestionslistActivity.class);
    }

    private static ListView rowsOf(MyThinQuestionslistActivity list) {
        // Rows, adapter and listeners live on the inner ListView, not on the pull-to-refresh
        // wrapper.
        return ((PullToRefreshListView) list.findViewById(R.id.lv_my_all_thin_question)).getRefreshableView();
    }

    /** Question rows in the list, without the pull-to-refresh header and footer. */
    private static int rows(MyThinQuestionslistActivity list) {
        // The header and footer wrap the adapter in a HeaderViewListAdapter; unwrapping counts
        // questions only.
        return ((HeaderViewListAdapter) rowsOf(list).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens row n (0-based) of the list; the pull-to-refresh header is position 0. */
    private static MyThinQuestionDetailsActivity openRow(MyThinQuestionslistActivity list, int n) {
        ListView lv = rowsOf(list);
        // Lays out the children so the item click below can reach them.
        shadowOf(lv).populateItems();
        // The header takes position 0, so row n is position n + 1.
        shadowOf(lv).performItemClick(n + 1);
        return next(list, MyThinQuestionDetailsActivity.class);
    }

    @Test
    public void feedbackIsListedLikedSharedAndLeadsToTheAskersPageAndPicture() throws Exception {
        logIn("13800000002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Giving the feedback field focus, not a click, is what starts SubmitFeedbackActivity.
        feedback.findViewById(R.id.et_feedback).requestFocus();
        SubmitFeedbackActivity submit = next(feedback, SubmitFeedbackActivity.class);
        type(submit, R.id.et_submit_feedback_content, "希望增加夜间模式");
        type(submit, R.id.et_contact, "10001");
        click(submit, R.id.tv_submit);
        // A next activity is started only once the submit answer has arrived.
        pumpUntil("the list", () -> shadowOf(submit).peekNextStartedActivity() != null);
        // The title is the content with a tab appended; the question adds the contact after that
        // tab with a "联系方式:" prefix.
        assertEquals("希望增加夜间模式\t", lastParam("/yes/subQuestion", "title"));
        assertEquals("希望增加夜间模式\t联系方式:10001", lastParam("/yes/subQuestion", "question"));
        assertEquals("9", lastParam("/yes/subQuestion", "type"));
        assertTrue(submit.isFinishing());

        MyThinQuestionslistActivity list = next(submit, MyThinQuestionslistActivity.class);
        // A type-9 list labels its back button "我的YES".
        assertEquals("我的YES", text(list, R.id.tv_back_my_all_question));
        pumpUntil("the question", () -> rows(list) == 1);
        assertEquals("9", lastParam("/yes/getMyQuestionLists", "type"));
        // In the type-9 list the ask button leads to FeedbackActivity.
        click(list, R.id.tv_submit_thin_body_question);
        next(list, FeedbackActivity.class);

        MyThinQuestionDetailsActivity detail = openRow(list, 0);
        // The detail loads asynchronously, so the test waits for the asker's name to appear.
        pumpUntil("the detail", () -> "阿强".equals(text(detail, R.id.tv_user_name_thin_question_details)));
        assertEquals("希望增加夜间模式\t", text(detail, R.id.tv_question_title_thin_question_details));
        // Unanswered, the answer shows a placeholder and its time is hidden.
        assertTrue(text(detail, R.id.tv_content_professor_answer_thin_question_details).startsWith("暂时未解答"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_time_professor_answer_thin_question_details).getVisibility());
        // The like count is padded, three spaces before 0 and two before 1 after a like, and both
        // are asserted exactly.
        assertEquals("   0", text(detail, R.id.tv_praise_thin_question_details));

        click(detail, R.id.tv_praise_thin_question_details);
        pumpUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("  1", text(detail, R.id.tv_praise_thin_question_details));
        click(detail, R.id.tv_praise_thin_question_details);
        // A second press only shows the already-liked toast.
        assertEquals("你已经赞过...", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.tv_share_thin_question_details);
        // Sharing starts a chooser; the actual send intent rides in its EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a newline, then the question.
        assertEquals("希望增加夜间模式\t\n希望增加夜间模式\t联系方式:10001", share.getStringExtra(Intent.EXTRA_TEXT));

        click(detail, R.id.img_header_pic_thin_question_details);
        MyHomePageActivity home = next(detail, MyHomePageActivity.class);
        assertEquals("阿强", text(home, R.id.tv_name_my_home));
        ListView posts = (ListView) home.findViewById(R.id.lv_my_home);
        pumpUntil("the posts", () -> posts.getAdapter().getCount() == 2);
        // The asker's page asks for the posts of uid 2.
        assertEquals("2", lastParam("/yes/yesMyIndex", "uid"));
        shadowOf(posts).populateItems();
        assertEquals("晚饭只吃了沙拉和鸡胸肉。", text(home, R.id.tv_content_my_home_item));
        // The first post has no picture, so its image is hidden; the second's picture opens the
        // viewer.
        assertEquals(View.GONE, posts.getChildAt(0).findViewById(R.id.img_pic_my_home_item).getVisibility());
        posts.getChildAt(1).findViewById(R.id.img_pic_my_home_item).performClick();

        PhotoViewActivity photo = next(home, PhotoViewActivity.class);
        String url = "https://api.fitness.example/pic/mood_1.png";
        // The viewer gets the picture's address in the big_pic extra.
        assertEquals(url, photo.getIntent().getStringExtra("big_pic"));
        click(photo, R.id.tv_save_photo_view);
        Intent download = shadowOf(photo).getNextStartedService();
        assertEquals(url, download.getStringExtra(DownloadImgService.DOWNLOAD_URL_FLAG));
        // Robolectric only records a started service, so the test builds DownloadImgService with
        // that intent and runs it by hand.
        Robolectric.buildService(DownloadImgService.class, download).create().startCommand(0, 1);
        pumpUntil("the saved picture", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："));
        // What follows the prefix in the toast is the saved file's path.
        String path = ShadowToast.getTextOfLatestToast().substring("图片已保存到：".length());
        try (InputStream in = new URL(url).openStream()) {
            // The saved file must hold the same bytes as a fresh download of the address.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(path)));
        }
    }

    @Test
    public void slimmingQuestionIsAskedFromTheQuestionTabAndShowsThereAfterAReload() {
        HomeActivity home = logIn("13800000001");
        MyThinQuestionslistActivity list = openList(home, "瘦身问答", R.id.btn_my_questions);
        assertEquals("瘦身问答", text(list, R.id.tv_back_my_all_question));
        pumpUntil("the answered question", () -> rows(list) == 1);
        // The slimming tab's list asks for type 10.
        assertEquals("10", lastParam("/yes/getMyQuestionLists", "type"));
        shadowOf(rowsOf(list)).populateItems();
        assertEquals("已回答", text(list, R.id.tv_state_my_all_thin_question_item));
        // An answered question's state label uses the color resource my_question_state_bg_no_ok as
        // its background.
        assertEquals(list.getResources().getColor(R.color.my_question_state_bg_no_ok),
                ((ColorDrawable) list.findViewById(R.id.tv_state_my_all_thin_question_item).getBackground()).getColor());

        MyThinQuestionDetailsActivity detail = openRow(list, 0);
        pumpUntil("the answer", () -> text(detail, R.id.tv_content_professor_answer_thin_question_details).startsWith("适量"));
        // Once answered, the answer time is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_time_professor_answer_thin_question_details).getVisibility());

        // The list is still alive behind the detail, so its ask button is pressed directly.
        click(list, R.id.tv_submit_thin_body_question);
        MakeQuestionsActivity ask = next(list, MakeQuestionsActivity.class);
        type(ask, R.id.et_make_questions_title, "平台期怎么办？");
        type(ask, R.id.et_make_questions_content, "体重两周没有变化了。");
        click(ask, R.id.tv_submit);
        pumpUntil("the new list", () -> shadowOf(ask).peekNextStartedActivity() != null);
        assertEquals("10", lastParam("/yes/subQuestion", "type"));
        // uName is sent from the logged-in account's name.
        assertEquals("小美", lastParam("/yes/subQuestion", "uName"));
        MyThinQuestionslistActivity again = next(ask, MyThinQuestionslistActivity.class);
        pumpUntil("both questions", () -> rows(again) == 2);
        shadowOf(rowsOf(again)).populateItems();
        // The new question comes first, since text reads the first view with that id.
        assertEquals("平台期怎么办？", text(again, R.id.tv_title_my_all_thin_question_item));
        assertEquals("未回答", text(again, R.id.tv_state_my_all_thin_question_item));

        View tab = home.findViewById(R.id.lv_thin_body_q_a);
        // Pulling down the slimming tab reloads everyone's questions; position 1 is the first row
        // after the header.
        pull(tab, 600, "/yes/getQuestionLists");
        ListView everyones = ((PullToRefreshListView) tab).getRefreshableView();
        pumpUntil("the question on the tab", () -> everyones.getItemAtPosition(1) instanceof QuestionBean
                && "体重两周没有变化了。".equals(((QuestionBean) everyones.getItemAtPosition(1)).getQuestion()));
    }

    @Test
    public void emptyInputShowsItsMessageAndSendsNothing() {
        // Taken first, so the end can prove nothing was submitted.
        int before = sent("/yes/subQuestion");
        SubmitFeedbackActivity submit = Robolectric.buildActivity(SubmitFeedbackActivity.class).setup().get();
        // Content of only spaces counts as empty.
        type(submit, R.id.et_submit_feedback_content, "   ");
        type(submit, R.id.et_contact, "10001");
        click(submit, R.id.tv_submit);
        assertEquals("提问内容不能为空哦~", ShadowToast.getTextOfLatestToast());

        MakeQuestionsActivity ask = Robolectric.buildActivity(MakeQuestionsActivity.class).setup().get();
        type(ask, R.id.et_make_questions_content, "体重两周没有变化了。");
        click(ask, R.id.tv_submit);
        // The title is checked before the content, so its message wins even with content filled
        // in.
        assertEquals("问题标题不能为空", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.et_make_questions_title, "平台期怎么办？");
        type(ask, R.id.et_make_questions_content, "");
        click(ask, R.id.tv_submit);
        assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());

        // Lets any pending request finish before comparing the count.
        TestHelper.settle();
        assertEquals(before, sent("/yes/subQuestion"));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        // Twelve type-9 questions for uid 3 make two pages, 10 and then 2.
        for (int i = 1; i <= 12; i++) {
            call("yes/subQuestion", "uid=3&type=9&title=q" + i + "&question=q" + i);
        }
        HomeActivity home = logIn("13800000003");
        MyThinQuestionslistActivity list;
        // the stand-in answers under its store's lock: a pull while the first load is held is refused
        synchronized (System.getProperties().get("nice.server.store")) {
            list = openList(home, "我Yes", R.id.rl_my_question_and_answer);
            TestHelper.drag(list.findViewById(R.id.lv_my_all_thin_question), 600);
            assertEquals("正在获取，请稍候...", ShadowToast.getTextOfLatestToast());
        }
        // The first page holds 10 questions.
        pumpUntil("the first page", () -> rows(list) == 10);
        PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.lv_my_all_thin_question);
        assertFalse(view.isRefreshing());
        pull(view, -600, "/yes/getMyQuestionLists");
        pumpUntil("the second page", () -> rows(list) == 12);
        // limit carries the page number: 2 for the page appended by the pull-up.
        assertEquals("2", lastParam("/yes/getMyQuestionLists", "limit"));
        pull(view, 600, "/yes/getMyQuestionLists");
        // A pull-down replaces the rows with page 1 instead of appending.
        pumpUntil("the first page again", () -> rows(list) == 10);
        assertEquals("1", lastParam("/yes/getMyQuestionLists", "limit"));
    }

    @Test
    public void emptyListShowsTheEmptyViewAndItsAskButtonLeaves() {
        MyThinQuestionslistActivity list = openList(logIn("13800000004"), "瘦身问答", R.id.btn_my_questions);
        // This account has no questions, so only the empty view shows.
        pumpUntil("the empty view", () -> list.findViewById(R.id.rl_my_all_thin_no_thin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rowsOf(list).getVisibility());
        click(list, R.id.tv_make_questions_my_all_thin_questions);
        next(list, MakeQuestionsActivity.class);
        // The empty view's ask button finishes the list as it opens MakeQuestionsActivity.
        assertTrue(list.isFinishing());
    }
}
