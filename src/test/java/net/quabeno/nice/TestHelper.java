package net.quabeno.nice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import net.quabeno.nice.activity.FirstActivity;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.LoginActivity;
import net.quabeno.nice.server.NiceServer;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the tests: the stand-in server, the main looper pump and a few view actions. */
public final class TestHelper {
    private TestHelper() {
    }

    /** Starts the backend stand-in once per JVM. */
    public static void startServer() {
        NiceServer.start();
    }

    /** Runs the main looper until the condition holds or about steps * 20 ms have passed; whether it holds. */
    private static boolean pump(int steps, BooleanSupplier condition) {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the condition holds, with a deadline of about 15 s. */
    public static void pumpUntil(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, pump(750, condition));
    }

    /** Runs the main looper for about a second, time for a request to reach the stand-in. */
    public static void settle() {
        pump(50, () -> false);
    }

    /** Number of requests the app has sent to a path of the stand-in. */
    public static int sent(String path) {
        return NiceServer.requests(path).size();
    }

    /** The last request sent to path: its first value for name. */
    public static String lastParam(String path, String name) {
        java.util.List<java.util.Map<String, java.util.List<String>>> all = NiceServer.requests(path);
        return all.get(all.size() - 1).get(name).get(0);
    }

    /** A plain GET to the stand-in, as another user's phone would send it. */
    public static JSONObject call(String path, String query) throws Exception {
        try (InputStream in = new URL(NiceServer.HOST + path + "?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A day as the app writes it, such as 2014-3-1. */
    public static String date(LocalDate day) {
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    /** Stores uid's record of that day through the stand-in's "yes/" + path (recordWeight, recordSport, recordFood). */
    public static void record(String uid, String path, LocalDate day, String values) throws Exception {
        assertEquals(200000, call("yes/" + path, "uid=" + uid + "&sign=s&date=" + date(day) + "&" + values).getInt("r_e"));
    }

    /** Registers a user of the test's own (password 123456): {phone, uid}. */
    public static String[] newUser(String nickname) throws Exception {
        String phone = String.format("136%08d", System.nanoTime() / 1000 % 100000000);
        JSONObject r = call("NewsApp/newFatReg", "telephone=" + phone + "&pwd=123456&nickname="
                + URLEncoder.encode(nickname, "UTF-8"));
        return new String[] {phone, r.getJSONObject("r_c").getString("uid")};
    }

    /** Logs in through the first screens, as the user does, and opens home. */
    public static HomeActivity logIn(String phone) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(first, R.id.btn_login_first_activity);
        return logIn(next(first, LoginActivity.class), phone);
    }

    /** Logs in on this login screen with the tests' password and opens home. */
    public static HomeActivity logIn(LoginActivity login, String phone) {
        type(login, R.id.et_login_phone_num, phone);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        pumpUntil("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, HomeActivity.class);
    }

    /** Clicks home's tab with that label; its page must show a fragment of cls. */
    public static <T extends Fragment> T tab(HomeActivity home, String label, Class<T> cls) {
        openTab(home, label);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertEquals(label, cls, shown.getClass());
        return cls.cast(shown);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps the screen in the middle of the shown text, as a finger does: whichever view lies on top there gets it. */
    public static void tapText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        TextView word = shown(root, text);
        assertNotNull("no text " + text, word);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under view with this text, or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.findViewById(id).performClick();
    }

    /** Taps the date button and picks day in the date dialog it opens. */
    public static void pickDate(Activity activity, int button, LocalDate day) {
        click(activity, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Drags a view vertically by dy pixels, in small steps as a finger does. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 200;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (float moved = 0; Math.abs(moved) < Math.abs(dy); moved += Math.signum(dy) * 6) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + moved, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Clicks home's tab with this label. */
    public static void openTab(HomeActivity home, String label) {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (label.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** Drags a pull-to-refresh list until it sends to path (the first drag may only scroll it to its end). */
    public static void pull(View list, float dy, String path) {
        int before = sent(path);
        for (int i = 0; i < 4 && sent(path) == before; i++) {
            drag(list, dy);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pump(50, () -> sent(path) != before);
        }
    }

    /** Starts the activity that from started last, checking its class, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

}
