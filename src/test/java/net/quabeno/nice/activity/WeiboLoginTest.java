/*
 * Walks the registration survey to the register page and signs in through Weibo. It then checks
 * the openLogin request, the user name stored afterwards, and that home replaces both the register
 * page and the entry page.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.reg_survey.QuestionnaireOne;
import net.quabeno.nice.bean.NiceUserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void weiboUserLogsInAndOpensHome() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(first, R.id.btn_register_first_activity);
        QuestionnaireOne one = next(first, QuestionnaireOne.class);
        click(one, R.id.title_1_1);
        // RegisterTest's helper answers the remaining survey pages and returns the register page.
        RegistersActivity reg = RegisterTest.restOfSurvey(one);

        // the SDK stand-in signs the Weibo user in, then the app asks Weibo's stand-in who that is
        click(reg, R.id.btn_weibo_login);
        // The login replies arrive asynchronously, so the test waits until some activity has been
        // started. peek leaves that intent in place for next to check.
        pumpUntil("home", () -> shadowOf(reg).peekNextStartedActivity() != null);
        next(reg, HomeActivity.class);
        assertEquals("5000000001", lastParam("/yes/openLogin", "openid"));
        assertEquals("1", lastParam("/yes/openLogin", "type"));
        assertEquals("微博小胖", NiceUserInfo.getInstance().getName());
        assertTrue(reg.isFinishing() && first.isFinishing());
    }
}
