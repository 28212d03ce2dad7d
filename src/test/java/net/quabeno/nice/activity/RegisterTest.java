/*
 * Exercises the main registration flow against the test server. It covers the six-page survey, the
 * registration form with its wheel-picker dialogs and SMS code, and the survey and first mood
 * message the server receives. It then follows the recommended friends step to the home screen,
 * which must list that message. Other tests check that invalid form input, no network or a wrong
 * SMS code leads to no registration. The package-level helpers newPhone and surveyOf are also used
 * by RegisterLossWeightTest.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.clickInDialog;
import static net.quabeno.nice.TestHelper.drag;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.reg_survey.QuestionnaireFifth;
import net.quabeno.nice.activity.reg_survey.QuestionnaireFourth;
import net.quabeno.nice.activity.reg_survey.QuestionnaireOne;
import net.quabeno.nice.activity.reg_survey.QuestionnaireSecond;
import net.quabeno.nice.activity.reg_survey.QuestionnaireSixth;
import net.quabeno.nice.activity.reg_survey.QuestionnaireThree;
import net.quabeno.nice.bean.MoodMsgBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.server.NiceServer;
import net.quabeno.nice.widget.wheel_view.WheelView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The counter is shared by all tests in the run, so each registration gets a phone number the
     * server has not seen.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    static String newPhone() {
        // The zero-padded seven-digit counter follows the fixed prefix, giving 11 digits: the
        // first call returns "13910000001".
        return String.format("1391%07d", PHONES.incrementAndGet());
    }

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void surveyRegisterAndRecommendedFriendsLeadHome() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(first, R.id.btn_register_first_activity);

        QuestionnaireOne one = next(first, QuestionnaireOne.class);
        click(one, R.id.title_1_2);
        type(one, R.id.title_1_7, "12345678");
        click(one, R.id.title_1_4);
        // Pressing OK without turning the wheels keeps each dialog's starting value; the survey
        // later reports these as 60.0 and 165.
        clickInDialog(R.id.weightOk);
        click(one, R.id.title_1_5);
        clickInDialog(R.id.heightOk);
        click(one, R.id.title_1_6);
        clickInDialog(R.id.heightOk);

        RegistersActivity reg = restOfSurvey(one);
        String phone = newPhone();
        fillForm(reg, phone);
        click(reg, R.id.et_register_age);
        WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year_msg);
        // Drags the year wheel until its current item index is at most 36, the position that gives
        // the 1990 birthday asserted next. The cap of 100 drags ends the loop if the wheel never
        // gets there.
        for (int i = 0; i < 100 && year.getCurrentItem() > 36; i++) {
            drag(year, 40);
        }
        clickInDialog(R.id.ageOk);
        assertEquals("1990-1-1", text(reg, R.id.et_register_age));
        click(reg, R.id.et_register_height);
        // Height and weight are again confirmed at their starting values, which the registration
        // request carries as 165 and 60.0.
        clickInDialog(R.id.heightOk);
        click(reg, R.id.et_register_weight);
        clickInDialog(R.id.weightOk);

        click(reg, R.id.btn_register_get_sms_code);
        pumpUntil("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code has been sent, the SMS button stays disabled.
        assertFalse(reg.findViewById(R.id.btn_register_get_sms_code).isEnabled());
        // The test server exposes the code it issued for this phone, so the right code can be
        // typed.
        type(reg, R.id.et_register_ramdon_num, NiceServer.smsCode(phone));
        // This button both picks the gender and submits; it is sent as gender "1".
        click(reg, R.id.btn_register_woman);
        pumpUntil("registration", () -> shadowOf(reg).peekNextStartedActivity() != null);

        assertEquals(phone, lastParam("/yes/yesRegister", "telephone"));
        assertEquals("1", lastParam("/yes/yesRegister", "gender"));
        assertEquals("1990-1-1", lastParam("/yes/yesRegister", "birthday"));
        assertEquals("165", lastParam("/yes/yesRegister", "height"));
        assertEquals("60.0", lastParam("/yes/yesRegister", "weight"));
        assertNull("the password stays out of the URL", NiceServer.lastQuery("/yes/yesRegister"));
        String uid = NiceUserInfo.getInstance().getUId();
        pumpUntil("the survey", () -> surveyOf(uid) != null);
        Map<String, List<String>> survey = surveyOf(uid);
        // The survey's answers travel as a JSON string in the content parameter, keyed by
        // question.
        assertEquals("4", survey.get("type").get(0));
        JSONObject answers = new JSONObject(survey.get("content").get(0));
        assertEquals("1", answers.getString("title_1"));
        assertEquals("12345678", answers.getString("title_1_0"));
        assertEquals("60.0", answers.getString("title_1_1"));
        assertEquals("165", answers.getString("title_1_2"));
        assertEquals("19", answers.getString("title_1_3"));
        assertEquals("1", answers.getString("title_2"));
        assertEquals("0", answers.getString("title_6"));
        // Registration also posts a first mood message for the new uid. The test waits for that
        // request because the home screen later has to list it.
        pumpUntil("the first message", () -> NiceServer.requests("/yes/yesSendMood").stream()
                .anyMatch(r -> uid.equals(r.get("uid").get(0))));

        RecommendFriendActivity recommend = next(reg, RecommendFriendActivity.class);
        ListView list = (ListView) recommend.findViewById(R.id.lv_recommend_friend);
        pumpUntil("recommended friends", () -> list.getAdapter().getCount() > 0);
        // Robolectric lays out the rows here, so the first row's checkbox exists and can be
        // clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.chk_is_add).performClick();
        click(recommend, R.id.btn_add_friends);
        pumpUntil("home", () -> shadowOf(recommend).peekNextStartedActivity() != null);
        assertEquals(uid, lastParam("/yes/addFriends", "uid"));
        // Only the first suggested friend was checked, and its uid is "1".
        assertEquals("1", lastParam("/yes/addFriends", "friend_uids"));
        HomeActivity home = next(recommend, HomeActivity.class);
        TestHelper.openTab(home, "伙伴动态");
        ListView moods = ((PullToRefreshListView) home.findViewById(R.id.lv_zoom_partners_dynamic)).getRefreshableView();
        // The wait ends once position 1 holds a mood bean, which must be the message posted at
        // registration.
        pumpUntil("the first message in the moods", () -> moods.getItemAtPosition(1) instanceof MoodMsgBean);
        assertEquals("大家好，我是小新，今天开始减肥，一起加油！",
                ((MoodMsgBean) moods.getItemAtPosition(1)).getMessageContent());
    }

    /** From the answered first page through the other five, one answer each, to the registration form. */
    static RegistersActivity restOfSurvey(QuestionnaireOne one) {
        // Each page gets one answer and moves on with the right title button. next returns the
        // activity that the click started, so the page order is checked too.
        click(one, R.id.right_tv);
        QuestionnaireSecond two = next(one, QuestionnaireSecond.class);
        click(two, R.id.title_2_2);
        click(two, R.id.right_tv);
        QuestionnaireThree three = next(two, QuestionnaireThree.class);
        click(three, R.id.title_3_1);
        click(three, R.id.right_tv);
        QuestionnaireFourth four = next(three, QuestionnaireFourth.class);
        click(four, R.id.title_4_1);
        click(four, R.id.right_tv);
        QuestionnaireFifth five = next(four, QuestionnaireFifth.class);
        click(five, R.id.title_5_1);
        click(five, R.id.right_tv);
        QuestionnaireSixth six = next(five, QuestionnaireSixth.class);
        assertEquals(View.GONE, six.findViewById(R.id.cancel_tv).getVisibility());
        click(six, R.id.title_6_1);
        click(six, R.id.right_tv);
        return next(six, RegistersActivity.class);
    }

    /** The survey sent for uid, or null. */
    static Map<String, List<String>> surveyOf(String uid) {
        // Scans the recorded survey requests in order and returns the first one whose uid matches.
        // Requests without a uid are skipped, and a null result lets callers poll until the survey
        // arrives.
        for (Map<String, List<String>> r : NiceServer.requests("/NewsApp/newFatWj")) {
            if (r.containsKey("uid") && uid.equals(r.get("uid").get(0))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Fills only the fields that need no picker; age, height, weight and the SMS code are left to
     * the caller.
     */
    private static void fillForm(RegistersActivity reg, String phone) {
        type(reg, R.id.et_register_nickname, "小新");
        type(reg, R.id.et_register_phone_num, phone);
        type(reg, R.id.et_register_password, "abc123");
        type(reg, R.id.et_register_password_two, "abc123");
        type(reg, R.id.weixin_or_qq, "10001");
    }

    /** The form as the wheel pickers and the SMS code would leave it. */
    private static void fillWholeForm(RegistersActivity reg, String phone, String code) {
        // Typing straight into the picker fields skips the dialogs but gives the same values the
        // main test gets from them.
        fillForm(reg, phone);
        type(reg, R.id.et_register_age, "1990-1-1");
        type(reg, R.id.et_register_height, "165");
        type(reg, R.id.et_register_weight, "60.0");
        type(reg, R.id.et_register_ramdon_num, code);
    }

    @Test
    public void formChecksShowTheirMessageAndSendNothing() {
        RegistersActivity reg = Robolectric.buildActivity(RegistersActivity.class).setup().get();
        int codes = sent("/yes/yesGetTelephoneCode");
        int registers = sent("/yes/yesRegister");

        click(reg, R.id.btn_register_get_sms_code);
        // With the form empty, the SMS request stops at an empty-field message.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("不能为空"));

        // From a fully valid form, each step below breaks one field, checks its message, then
        // restores it, so each message reflects one rule on its own.
        fillWholeForm(reg, "13912345678", "123456");
        type(reg, R.id.et_register_nickname, "");
        click(reg, R.id.btn_register_man);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_nickname, "小新");
        // "abc" has 3 characters, under the minimum of 6.
        type(reg, R.id.et_register_password, "abc");
        click(reg, R.id.btn_register_man);
        assertEquals("密码不能少于6个字符", ShadowToast.getTextOfLatestToast());
        // "abc1234" no longer matches the confirmation "abc123".
        type(reg, R.id.et_register_password, "abc1234");
        click(reg, R.id.btn_register_man);
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_password, "abc123");
        // Ten digits, one short of a phone number.
        type(reg, R.id.et_register_phone_num, "1391234567");
        click(reg, R.id.btn_register_man);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        TestHelper.settle();
        // After settling, the request counts must equal those taken at the start, so none of the
        // clicks reached the server.
        assertEquals(codes, sent("/yes/yesGetTelephoneCode"));
        assertEquals(registers, sent("/yes/yesRegister"));
    }

    @Test
    public void offlineNothingIsSent() {
        RegistersActivity reg = Robolectric.buildActivity(RegistersActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both buttons stop at the network check.
        shadowOf(cm).setActiveNetworkInfo(null);
        int codes = sent("/yes/yesGetTelephoneCode");
        int registers = sent("/yes/yesRegister");
        click(reg, R.id.btn_register_get_sms_code);
        click(reg, R.id.btn_register_man);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        TestHelper.settle();
        assertEquals(codes, sent("/yes/yesGetTelephoneCode"));
        assertEquals(registers, sent("/yes/yesRegister"));
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheServer() {
        RegistersActivity reg = Robolectric.buildActivity(RegistersActivity.class).setup().get();
        // "000000" is not the code the server issued, so the server refuses the registration.
        fillWholeForm(reg, newPhone(), "000000");
        click(reg, R.id.btn_register_man);
        pumpUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }
}
