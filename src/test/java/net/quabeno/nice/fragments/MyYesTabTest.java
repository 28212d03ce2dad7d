/*
 * Checks the 我Yes tab of HomeActivity: the logged-in user's name, coins and unfinished-task count,
 * and which activity each row starts. It also checks that the task count is requested again on
 * every return to home, and that logging out and back in shows the new user. As used here, newUser
 * returns the login phone at [0] and the uid at [1]. record posts a weight, sport or food entry
 * for a uid on a date, and each such entry takes one off the three open tasks.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.record;
import static net.quabeno.nice.TestHelper.tab;
import static net.quabeno.nice.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;

import java.time.LocalDate;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.FindNearbyUsersActivity;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.LoginActivity;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.activity.MyKbExchangeActivity;
import net.quabeno.nice.activity.MyTaskActivity;
import net.quabeno.nice.activity.MyThinQuestionslistActivity;
import net.quabeno.nice.activity.SubmitInviteActivity;
import net.quabeno.nice.activity.SyStemSettingActivity;
import net.quabeno.nice.activity.service.MyYesActivity;
import net.quabeno.nice.activity.service.OrderListActivity;
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesForHomeFragments;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesHomeFragments;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my-YES tab: the user's name, coins and tasks, and the page each row opens. */
@RunWith(RobolectricTestRunner.class)
public class MyYesTabTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /** The tab once the user's name and the reply's task count are in. */
    private static MyYesForHomeFragments myYes(HomeActivity home, String name) {
        // The helper waits for both the name and 3个任务未完成 (3 tasks unfinished), so it only fits
        // users who have recorded nothing that day yet.
        MyYesForHomeFragments tab = tab(home, "我Yes", MyYesForHomeFragments.class);
        pumpUntil("the user info", () -> name.equals(text(tab, R.id.tv_username_my_yes))
                && "3个任务未完成".equals(text(tab, R.id.tv_task_count_my_yes)));
        return tab;
    }

    /** Clicks a view of the tab; returns what it starts, which must be an activity of cls. */
    private static Intent opens(HomeActivity home, MyYesForHomeFragments tab, int id, Class<?> cls) {
        // getNextStartedActivity consumes the intent, so each call of this helper sees only what
        // its own click started.
        tab.getView().findViewById(id).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheUserAndEachRowOpensItsPage() throws Exception {
        String[] me = newUser("我的页");
        HomeActivity home = logIn(me[0]);
        MyYesForHomeFragments tab = myYes(home, "我的页");
        // the tab shows the cached coins of the last user until the reply is in
        pumpUntil("the new user's coins", () -> "  0".equals(text(tab, R.id.tv_coins_count_my_yes)));

        // The header picture opens the user's own home page, passing the uid and name as extras.
        Intent own = opens(home, tab, R.id.img_header_pic_home_my_yes, MyHomePageActivity.class);
        assertEquals(me[1], own.getStringExtra("uid"));
        assertEquals("我的页", own.getStringExtra("name"));
        opens(home, tab, R.id.tv_task_count_my_yes, MyTaskActivity.class);
        opens(home, tab, R.id.rl_my_task, MyTaskActivity.class);
        opens(home, tab, R.id.rl_my_yes, MyYesActivity.class);
        opens(home, tab, R.id.rl_my_order, OrderListActivity.class);
        opens(home, tab, R.id.rl_my_partner, FindNearbyUsersActivity.class);
        Intent questions = opens(home, tab, R.id.rl_my_question_and_answer, MyThinQuestionslistActivity.class);
        // The question-and-answer row passes 9 under the key MyQuestionBean's simple class name.
        assertEquals(9, questions.getIntExtra(MyQuestionBean.class.getSimpleName(), 0));
        opens(home, tab, R.id.rl_my_treasure, MyKbExchangeActivity.class);
        // The settings row starts MyYesHomeFragments as an activity.
        opens(home, tab, R.id.rl_my_setting, MyYesHomeFragments.class);
        opens(home, tab, R.id.rl_my_invite, SubmitInviteActivity.class);
        opens(home, tab, R.id.rl_my_sys_setting, SyStemSettingActivity.class);
    }

    @Test
    public void eachReturnToTheTabAsksAgainForTheTasksLeft() throws Exception {
        String[] me = newUser("回来看任务");
        HomeActivity home = logIn(me[0]);
        MyYesForHomeFragments tab = myYes(home, "回来看任务");
        // This Instrumentation is used only to pause and resume home without building it again.
        Instrumentation instrumentation = new Instrumentation();
        // There is one record per task kind. After record i, 2 - i tasks remain: i = 0 gives
        // "2个任务未完成", and i = 2 gives "0个任务未完成".
        String[][] records = {{"recordWeight", "weight=60"}, {"recordSport", "sport_id=1&sport_name=run&sport_time=30&heat=100"},
            {"recordFood", "food_id=3&food_name=egg&weight=50&heat=80&type=0"}};
        for (int i = 0; i < records.length; i++) {
            record(me[1], records[i][0], LocalDate.now(), records[i][1]);
            // the user leaves home for another screen and comes back
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnResume(home);
            String left = (2 - i) + "个任务未完成";
            pumpUntil(left, () -> left.equals(text(tab, R.id.tv_task_count_my_yes)));
        }
    }

    @Test
    public void afterALogoutFromSettingsTheNextLoginShowsTheNewUser() throws Exception {
        String[] first = newUser("先登录");
        String[] second = newUser("后登录");
        HomeActivity home = logIn(first[0]);
        // The settings row of the first user's tab opens settings, and its exit row logs that user
        // out.
        myYes(home, "先登录").getView().findViewById(R.id.rl_my_sys_setting).performClick();
        SyStemSettingActivity settings = next(home, SyStemSettingActivity.class);
        click(settings, R.id.rl_exit_load);
        // Logging out starts LoginActivity, and the second user logs in from it. myYes then waits
        // for the second user's name and three open tasks.
        myYes(logIn(next(settings, LoginActivity.class), second[0]), "后登录");
    }
}
