/*
 * Exercises the course-selection questionnaire, a chain of pages that runs from the body-data page
 * through the food, sport, mental and other questions to a success page. The pages keep their
 * answers in the static NiceConstants.chooseCourse map. Later pages read that map to refill fields
 * on return, and the last page sends it to the test server, so setUp clears it and fixes the
 * gender and birthday the submission carries. The helpers open pages directly, tick options and
 * follow the next started intent, which lets a test start mid-chain. MyYesRoutes.lesson reads back
 * what the server stored for a user.
 */
package net.quabeno.nice.activity.curriculum_select;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.FoodDatabaseActivity;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.service.MyYesActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.server.MyYesRoutes;
import net.quabeno.nice.utils.NiceConstants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseSelectionTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
        NiceConstants.chooseCourse.clear();
        NiceUserInfo.getInstance().setGender("女");
        NiceUserInfo.getInstance().setBirthday("1990-5-12");
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() runs the page through create, start and resume, so its views and listeners are
        // live.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Ticks the options of a page, then goes on to the next one. */
    private static <T extends Activity> T answer(Activity page, Class<T> cls, int... options) {
        for (int id : options) {
            click(page, id);
        }
        click(page, R.id.tv_next);
        // The returned page becomes the one the next call answers, so the whole survey reads as
        // one chain of calls.
        return next(page, cls);
    }

    private static boolean checked(Activity page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    private static CharSequence error(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getError();
    }

    /**
     * Fills only what the page needs to pass its checks: height, weight, waist and a target below
     * the current weight, two body goals and one work type. The arm and hips fields are left
     * blank.
     */
    private static SelectCurriculum_001 fillFirstPage() {
        SelectCurriculum_001 first = open(SelectCurriculum_001.class);
        type(first, R.id.et_height, "165");
        type(first, R.id.et_current_weight, "70");
        type(first, R.id.et_waist, "80");
        type(first, R.id.et_target_weight, "60");
        click(first, R.id.cb_nice_target_shou_lian);
        click(first, R.id.cb_nice_target_shou_tun);
        click(first, R.id.cb_work_type_ban_gong);
        return first;
    }

    /** Taps the success page's link on text; the page closes and starts the returned intent. */
    private static Intent follow(String text) {
        // Each call opens a fresh success page, because following a link closes the page it is on.
        SelectCurriculum_307 done = open(SelectCurriculum_307.class);
        TextView info = (TextView) done.findViewById(R.id.tv_submit_succeed);
        Spanned s = (Spanned) info.getText();
        for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // Only the span whose covered text equals the label is clicked, since the page holds
            // several links.
            if (text.equals(s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString())) link.onClick(info);
        }
        assertTrue(done.isFinishing());
        return shadowOf(done).getNextStartedActivity();
    }

    private static String shownTab(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        // Takes the tab title at the pager's current index. This assumes the tab views sit in
        // home_tabs in the same order as the pages.
        return ((TextView) ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(pager.getCurrentItem())).getText().toString();
    }

    @Test
    public void aWholeSelectionIsSavedForTheUser() throws Exception {
        String uid = newUser("选课")[1];
        // The submission goes out under this user's id, and MyYesRoutes.lesson later reads it back
        // under the same id.
        NiceUserInfo.getInstance().setUId(uid);
        SelectCurriculum_001 first = fillFirstPage();
        click(first, R.id.tv_next_curriculum_01);
        Activity page = next(first, SelectCurriculum_010.class);
        page = answer(page, SelectCurriculum_011.class, R.id.rb_food_1_2);
        page = answer(page, SelectCurriculum_012.class, R.id.rb_food_2_1);
        page = answer(page, SelectCurriculum_013.class, R.id.rb_food_3_2);
        page = answer(page, SelectCurriculum_014.class, R.id.rb_food_4_3);
        page = answer(page, SelectCurriculum_015.class, R.id.rb_food_5_4);
        page = answer(page, SelectCurriculum_016.class, R.id.rb_food_6_1);
        page = answer(page, SelectCurriculum_017.class, R.id.rb_food_7_2);
        page = answer(page, SelectCurriculum_018.class, R.id.rb_food_8_3);
        page = answer(page, SelectCurriculum_019.class, R.id.rb_food_9_4);
        page = answer(page, SelectCurriculum_020.class, R.id.rb_food_10_1, R.id.rb_food_10_3);
        page = answer(page, SelectCurriculum_021.class, R.id.rb_food_11_1);
        page = answer(page, SelectCurriculum_022.class, R.id.rb_food_12_2);
        page = answer(page, SelectCurriculum_023.class, R.id.rb_food_13_5);
        page = answer(page, SelectCurriculum_024.class, R.id.rb_food_14_4);
        page = answer(page, SelectCurriculum_025.class, R.id.rb_food_15_1);
        page = answer(page, SelectCurriculum_026.class, R.id.rb_food_16_2);
        page = answer(page, SelectCurriculum_027.class, R.id.rb_food_17_3);
        page = answer(page, SelectCurriculum_028.class, R.id.rb_food_18_2);
        page = answer(page, SelectCurriculum_029.class, R.id.rb_food_19_1);
        page = answer(page, SelectCurriculum_030.class, R.id.rb_food_20_2);
        page = answer(page, SelectCurriculum_031.class, R.id.rb_food_21_3);
        page = answer(page, SelectCurriculum_032.class, R.id.rb_food_22_1);
        page = answer(page, SelectCurriculum_100.class, R.id.rb_food_23_4);
        // The first two sport pages take typed numbers and have no boxes, so answer is called with
        // no options.
        type(page, R.id.et_sport_1, "3.5");
        page = answer(page, SelectCurriculum_101.class);
        type(page, R.id.et_sport2_1, "30");
        type(page, R.id.et_sport2_2, "480");
        page = answer(page, SelectCurriculum_102.class);
        page = answer(page, SelectCurriculum_103.class, R.id.rb_sport_3_2);
        page = answer(page, SelectCurriculum_104.class, R.id.rb_sport_4_2, R.id.rb_sport_4_6);
        page = answer(page, SelectCurriculum_105.class, R.id.rb_sport_5_4);
        page = answer(page, SelectCurriculum_106.class, R.id.rb_sport_6_1, R.id.rb_sport_6_3);
        page = answer(page, SelectCurriculum_201.class, R.id.rb_sport_7_1);
        page = answer(page, SelectCurriculum_202.class, R.id.rb_menta1_2);
        page = answer(page, SelectCurriculum_203.class, R.id.rb_menta1_2_1);
        page = answer(page, SelectCurriculum_204.class, R.id.rb_menta1_3_3);
        page = answer(page, SelectCurriculum_205.class, R.id.rb_menta1_4_2);
        page = answer(page, SelectCurriculum_301.class, R.id.rb_menta1_5_2, R.id.rb_menta1_5_4);
        page = answer(page, SelectCurriculum_302.class, R.id.rb_other_1_2);
        page = answer(page, SelectCurriculum_303.class, R.id.rb_other_2_6);
        page = answer(page, SelectCurriculum_304.class, R.id.rb_other_3_4);
        page = answer(page, SelectCurriculum_305.class, R.id.rb_other_4_1);
        SelectCurriculum_306 last = answer(page, SelectCurriculum_306.class, R.id.rb_other_5_1, R.id.rb_other_5_3);
        // The spaces around this free text are dropped before saving, as the other_6 check below
        // shows.
        type(last, R.id.et_other_6, " 晚上容易饿 ");
        click(last, R.id.tv_next);

        // The page finishes only once the server has accepted the lesson.
        pumpUntil("the saved lesson", last::isFinishing);
        assertEquals("提交成功，我们将为您定制课程", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectCurriculum_307.class.getName(),
                shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        // The map is emptied after a successful save, so a new selection starts blank.
        assertTrue(NiceConstants.chooseCourse.isEmpty());

        Map<String, Object> lesson = MyYesRoutes.lesson(uid);
        // A full run of the chain delivers 50 keys to the server.
        assertEquals(50, lesson.size());
        // The gender set in setUp arrives coded as 1, while the birthday passes through unchanged.
        assertEquals("1", lesson.get("sex"));
        assertEquals("1990-5-12", lesson.get("birthday"));
        // Typed numbers are parsed and sent as decimals, so 165 becomes 165.0.
        assertEquals("165.0", lesson.get("height"));
        assertEquals("70.0", lesson.get("current_weight"));
        assertEquals("80.0", lesson.get("waist"));
        assertEquals("60.0", lesson.get("target_weight"));
        // Multi-choice answers arrive as lists under the key without the [] suffix the map uses.
        // They are compared as sets because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList("瘦脸", "瘦臀")), new HashSet<>((List<?>) lesson.get("nice_target")));
        assertEquals(Arrays.asList("坐办公室"), lesson.get("work_type"));
        assertEquals("2", lesson.get("food_1"));
        // Option ids end in their answer value, so rb_food_10_1 and rb_food_10_3 give 1 and 3.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), new HashSet<>((List<?>) lesson.get("food_10")));
        assertEquals("5", lesson.get("food_13"));
        assertEquals("4", lesson.get("food_23"));
        assertEquals("3.5", lesson.get("sport_1"));
        // The two typed sport-2 fields keep their page order in one list.
        assertEquals(Arrays.asList("30", "480"), lesson.get("sport_2"));
        assertEquals(new HashSet<>(Arrays.asList("2", "6")), new HashSet<>((List<?>) lesson.get("sport_4")));
        // The rb_menta1_2 box on page 201 fills mental_1.
        assertEquals("2", lesson.get("mental_1"));
        // A single tick on a multi-choice page still arrives as a list.
        assertEquals(Arrays.asList("6"), lesson.get("other_2"));
        assertEquals("晚上容易饿", lesson.get("other_6"));
    }

    @Test
    public void theSuccessPageLeadsToMyYesTheFoodsAndHomesKnowledge() throws Exception {
        HomeActivity home = logIn(newUser("选课完成")[0]);
        // Home must start on another tab for the later knowledge-tab check to prove a switch.
        assertNotEquals("减肥知识", shownTab(home));

        assertEquals(MyYesActivity.class.getName(), follow("我的YES").getComponent().getClassName());
        assertEquals(FoodDatabaseActivity.class.getName(), follow("食物热量").getComponent().getClassName());
        Intent knowledge = follow("减肥知识");
        assertEquals(HomeActivity.class.getName(), knowledge.getComponent().getClassName());
        // the home the user sees: the open one when the system brings it back to the front, else a new one
        boolean reused = home.getPackageManager().getActivityInfo(knowledge.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TASK || (knowledge.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        HomeActivity seen = reused ? home : Robolectric.buildActivity(HomeActivity.class, knowledge).setup().get();
        // The tab change may come after setup, hence the wait.
        pumpUntil("the knowledge page of the home the user sees", () -> "减肥知识".equals(shownTab(seen)));

        SelectCurriculum_307 done = open(SelectCurriculum_307.class);
        click(done, R.id.tv_previous);
        next(done, MyYesActivity.class);
    }

    @Test
    public void answersAreShownAgainOnReturn() {
        SelectCurriculum_001 first = fillFirstPage();
        click(first, R.id.tv_next_curriculum_01);
        SelectCurriculum_010 food1 = next(first, SelectCurriculum_010.class);
        // Back from the first food page starts the body-data page again, and the new page refills
        // itself from the map.
        food1.onBackPressed();
        first = next(food1, SelectCurriculum_001.class);
        // Refilled numbers come back formatted as decimals.
        assertEquals("165.0", text(first, R.id.et_height));
        assertEquals("60.0", text(first, R.id.et_target_weight));
        assertTrue(checked(first, R.id.cb_nice_target_shou_tun));
        assertEquals(Arrays.asList("瘦脸", "瘦臀"), NiceConstants.chooseCourse.get("nice_target[]"));

        click(first, R.id.tv_next_curriculum_01);
        food1 = next(first, SelectCurriculum_010.class);
        SelectCurriculum_011 food2 = answer(food1, SelectCurriculum_011.class, R.id.rb_food_1_3);
        click(food2, R.id.tv_previous);
        food1 = next(food2, SelectCurriculum_010.class);
        // The earlier food choice is restored on the page that previous starts.
        assertTrue(checked(food1, R.id.rb_food_1_3));

        // Page 019 holds food question 10, and it is reopened fresh to show what the map kept.
        SelectCurriculum_019 food10 = open(SelectCurriculum_019.class);
        click(food10, R.id.rb_food_10_2);
        click(food10, R.id.rb_food_10_5);
        click(food10, R.id.rb_food_10_2);
        food10 = open(SelectCurriculum_019.class);
        // Tapping 10_2 twice removes its value, which leaves only 10_5.
        assertFalse(checked(food10, R.id.rb_food_10_2));
        assertTrue(checked(food10, R.id.rb_food_10_5));
    }

    /** Ticks a box of a page and unticks it: the page still asks for a choice. */
    private static void untickedAsksAgain(Class<? extends Activity> cls, int box) {
        Activity page = open(cls);
        click(page, box);
        click(page, box);
        // The reset stops a prompt left by an earlier call from passing the assertion when no new
        // toast appears.
        ShadowToast.reset();
        click(page, R.id.tv_next);
        assertEquals("请选择...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void multiChoiceListsKeepTheirRules() {
        SelectCurriculum_001 first = open(SelectCurriculum_001.class);
        // The body goals allow two ticks. A third is refused with a toast and left unticked, and
        // once a slot is freed the same box is accepted; the map then holds only the two ticked
        // labels.
        click(first, R.id.cb_nice_target_feng_xiong);
        click(first, R.id.cb_nice_target_shou_lian);
        click(first, R.id.cb_nice_target_shou_bi);
        assertEquals("这一组最多只能选择两项哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(first, R.id.cb_nice_target_shou_bi));
        click(first, R.id.cb_nice_target_feng_xiong);
        click(first, R.id.cb_nice_target_shou_bi);
        assertEquals(Arrays.asList("瘦脸", "瘦臂"), NiceConstants.chooseCourse.get("nice_target[]"));

        SelectCurriculum_205 mental5 = open(SelectCurriculum_205.class);
        click(mental5, R.id.rb_menta1_5_1);
        click(mental5, R.id.rb_menta1_5_1);
        click(mental5, R.id.tv_next);
        assertEquals("请选择...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mental5).getNextStartedActivity());
        // Pages 103 to 106 hold sport questions 4 to 7, and each must ask again once its single
        // tick is undone.
        untickedAsksAgain(SelectCurriculum_103.class, R.id.rb_sport_4_2);
        untickedAsksAgain(SelectCurriculum_104.class, R.id.rb_sport_5_4);
        untickedAsksAgain(SelectCurriculum_105.class, R.id.rb_sport_6_1);
        untickedAsksAgain(SelectCurriculum_106.class, R.id.rb_sport_7_1);

        // A single-choice page with nothing ticked is refused too.
        SelectCurriculum_010 food1 = open(SelectCurriculum_010.class);
        ShadowToast.reset();
        click(food1, R.id.tv_next);
        assertEquals("请选择...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(food1).getNextStartedActivity());
    }

    @Test
    public void numbersOutOfRangeAreRefused() {
        SelectCurriculum_001 first = fillFirstPage();
        // A target equal to the current weight (70) is refused, because it must be strictly lower.
        type(first, R.id.et_target_weight, "70");
        click(first, R.id.tv_next_curriculum_01);
        assertEquals("减重目标应该小于当前体重!", error(first, R.id.et_target_weight));
        assertEquals("输入有误，请检查...", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_target_weight, "60");
        // 100.5 lies just above the 100 cm limit for the arm.
        type(first, R.id.et_arm, "100.5");
        click(first, R.id.tv_next_curriculum_01);
        assertEquals("手臂围范围在20cm-100cm之间有效!", error(first, R.id.et_arm));
        assertNull(shadowOf(first).getNextStartedActivity());
        // spaces leave the optional hips blank; a lone point is no number
        type(first, R.id.et_hips, "  ");
        type(first, R.id.et_arm, ".");
        click(first, R.id.tv_next_curriculum_01);
        assertNull(error(first, R.id.et_hips));
        assertEquals("手臂围范围在20cm-100cm之间有效!", error(first, R.id.et_arm));
        assertNull(shadowOf(first).getNextStartedActivity());

        SelectCurriculum_100 sport1 = open(SelectCurriculum_100.class);
        // 8 days is more than a week and is refused, and a lone point gets the same message.
        type(sport1, R.id.et_sport_1, "8");
        click(sport1, R.id.tv_next);
        assertEquals("请填写合理的天数！", error(sport1, R.id.et_sport_1));
        assertNull(shadowOf(sport1).getNextStartedActivity());
        type(sport1, R.id.et_sport_1, ".");
        click(sport1, R.id.tv_next);
        assertEquals("请填写合理的天数！", error(sport1, R.id.et_sport_1));

        SelectCurriculum_101 sport2 = open(SelectCurriculum_101.class);
        type(sport2, R.id.et_sport2_1, "60");
        // The first field (60) passes, and the error lands on the second field (1441).
        type(sport2, R.id.et_sport2_2, "1441");
        click(sport2, R.id.tv_next);
        assertEquals("请天写合理的运动时间", error(sport2, R.id.et_sport2_2));
        assertNull(shadowOf(sport2).getNextStartedActivity());
        // With a lone point now in the first field, the error moves there even though the second
        // field still holds 1441, so the first field is checked first.
        type(sport2, R.id.et_sport2_1, ".");
        click(sport2, R.id.tv_next);
        assertEquals("请天写合理的运动时间", error(sport2, R.id.et_sport2_1));
        assertNull(shadowOf(sport2).getNextStartedActivity());
    }

    @Test
    public void backLeadsToTheStepBefore() {
        SelectCurriculum_306 last = open(SelectCurriculum_306.class);
        // Both previous and back start page 305 from the last page.
        click(last, R.id.tv_previous);
        next(last, SelectCurriculum_305.class);
        last = open(SelectCurriculum_306.class);
        last.onBackPressed();
        next(last, SelectCurriculum_305.class);

        SelectCurriculum_001 first = open(SelectCurriculum_001.class);
        click(first, R.id.tv_title_back_select_c_01);
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(MyYesActivity.class.getName(), intent.getComponent().getClassName());
        // The flags equal CLEAR_TOP alone, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(first.isFinishing());
    }

    @Test
    public void aRefusedSubmitStaysOnTheLastPage() {
        // No user with id 999 was created here, and the server answers with a login prompt.
        NiceUserInfo.getInstance().setUId("999");
        // A stored answer that must survive the refusal.
        NiceConstants.chooseCourse.put("food_1", "2");
        SelectCurriculum_306 last = open(SelectCurriculum_306.class);
        click(last, R.id.tv_next);
        pumpUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open and keeps its answers, so the user can retry.
        assertFalse(last.isFinishing());
        assertEquals("2", NiceConstants.chooseCourse.get("food_1"));
        assertNull(MyYesRoutes.lesson("999"));
    }
}
