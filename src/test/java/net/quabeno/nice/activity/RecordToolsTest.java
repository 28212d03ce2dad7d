/*
 * Logs in a new user and opens Home's record-tools tab. It checks that the list has one entry for
 * each expected screen, with the first labelled as the weight record. It then clicks each position
 * and checks that the matching activity is started.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.fragments.RecordToolsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's record-tools tab lists the seven record tools; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordToolsTest {

    @Test
    public void eachToolOpensItsScreen() throws Exception {
        TestHelper.startServer();
        HomeActivity home = TestHelper.logIn(TestHelper.newUser("tools")[0]);
        RecordToolsFragment tools = TestHelper.tab(home, "记录工具", RecordToolsFragment.class);
        ListView list = (ListView) tools.getView().findViewById(R.id.tool_recordtool_listview);
        List<Class<? extends Activity>> screens = Arrays.asList(RecordWeightActivity.class, SportRecordActivity.class,
                DietRecordActivity.class, ChartEngineActivity.class, SportDatabaseActivity.class,
                FoodDatabaseActivity.class, RecordHistoryActivity.class);
        assertEquals(screens.size(), list.getAdapter().getCount());
        assertEquals("记录体重", list.getAdapter().getItem(0));
        for (int i = 0; i < screens.size(); i++) {
            // Passing a null view still reaches the list's item click listener, so no layout is
            // needed; i serves as both position and id.
            list.performItemClick(null, i, i);
            // next must find the screen listed for position i, so the list order has to match the
            // order of screens.
            next(home, screens.get(i));
        }
    }
}
