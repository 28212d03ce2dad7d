/*
 * Drives Home's tools tab through Robolectric. The first test opens each of the six grid entries
 * in turn and checks each calculator's formatted output for fixed inputs. The second test builds
 * two calculators directly and checks the toast each one gives for out-of-range or malformed
 * input. The home and grid fields are set only inside the first test, and open depends on both, so
 * open can only be called after that setup has run.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home's tools tab opens the six calculators; each computes its result from the input. */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {
    private HomeActivity home;
    private GridView grid;

    /**
     * Clicks the grid cell at the given position, passing the position as both position and id. It
     * then returns the activity of the requested class that Home starts next.
     */
    private <T extends Activity> T open(int position, Class<T> cls) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(home, cls);
    }

    @Test
    public void eachCalculatorComputesItsResult() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs the work that setup posted before the tab is switched.
        shadowOf(Looper.getMainLooper()).idle();
        TestHelper.openTab(home, "测试工具");
        grid = (GridView) home.findViewById(R.id.testtool_girdview);
        // The grid must offer exactly six entries, one for each calculator opened below at
        // positions 0 to 5.
        assertEquals(6, grid.getAdapter().getCount());
        // populateItems lays out the grid's children, so getChildAt in open finds a view at every
        // position.
        shadowOf(grid).populateItems();

        KnowYouselfActivity know = open(0, KnowYouselfActivity.class);
        click(know, R.id.sex_man);
        type(know, R.id.know_youself_age, "30");
        type(know, R.id.know_youself_height, "170");
        type(know, R.id.know_youself_weight, "65");
        click(know, R.id.know_youself_submit);
        assertEquals("健康体重", text(know, R.id.know_youself_result_01));
        assertEquals("63.0KG", text(know, R.id.know_youself_result_03));
        // The expected 1602.5 equals 66 + 13.7·65 + 5·170 − 6.8·30 for the man aged 30, 170 cm and
        // 65 kg.
        assertEquals("1602.5大卡", text(know, R.id.know_youself_result_04));
        // For age 30, 220 − 30 = 190, and 60% and 80% of that give the expected 114 and 152.
        assertEquals("114.0次/分钟—152.0次/分钟", text(know, R.id.know_youself_result_05));
        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, shown with two decimals.
        assertEquals("22.49", text(know, R.id.know_youself_result_06));
        click(know, R.id.sex_women);
        click(know, R.id.know_youself_submit);
        // Only the sex changes, and the other fields keep their values. The expected 1444.0 equals
        // 655 + 9.6·65 + 1.8·170 − 4.7·30.
        assertEquals("1444.0大卡", text(know, R.id.know_youself_result_04));

        StandardWeightActivity standard = open(1, StandardWeightActivity.class);
        click(standard, R.id.sex_women);
        type(standard, R.id.standard_weight_age, "30");
        type(standard, R.id.standard_weight_height, "170");
        click(standard, R.id.standard_weight_submit);
        assertEquals("60.5KG", text(standard, R.id.standard_weight_result));

        HealthyWeightActivity healthy = open(2, HealthyWeightActivity.class);
        type(healthy, R.id.healthy_weight_height, "200");
        click(healthy, R.id.healthy_weight_submit);
        assertEquals("74.0KG—96.0KG", text(healthy, R.id.healthy_weight_result));

        FatBurningActivity fat = open(3, FatBurningActivity.class);
        type(fat, R.id.fat_burning_age, "20");
        click(fat, R.id.fat_burning_submit);
        // For age 20, 220 − 20 = 200, and 60% and 80% of that give 120 and 160.
        assertEquals("120.0次/分钟—160.0次/分钟", text(fat, R.id.fat_burning_result));

        BasalMetabolismfActivity basal = open(4, BasalMetabolismfActivity.class);
        click(basal, R.id.sex_women);
        type(basal, R.id.metabolism_age, "30");
        type(basal, R.id.metabolism_height, "160");
        type(basal, R.id.metabolism_weight, "50");
        click(basal, R.id.metabolism_submit);
        assertEquals("1282.0大卡", text(basal, R.id.metabolism_result));

        BodyIndexActivity body = open(5, BodyIndexActivity.class);
        type(body, R.id.body_index_height, "200");
        type(body, R.id.body_index_weight, "80");
        click(body, R.id.body_index_submit);
        // 80 / 2.0² = 20.0, shown with one decimal.
        assertEquals("20.0", text(body, R.id.body_index_result));
    }

    @Test
    public void inputsOutsideTheRangesAreRefused() {
        // Each submit below changes one field at a time, so only one range check fails: age 46 is
        // above 45, height 119 is below 120, and weight 201 is above 200.
        KnowYouselfActivity know = Robolectric.buildActivity(KnowYouselfActivity.class).setup().get();
        click(know, R.id.sex_man);
        type(know, R.id.know_youself_age, "46");
        type(know, R.id.know_youself_height, "170");
        type(know, R.id.know_youself_weight, "65");
        click(know, R.id.know_youself_submit);
        assertEquals("年龄范围在19-45之间有效!", ShadowToast.getTextOfLatestToast());
        type(know, R.id.know_youself_age, "30");
        type(know, R.id.know_youself_height, "119");
        click(know, R.id.know_youself_submit);
        assertEquals("身高范围在120-220之间有效!", ShadowToast.getTextOfLatestToast());
        type(know, R.id.know_youself_height, "170");
        type(know, R.id.know_youself_weight, "201");
        click(know, R.id.know_youself_submit);
        assertEquals("体重范围在30-200之间有效!", ShadowToast.getTextOfLatestToast());
        // After the three refusals the BMI field is still empty, so no refused submit wrote a
        // result.
        assertEquals("", text(know, R.id.know_youself_result_06));

        StandardWeightActivity standard = Robolectric.buildActivity(StandardWeightActivity.class).setup().get();
        type(standard, R.id.standard_weight_age, "30");
        // A lone "." cannot be parsed as a number, so the submit gives the generic bad-data toast
        // instead of a result.
        type(standard, R.id.standard_weight_height, ".");
        click(standard, R.id.standard_weight_submit);
        assertEquals("请输入正确的数据", ShadowToast.getTextOfLatestToast());
    }
}
