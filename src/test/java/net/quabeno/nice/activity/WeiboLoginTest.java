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
import net.quabeno.nice.thirdpartylogin.WeiBoAccessTokenKeeper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
        RegistersActivity reg = RegisterTest.restOfSurvey(one);

        click(reg, R.id.btn_weibo_login);
        String weiboId = WeiBoAccessTokenKeeper.readAccessToken(reg).getUid();
        assertTrue(WeiBoAccessTokenKeeper.readAccessToken(reg).isSessionValid());
        // the authorisation asks Weibo for the user (logged as it goes out)
        assertTrue(ShadowLog.getLogsForTag("WeiBoLogin").stream().anyMatch(l -> l.msg.equals("uid=" + weiboId)));
        // Weibo's user-info service is not reachable here: hand on the answer it gives
        reg.onOnGetWeiBoUserFinish(true, "{\"id\":" + weiboId + ",\"name\":\"微博小胖\"}");
        pumpUntil("home", () -> shadowOf(reg).peekNextStartedActivity() != null);
        next(reg, HomeActivity.class);
        assertEquals(weiboId, lastParam("/yes/openLogin", "openid"));
        assertEquals("1", lastParam("/yes/openLogin", "type"));
        assertEquals("微博小胖", NiceUserInfo.getInstance().getName());
        assertTrue(reg.isFinishing() && first.isFinishing());
    }
}
