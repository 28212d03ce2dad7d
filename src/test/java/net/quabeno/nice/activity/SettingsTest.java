/*
 * Checks the system settings screen. Each row opens its own page, and logging out leads to a login
 * screen with empty fields and clears the stored password. The customer service popup is closed by
 * back before back can leave the screen, and its button starts a dial intent.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.utils.PreferenUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void rowsOpenTheirPagesAndLogoutClearsTheKeptLogin() {
        // A stored login is set first, so the logout can be seen clearing it.
        PreferenUtil kept = new PreferenUtil(RuntimeEnvironment.getApplication());
        kept.setUserName("13800000001");
        kept.setUserPwd("123456");
        SyStemSettingActivity settings = Robolectric.buildActivity(SyStemSettingActivity.class).setup().get();
        click(settings, R.id.rl_common_problems);
        // next is checked after each click, so each row is shown to open its own page in turn.
        next(settings, CommonProblemsActivity.class);
        click(settings, R.id.rl_yes_show_abstract);
        next(settings, YesShowAbstractActivity.class);
        click(settings, R.id.rl_system_setting_about);
        next(settings, AboutActivity.class);
        click(settings, R.id.rl_feedback);
        next(settings, FeedbackActivity.class);

        click(settings, R.id.rl_exit_load);
        LoginActivity login = next(settings, LoginActivity.class);
        // After logout, the login screen hides its back button and shows empty fields.
        assertEquals(View.GONE, login.findViewById(R.id.img_login_title_back).getVisibility());
        assertEquals("", text(login, R.id.et_login_phone_num));
        assertEquals("", text(login, R.id.et_login_password));
        assertEquals("", kept.getUserPwd());
    }

    @Test
    public void customerServiceWindowDialsAndBackClosesItFirst() {
        SyStemSettingActivity settings = Robolectric.buildActivity(SyStemSettingActivity.class).setup().get();
        click(settings, R.id.rl_customer_service);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // While the popup is open, back only dismisses it and the screen stays.
        settings.onBackPressed();
        assertFalse(window.isShowing());
        assertFalse(settings.isFinishing());

        click(settings, R.id.rl_customer_service);
        // The negative button starts the dial intent for the service number and dismisses the
        // popup.
        window.getContentView().findViewById(R.id.btn_exit_dialog_negative).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(window.isShowing());
        // With no popup showing, back finishes the screen.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
