/*
 * Stores weights, sports and meals for a new user through plain calls to NiceServer, then opens
 * the chart screen the way a user does and checks what its three pages load and draw. The pages
 * expose their data in static arrays on their fragments: weight, deplete and intake, each with
 * date. setUp clears these so that open can wait for all three to be filled again. Other tests
 * step through months with the last and next buttons, and open the screen with no user.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.record;
import static net.quabeno.nice.TestHelper.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.fragments.ChartHeatFragment;
import net.quabeno.nice.fragments.ChartSportFragment;
import net.quabeno.nice.fragments.ChartWeightFragment;
import net.quabeno.nice.fragments.RecordToolsFragment;
import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The chart screen draws the month's records that the record calls stored; last/next month reload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
    /**
     * Computed once per class, so every record and label in a run uses the same month.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate LAST = TODAY.minusMonths(1);
    /**
     * The weight page requests each month from this path, and step counts the requests sent to it.
     */
    private static final String WEIGHTS = "/yes/yesWeightList";
    private String phone;
    private String uid;

    /** "MM-dd" of this month's day, as the charts label their points. */
    private static String label(int day) {
        // Month and day are both padded to two digits: March 4 gives 03-04.
        return String.format("%02d-%02d", TODAY.getMonthValue(), day);
    }

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        // a new user of its own, so that no other test's records mix in
        String[] user = TestHelper.newUser("chart");
        phone = user[0];
        uid = user[1];
        // Cleared so that a value left over from an earlier test cannot satisfy the wait in open.
        ChartWeightFragment.weight = null;
        ChartSportFragment.deplete = null;
        ChartHeatFragment.intake = null;
    }

    /** Logs the user in and opens the chart screen from the record-tools tab; all three pages load their month. */
    private ChartEngineActivity open() {
        HomeActivity home = TestHelper.logIn(phone);
        RecordToolsFragment tools = TestHelper.tab(home, "记录工具", RecordToolsFragment.class);
        ((ListView) tools.getView().findViewById(R.id.tool_recordtool_listview)).performItemClick(null, 3, 3);
        ChartEngineActivity chart = next(home, ChartEngineActivity.class);
        pumpUntil("the three charts", () -> ChartWeightFragment.weight != null
                && ChartSportFragment.deplete != null && ChartHeatFragment.intake != null);
        return chart;
    }

    private static View page(ChartEngineActivity chart, int position) {
        return chart.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.chart_viewpager + ":" + position).getView();
    }

    /** Clicks last_mouth or next_mouth and waits until the request reaches the stand-in. */
    private static void step(View page, int id) {
        int before = sent(WEIGHTS);
        page.findViewById(id).performClick();
        // Waits only for the request to arrive, not for the answer, so callers still wait for the
        // arrays to change.
        pumpUntil("the request", () -> sent(WEIGHTS) == before + 1);
    }

    @Test
    public void weightChartShowsTheMonthsWeights() throws Exception {
        // Days 1 to 28 exist in every month; day d weighs 70 - 0.25d, so day 1 is 69.75 and day 28
        // is 63.
        for (int day = 1; day <= 28; day++) {
            record(uid, "recordWeight", TODAY.withDayOfMonth(day), "weight=" + (70 - day * 0.25));
        }
        // A second record for day 3 replaces the first, so the array stays 28 long and index 2
        // reads 60; last month's 80 must stay out.
        record(uid, "recordWeight", TODAY.withDayOfMonth(3), "weight=60");
        record(uid, "recordWeight", LAST.withDayOfMonth(5), "weight=80");
        ChartEngineActivity chart = open();

        assertEquals(28, ChartWeightFragment.weight.length);
        assertEquals(69.75, ChartWeightFragment.weight[0], 0);
        assertEquals(60, ChartWeightFragment.weight[2], 0);
        assertEquals(63, ChartWeightFragment.weight[27], 0);
        assertEquals(label(1), ChartWeightFragment.date[0]);
        assertEquals(label(28), ChartWeightFragment.date[27]);
        ViewGroup layout = (ViewGroup) page(chart, 0).findViewById(R.id.chart_weight_layout);
        assertTrue(layout.getChildAt(0) instanceof GraphicalView);
    }

    /** Whether the page's chart draws its line, in the series' colour, in the middle half of its height. */
    private static boolean drawsLine(View page, int color) {
        // All three pages put their chart in a layout with this id.
        View chart = ((ViewGroup) page.findViewById(R.id.chart_weight_layout)).getChildAt(0);
        // A fixed 480 by 640 size makes the drawing independent of the screen; rows 160 to 479 are
        // the middle half of the height.
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 640);
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        for (int y = 160; y < 480; y++) {
            for (int x = 0; x < 480; x++) {
                // Only a pixel of exactly this colour counts.
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    public void sportChartSumsEachDaysBurnedEnergy() throws Exception {
        record(uid, "recordSport", TODAY.withDayOfMonth(2), "sport_id=1&sport_name=run&sport_time=60&heat=400");
        record(uid, "recordSport", TODAY.withDayOfMonth(2), "sport_id=2&sport_name=walk&sport_time=45&heat=170");
        record(uid, "recordSport", TODAY.withDayOfMonth(9), "sport_id=2&sport_name=walk&sport_time=90&heat=434");
        ChartEngineActivity chart = open();
        // Day 2's two sports add up to 400 + 170 = 570, and day 9 has only 434.
        assertArrayEquals(new double[] {570, 434}, ChartSportFragment.deplete, 0);
        assertArrayEquals(new String[] {label(2), label(9)}, ChartSportFragment.date);
        assertTrue(drawsLine(page(chart, 1), Color.YELLOW));
    }

    @Test
    public void heatChartSumsEachDaysEatenEnergy() throws Exception {
        record(uid, "recordFood", TODAY.withDayOfMonth(20), "food_id=7&food_name=rice&weight=300&heat=434&type=2");
        record(uid, "recordFood", TODAY.withDayOfMonth(4), "food_id=3&food_name=egg&weight=150&heat=1200&type=0");
        record(uid, "recordFood", TODAY.withDayOfMonth(4), "food_id=5&food_name=milk&weight=200&heat=350&type=1");
        ChartEngineActivity chart = open();
        // The days were recorded out of order but come back sorted: day 4 sums 1200 + 350 = 1550,
        // then day 20 has 434.
        assertArrayEquals(new double[] {1550, 434}, ChartHeatFragment.intake, 0);
        assertArrayEquals(new String[] {label(4), label(20)}, ChartHeatFragment.date);
        assertTrue(drawsLine(page(chart, 2), Color.GREEN));
    }

    @Test
    public void lastAndNextMonthReloadThatMonth() throws Exception {
        record(uid, "recordWeight", TODAY.withDayOfMonth(10), "weight=65");
        record(uid, "recordWeight", LAST.withDayOfMonth(12), "weight=66");
        record(uid, "recordWeight", LAST.withDayOfMonth(20), "weight=67");
        View page = page(open(), 0);
        ViewGroup layout = (ViewGroup) page.findViewById(R.id.chart_weight_layout);

        step(page, R.id.last_mouth);
        // The month is sent as year-month, with the month unpadded as in the record dates.
        assertEquals(LAST.getYear() + "-" + LAST.getMonthValue(), lastParam(WEIGHTS, "date"));
        // Waits for the answer to replace the array: last month holds days 12 and 20, weighing 66
        // and 67.
        pumpUntil("last month's weights", () -> ChartWeightFragment.weight.length == 2);
        assertArrayEquals(new double[] {66, 67}, ChartWeightFragment.weight, 0);

        // the month before holds no records: its empty chart replaces last month's line
        View lastMonthsChart = layout.getChildAt(0);
        step(page, R.id.last_mouth);
        pumpUntil("an empty month", () -> ChartWeightFragment.weight.length == 0);
        assertEquals(1, layout.getChildCount());
        assertNotSame(lastMonthsChart, layout.getChildAt(0));

        // Two steps forward lead back through last month to this month, whose only record is day
        // 10's 65.
        step(page, R.id.next_mouth);
        pumpUntil("last month again", () -> ChartWeightFragment.weight.length == 2);
        step(page, R.id.next_mouth);
        pumpUntil("this month", () -> ChartWeightFragment.weight.length == 1);
        assertEquals(65, ChartWeightFragment.weight[0], 0);

        // stepping back past January goes on with December of the year before
        for (int i = 0; i < TODAY.getMonthValue(); i++) {
            // From this month, stepping back as many times as its month number lands in December;
            // from March, three steps give February, January and December.
            step(page, R.id.last_mouth);
        }
        assertEquals((TODAY.getYear() - 1) + "-12", lastParam(WEIGHTS, "date"));
    }

    @Test
    public void withoutAUserTheTipShowsInsteadOfTheChart() {
        // With no uid the weight load fails, and the page shows its tip in place of the chart.
        NiceUserInfo.getInstance().setUId(null);
        ChartEngineActivity chart = Robolectric.buildActivity(ChartEngineActivity.class).setup().get();
        View page = page(chart, 0);
        TextView tips = (TextView) page.findViewById(R.id.chart_tips);
        pumpUntil("the tip", () -> tips.getVisibility() == View.VISIBLE);
        // The tip names the current month by its number, such as 3 for March.
        assertEquals("您" + TODAY.getMonthValue() + "月份的体重记录获取失败", tips.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.chart_weight_layout).getVisibility());

        // the screen left before the three pages hear their refusals: the answers find them detached, and nothing throws
        int weights = sent(WEIGHTS), intakes = sent("/yes/yesIntakeList"), depletes = sent("/yes/yesDepleteList");
        synchronized (System.getProperties().get("nice.server.store")) { // the stand-in answers under its store's lock
            // While the lock is held, the screen goes all the way to destroy before any answer can
            // come back.
            Robolectric.buildActivity(ChartEngineActivity.class).setup().pause().stop().destroy();
        }
        pumpUntil("the three requests", () -> sent(WEIGHTS) > weights
                && sent("/yes/yesIntakeList") > intakes && sent("/yes/yesDepleteList") > depletes);
        // Gives the held-back answers time to reach the destroyed pages; an exception there would
        // fail the test.
        TestHelper.settle();
    }
}
