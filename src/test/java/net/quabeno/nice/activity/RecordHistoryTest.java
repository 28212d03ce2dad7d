/*
 * Registers a user straight through the server and posts food, sport and weight records for two
 * days. It then opens the history and checks each day's row texts in order. A second test, for a
 * new user with no records, waits for the tip to show.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history shows, a day, the heat eaten, the basal metabolism, the weight, the heat burned and the balance. */
@RunWith(RobolectricTestRunner.class)
public class RecordHistoryTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /**
     * Builds the view for a position straight from the adapter, with no recycled view. It reads
     * the seven texts in this order: date, heat eaten, basal, weight, heat burned, the surplus or
     * deficit label, and its amount.
     */
    private static String[] row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        int[] ids = {R.id.record_history_list_item_text_01, R.id.record_history_list_item_text_02,
                R.id.record_history_list_item_text_03, R.id.record_history_list_item_text_04,
                R.id.record_history_list_item_text_05, R.id.history_result, R.id.record_history_list_item_text_06};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        return texts;
    }

    @Test
    public void eachDayShowsItsSurplusOrDeficit() throws Exception {
        // The number is 135 followed by eight digits from the clock in microseconds modulo 10^8,
        // with %08d zero padding, so each run very likely registers a new number.
        String phone = String.format("135%08d", System.nanoTime() / 1000 % 100000000);
        String uid = call("NewsApp/newFatReg", "telephone=" + phone + "&pwd=123456&nickname=h"
                + "&gender=1&height=160&birthday=1984-3-2&weight=50").getJSONObject("r_c").getString("uid");
        // The history is built without a login; the uid set on the singleton is what selects whose
        // records it loads.
        NiceUserInfo.getInstance().setUId(uid);
        String mine = "uid=" + uid + "&sign=s&date=";
        call("yes/recordFood", mine + "2014-3-1&food_id=1&food_name=rice&weight=300&heat=1800&type=1");
        call("yes/recordSport", mine + "2014-3-1&sport_id=1&sport_name=run&sport_time=40&heat=300");
        call("yes/recordFood", mine + "2014-3-2&food_id=2&food_name=egg&weight=100&heat=600&type=0");
        call("yes/recordFood", mine + "2014-3-2&food_id=3&food_name=milk&weight=250&heat=400&type=0");
        // Only the second day gets a weight record, so the first day's row falls back to the
        // registered 50 kg.
        call("yes/recordWeight", mine + "2014-3-2&weight=52");

        RecordHistoryActivity history = Robolectric.buildActivity(RecordHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.record_history_list);
        pumpUntil("the history", () -> list.getAdapter() != null);
        // Two days with records give two rows, newest first. On the second day 600 + 400 = 1000
        // kcal eaten with no sport, and 1000 − 1285.2 gives a deficit shown as a whole 285.
        assertEquals(2, list.getAdapter().getCount());
        // a woman of 30 weighing 52 kg burns 655 + 9.6*52 + 1.7*160 - 4.7*30 = 1285.2 kcal at rest
        assertEquals(String.join("|", "2014-03-02", "1000千卡", "1285.2千卡", "52.0kg", "---", "亏空", "285千卡"),
                String.join("|", row(list, 0)));
        // the day before, at 29 and the registered 50 kg: 1800 - 1270.7 - 300 = 229.3
        assertEquals(String.join("|", "2014-03-01", "1800千卡", "1270.7千卡", "50.0kg", "300千卡", "盈余", "229千卡"),
                String.join("|", row(list, 1)));
        // When rows are present the tip stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.record_history_tips).getVisibility());
    }

    @Test
    public void withoutRecordsATipShows() throws Exception {
        NiceUserInfo.getInstance().setUId(TestHelper.newUser("h")[1]);
        RecordHistoryActivity history = Robolectric.buildActivity(RecordHistoryActivity.class).setup().get();
        View tips = history.findViewById(R.id.record_history_tips);
        // With no records the tip is made visible asynchronously, so the test waits for it rather
        // than asserting at once.
        pumpUntil("the tip", () -> tips.getVisibility() == View.VISIBLE);
    }
}
