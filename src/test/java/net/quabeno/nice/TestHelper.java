package net.quabeno.nice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import net.quabeno.nice.bean.NiceUserInfo;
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

    /** A plain GET to the stand-in, as the app sends its calls: the answer. */
    public static JSONObject call(String path, String query) throws Exception {
        try (InputStream in = new URL(NiceServer.HOST + path + "?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a user of the test's own, so that no other test's records mix in, and logs it in. */
    public static String newUser() throws Exception {
        String phone = String.format("136%08d", System.nanoTime() / 1000 % 100000000);
        String uid = call("NewsApp/newFatReg", "telephone=" + phone + "&nickname=test&pwd=123456")
                .getJSONObject("r_c").getString("uid");
        NiceUserInfo.getInstance().setUId(uid);
        return uid;
    }

    /** Runs the main looper until the condition holds, with a deadline of about 15 s. */
    public static void pumpUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Runs the main looper for about a second, time for a request to reach the stand-in. */
    public static void settle() {
        long[] until = {System.nanoTime() + 1_000_000_000L};
        pumpUntil("a second", () -> System.nanoTime() > until[0]);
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

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.findViewById(id).performClick();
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

    /** Starts the activity that from started last, checking its class, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
