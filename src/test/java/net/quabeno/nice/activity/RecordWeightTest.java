/*
 * Checks the weight recording screen against the test server: an empty submit only shows a toast
 * and sends nothing, a typed weight finishes the screen and updates the shared user info, and the
 * weight chart then loads that value as its point for today.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.fragments.ChartWeightFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A recorded weight becomes the user's weight and today's point of the weight chart. */
@RunWith(RobolectricTestRunner.class)
public class RecordWeightTest {

    @Test
    public void recordedWeightIsTheUsersAndCharted() throws Exception {
        TestHelper.startServer();
        NiceUserInfo.getInstance().setUId(TestHelper.newUser("weight")[1]);
        RecordWeightActivity record = Robolectric.buildActivity(RecordWeightActivity.class).setup().get();
        int before = sent("/yes/recordWeight");
        click(record, R.id.record_weight_submit);
        assertEquals("体重(kg)不能为空", ShadowToast.getTextOfLatestToast());
        // The request count must match the one taken before the click, which proves the empty
        // check stops the submit before any network call.
        assertEquals(before, sent("/yes/recordWeight"));

        type(record, R.id.record_weight_edit, "63.5");
        click(record, R.id.record_weight_submit);
        pumpUntil("the record", record::isFinishing);
        assertEquals("63.5", NiceUserInfo.getInstance().getWeight());

        // The static field is cleared so the wait below ends only once the new chart has loaded; a
        // value left from earlier would pass at once.
        ChartWeightFragment.weight = null;
        Robolectric.buildActivity(ChartEngineActivity.class).setup();
        pumpUntil("the weight chart", () -> ChartWeightFragment.weight != null);
        // A new user has just this one record, so the chart holds exactly one point.
        assertArrayEquals(new double[] {63.5}, ChartWeightFragment.weight, 0);
    }
}
