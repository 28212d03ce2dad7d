/*
 * Tests the change-password screen against NiceServer. A wrong old password is refused with a
 * toast and leaves the stored password as it was; the right one replaces it, and afterwards only
 * the new password logs in. An empty or too short new password is refused on the screen itself,
 * and nothing is sent.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.server.NiceServer;
import net.quabeno.nice.utils.PreferenUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /**
     * Only sends the login; the caller waits for the result, which is either the next activity or
     * a toast.
     */
    private static LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone_num, phone);
        type(login, R.id.et_login_password, pwd);
        click(login, R.id.btn_login);
        return login;
    }

    private static void change(ChangePasswordActivity change, String oldPwd, String newPwd) {
        type(change, R.id.old_pwd, oldPwd);
        type(change, R.id.new_pwd, newPwd);
        // The title bar's right-hand text acts as the submit button.
        click(change, R.id.title_right_tv);
    }

    @Test
    public void newPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() throws Exception {
        String phone = TestHelper.newUser("pw")[0];
        LoginActivity login = logIn(phone, "123456");
        // The login has succeeded once the login screen starts its next activity;
        // getNextStartedActivity then takes that intent off the queue.
        pumpUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();

        // Built without an intent, so it relies on the login state left by the login above.
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change(page, "wrong12", "xyz789");
        pumpUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The password stored at login has to stay 123456 after a refused change.
        assertEquals("123456", new PreferenUtil(page).getUserPwd());
        change(page, "123456", "xyz789");
        pumpUntil("the change", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("xyz789", new PreferenUtil(page).getUserPwd());
        // lastQuery is null when the request carried no query string.
        assertNull("the passwords stay out of the URL", NiceServer.lastQuery("/yes/yesChangePwd"));

        // newUser registered the account with 123456, which must now get the login error toast.
        logIn(phone, "123456");
        pumpUntil("the old password refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity again = logIn(phone, "xyz789");
        pumpUntil("login with the new password", () -> shadowOf(again).peekNextStartedActivity() != null);
    }

    @Test
    public void checksShowTheirMessageAndSendNothing() {
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        int before = sent("/yes/yesChangePwd");
        change(page, "abc123", "");
        // Both checks show their toast right after the click, with no pumping, so they run before
        // anything is sent.
        assertEquals("密码不能为空哦~", ShadowToast.getTextOfLatestToast());
        change(page, "abc123", "xyz78");
        assertEquals("密码至少为6个字符哦~", ShadowToast.getTextOfLatestToast());
        // settle gives any stray request about a second to arrive before the count is compared.
        TestHelper.settle();
        assertEquals(before, sent("/yes/yesChangePwd"));
    }
}
