/*
 * Checks login against the server that setUp starts before each test. A wrong password is refused
 * without leaving the screen, and it must travel over HTTPS and outside the query string. A right
 * one sets the uid on the user singleton, finishes the first screen and stores the phone number.
 * The second test starts login with canBack false and checks that the back arrow is hidden and
 * that back finishes the screen.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.server.NiceServer;
import net.quabeno.nice.utils.PreferenUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void phoneAndPasswordLogInAndOpenHome() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(first, R.id.btn_login_first_activity);
        LoginActivity login = next(first, LoginActivity.class);
        // When login is opened from the first screen its back arrow is visible, unlike the hidden
        // arrow when canBack is false.
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_login_title_back).getVisibility());

        type(login, R.id.et_login_phone_num, "13800000002");
        type(login, R.id.et_login_password, "wrong1");
        click(login, R.id.btn_login);
        // The refusal arrives asynchronously, so the test pumps until the toast appears before
        // checking that no activity was started.
        pumpUntil("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull("the password stays out of the URL", NiceServer.lastQuery("/yes/yesLogin"));
        assertTrue("the login goes over HTTPS", NiceServer.lastOverHttps("/yes/yesLogin"));

        TestHelper.logIn(login, "13800000002");
        // Logging in with the same phone that was refused above must give uid 2 and finish the
        // first screen that sits behind login.
        assertEquals("2", NiceUserInfo.getInstance().getUId());
        assertTrue(first.isFinishing());
        assertEquals("13800000002", new PreferenUtil(login).getUserName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen prefills the password, so the successful login also saved it.
        assertEquals("123456", TestHelper.text(again, R.id.et_login_password));
    }

    @Test
    public void afterLogoutBackDoesNotReturn() {
        Intent intent = new Intent().putExtra("canBack", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.img_login_title_back).getVisibility());
        // With canBack false, back finishes login rather than leading to an earlier screen.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
