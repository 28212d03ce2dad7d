/*
 * Exercises the profile screen opened from the my-YES tab, with each test logging in a freshly
 * registered user. openProfile captures the intent that the tab starts and builds the profile from
 * it under the controller kept in the profile field. edit and save then work through that
 * controller, so openProfile must run first in each test. save waits for the editor to finish,
 * then pauses and resumes the profile so it shows the new values. The tests cover saved values
 * both on screen and on the server, a refused value, the placeholder for unset values, and the
 * avatar flow from gallery pick to upload to the download queued on back.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.settle;
import static net.quabeno.nice.TestHelper.tab;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import javax.imageio.ImageIO;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesForHomeFragments;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesHomeFragments;
import net.quabeno.nice.service.DownloadImgService;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile, opened from the my-YES tab: its editors, the unset values, the new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Controller of the profile under test; pause, resume and recreate go through it to re-run the
     * profile's lifecycle.
     */
    private ActivityController<MyYesHomeFragments> profile;

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /** Logs a new user in and opens his profile from the tab, once his info is in. */
    private MyYesHomeFragments openProfile(String nickname) throws Exception {
        HomeActivity home = logIn(newUser(nickname)[0]);
        MyYesForHomeFragments tab = tab(home, "我Yes", MyYesForHomeFragments.class);
        // Waiting for the username means the tab's user info has arrived before the settings row
        // is clicked.
        pumpUntil("the tab", () -> ((TextView) tab.getView().findViewById(R.id.tv_username_my_yes)).length() > 0);
        tab.getView().findViewById(R.id.rl_my_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyYesHomeFragments.class.getName(), intent.getComponent().getClassName());
        // Counting the requests before the profile is built lets the wait below tell the profile's
        // own user-info request apart from the tab's earlier one.
        int asked = sent("/yes/yesGetUserInfo");
        profile = Robolectric.buildActivity(MyYesHomeFragments.class, intent).setup();
        pumpUntil("the profile's request", () -> sent("/yes/yesGetUserInfo") > asked);
        settle();
        return profile.get();
    }

    /** Clicks a row, opens the editor it starts and returns it. */
    private <T extends Activity> T edit(int row, Class<T> cls) {
        click(profile.get(), row);
        return next(profile.get(), cls);
    }

    /** Saves, waits for the editor to close and returns to the profile. */
    private void save(Activity editor) {
        click(editor, R.id.tv_save_user_info);
        pumpUntil("the saved value", editor::isFinishing);
        // Pausing and resuming stands for coming back from the editor, which is when the
        // assertions expect the profile rows to show the saved value.
        profile.pause().resume();
    }

    @Test
    public void eachEditorSavesAndTheProfileShowsTheNewValue() throws Exception {
        MyYesHomeFragments me = openProfile("改资料");
        assertEquals("改资料", text(me, R.id.tv_username_my_yes));
        // Before any edit, the unset height shows the placeholder with no unit.
        assertEquals("请填写", text(me, R.id.tv_new_height_info));

        UserDeclareActivity declare = edit(R.id.rl_declaration_of_thin_body, UserDeclareActivity.class);
        assertEquals("", text(declare, R.id.et_user_info));
        type(declare, R.id.et_user_info, "每天走一万步");
        save(declare);
        assertEquals("每天走一万步", text(me, R.id.tv_declaration_of_thin_body_info));

        UserHeightActivity height = edit(R.id.rl_new_height, UserHeightActivity.class);
        type(height, R.id.et_user_info, "170");
        save(height);
        assertEquals("170cm", text(me, R.id.tv_new_height_info));

        UserWeightActivity weight = edit(R.id.rl_new_weight, UserWeightActivity.class);
        type(weight, R.id.et_user_info, "65.5");
        save(weight);
        assertEquals("65.5kg", text(me, R.id.tv_new_weight_info));
        // Reopening the weight editor must show the saved value prefilled.
        assertEquals("65.5", text(edit(R.id.rl_new_weight, UserWeightActivity.class), R.id.et_user_info));

        UserBirthdayActivity birthday = edit(R.id.rl_brithday, UserBirthdayActivity.class);
        ((DatePicker) birthday.findViewById(R.id.dp_user_birthday)).updateDate(1990, 4, 20);
        save(birthday);
        assertEquals("1990-5-20", text(me, R.id.tv_brithday_info));

        UserGenderActivity gender = edit(R.id.rl_gender, UserGenderActivity.class);
        // Saving with no gender chosen gives the fill-in toast; a choice is then made and saved.
        click(gender, R.id.tv_save_user_info);
        assertEquals("请填写后再保存", ShadowToast.getTextOfLatestToast());
        click(gender, R.id.rb_gender_woman);
        save(gender);
        assertEquals("女", text(me, R.id.tv_gender_info));

        // Reads the user back from the server directly, so the five values are checked as stored
        // and not only as displayed.
        JSONObject kept = call("yes/yesGetUserInfo", "sign=s&uid=" + NiceUserInfo.getInstance().getUId()).getJSONObject("r_c");
        assertEquals("每天走一万步 170 65.5 1990-5-20 女", kept.getString("declaration") + " " + kept.getString("height")
                + " " + kept.getString("weight") + " " + kept.getString("birthday") + " " + kept.getString("gender"));
        edit(R.id.rl_change_password, ChangePasswordActivity.class);
    }

    @Test
    public void aRefusedValueKeepsTheEditorOpenAndTheOldValue() throws Exception {
        openProfile("填错了");
        UserHeightActivity height = edit(R.id.rl_new_height, UserHeightActivity.class);
        // A height of 1 is refused with the format toast. The editor stays open, and the
        // singleton's height remains the empty string it had before.
        type(height, R.id.et_user_info, "1");
        click(height, R.id.tv_save_user_info);
        pumpUntil("the refusal", () -> "资料格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(height.isFinishing());
        assertEquals("", NiceUserInfo.getInstance().getHeight());
    }

    @Test
    public void unsetValuesShowPleaseFillWithoutAUnit() throws Exception {
        MyYesHomeFragments me = openProfile("没填");
        NiceUserInfo info = NiceUserInfo.getInstance();
        // A height of the string "null", a real null weight and a never-set declaration must all
        // show the placeholder, while a set birthday shows as given.
        info.setHeight("null");
        info.setWeight(null);
        info.setBirthday("1991-2-3");
        profile.pause().resume();
        assertEquals("请填写", text(me, R.id.tv_new_height_info));
        assertEquals("请填写", text(me, R.id.tv_new_weight_info));
        assertEquals("请填写", text(me, R.id.tv_declaration_of_thin_body_info));
        assertEquals("1991-2-3", text(me, R.id.tv_brithday_info));
    }

    @Test
    public void aPickedPictureBecomesTheAvatarAndBackSavesIt() throws Exception {
        MyYesHomeFragments me = openProfile("换头像");
        click(me, R.id.img_header_pic_home_my_yes);
        // The popup is found through the application shadow, which keeps the most recently shown
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // Picking a photo dismisses the popup, and the gallery pick is then started for a result.
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the system makes the profile anew while the gallery is open
        me = profile.recreate().get();

        // An 8×8 PNG is written in memory and registered under a content URI, so the profile reads
        // exactly these bytes when the picked result arrives.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(me.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        pumpUntil("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = NiceUserInfo.getInstance().getHead_pic();
        // The avatar URL now on the singleton must serve back the same bytes that were picked, and
        // the server's stored head_pic must be that URL.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
        String uid = NiceUserInfo.getInstance().getUId();
        assertEquals(url, call("yes/yesGetUserInfo", "sign=s&uid=" + uid).getJSONObject("r_c").getString("head_pic"));

        // Advancing the main looper by a second runs any work posted with up to that delay before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        me.onBackPressed();
        // Back must start DownloadImgService with the new avatar URL as its extra.
        Intent download = shadowOf(me).getNextStartedService();
        assertEquals(DownloadImgService.class.getName(), download.getComponent().getClassName());
        assertEquals(url, download.getStringExtra(DownloadImgService.DOWNLOAD_URL_FLAG));
    }
}
