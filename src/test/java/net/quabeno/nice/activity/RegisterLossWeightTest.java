/*
 * Drives the weight-loss registration screen through the test server. A new phone number
 * registers, the single survey page posts its answers for the new uid, and the flow ends on the
 * recommended friends screen. A phone number the server already knows is refused with a toast, and
 * no next screen starts.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.reg_survey.QuestionnaireAll;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.server.NiceServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The weight-loss channel ("34"): registration, the one-page survey, then recommended friends. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLossWeightTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void registerThenSurveyThenRecommendedFriends() throws Exception {
        RegisterLossWeightActivity reg = Robolectric.buildActivity(RegisterLossWeightActivity.class).setup().get();
        String phone = RegisterTest.newPhone();
        type(reg, R.id.et_register_nickname, "瘦瘦");
        type(reg, R.id.et_register_phone_num, phone);
        type(reg, R.id.et_register_password, "abc123");
        click(reg, R.id.btn_register_loss_weight);
        // Registration runs asynchronously, so the test polls until the next activity has been
        // requested.
        pumpUntil("registration", () -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(phone, lastParam("/NewsApp/newFatReg", "telephone"));
        // A null last query means the registration request had no URL query string, so the typed
        // password cannot appear in the URL.
        assertNull("the password stays out of the URL", NiceServer.lastQuery("/NewsApp/newFatReg"));

        QuestionnaireAll all = next(reg, QuestionnaireAll.class);
        click(all, R.id.title_1_2);
        type(all, R.id.title_1_3, "13700001111");
        type(all, R.id.title_1_4, "70");
        type(all, R.id.title_1_5, "168");
        type(all, R.id.title_1_6, "30");
        click(all, R.id.title_2_1);
        click(all, R.id.title_3_2);
        click(all, R.id.title_7_8);
        // The right title button submits the page. The answers arrive under keys that differ from
        // the view ids: the phone typed into title_1_3 is sent as title_1_0, the 30 from title_1_6
        // as title_1_1, and the clicked title_7_8 as title_4 "7".
        click(all, R.id.right_tv);
        next(all, RecommendFriendActivity.class);

        String uid = NiceUserInfo.getInstance().getUId();
        // The survey is posted after the screen change, so the test waits for a matching request
        // instead of reading it at once.
        pumpUntil("the survey", () -> RegisterTest.surveyOf(uid) != null);
        Map<String, List<String>> survey = RegisterTest.surveyOf(uid);
        // This channel sends survey type "3", while the six-page survey in RegisterTest sends "4".
        assertEquals("3", survey.get("type").get(0));
        JSONObject answers = new JSONObject(survey.get("content").get(0));
        assertEquals("13700001111", answers.getString("title_1_0"));
        assertEquals("30", answers.getString("title_1_1"));
        assertEquals("7", answers.getString("title_4"));
    }

    @Test
    public void takenPhoneIsRefused() {
        RegisterLossWeightActivity reg = Robolectric.buildActivity(RegisterLossWeightActivity.class).setup().get();
        type(reg, R.id.et_register_nickname, "瘦瘦");
        // The server already holds a user with this number.
        type(reg, R.id.et_register_phone_num, "13800000001");
        type(reg, R.id.et_register_password, "abc123");
        click(reg, R.id.btn_register_loss_weight);
        pumpUntil("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }
}
