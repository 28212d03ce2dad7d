/*
 * Registers a new user and records only his weight through a direct server call, then logs him in
 * and checks the my-YES tab's pending count and the task list. Of the three tasks, the weight task
 * shows as done and the other two do not. This matches the tab's count of two tasks left. Both the
 * count and the list arrive asynchronously, so each is awaited with pumpUntil.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesForHomeFragments;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today's tasks: done once the day's record is in; the my-YES tab counts those left. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /**
     * Reads one TextView of the laid-out row at index n. getChildAt finds the row only after
     * populateItems has run.
     */
    private static String row(ListView list, int n, int id) {
        return ((TextView) list.getChildAt(n).findViewById(id)).getText().toString();
    }

    @Test
    public void todaysTasksShowWhatIsDoneAndTheTabCountsTheRest() throws Exception {
        String[] me = newUser("做任务");
        // The second element of newUser's result is sent as the uid, and the first is used below
        // as the login phone.
        call("yes/recordWeight", "uid=" + me[1] + "&sign=s&weight=60");
        HomeActivity home = logIn(me[0]);
        MyYesForHomeFragments tab = tab(home, "我Yes", MyYesForHomeFragments.class);
        TextView count = (TextView) tab.getView().findViewById(R.id.tv_task_count_my_yes);
        pumpUntil("the task count", () -> "2个任务未完成".equals(count.getText().toString()));

        count.performClick();
        MyTaskActivity tasks = next(home, MyTaskActivity.class);
        ListView list = (ListView) tasks.findViewById(R.id.lv_my_task);
        // The adapter is filled asynchronously, so the test waits for all three tasks before
        // laying them out.
        pumpUntil("the tasks", () -> list.getAdapter().getCount() == 3);
        // populateItems lays out the rows so that row() can reach them by index.
        shadowOf(list).populateItems();
        assertEquals("记录今天的体重", row(list, 0, android.R.id.text1));
        assertEquals("已完成", row(list, 0, android.R.id.text2));
        assertEquals("记录今天的饮食", row(list, 1, android.R.id.text1));
        assertEquals("未完成", row(list, 1, android.R.id.text2));
        assertEquals("未完成", row(list, 2, android.R.id.text2));
    }
}
