/*
 * Tests the daily sport record list for a new user whose records are stored on the test server
 * first. Rows show name, time and kcal, a confirmed long press deletes a record and reloads the
 * list, and the date button switches the day that is loaded. open fills the controller, activity
 * and list fields, so it must run before row, pick or delete. A day with no records hides the list
 * and shows a tip.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.date;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.record;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.server.NiceServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The day's sport records are listed; a long press deletes one; the date button shows another day. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {
    private static final String DELETE = "/yes/delSportRecord";
    private static final String LISTS = "/yes/getMySportRecordLists";
    private String uid;
    /**
     * Kept so a test can pause and resume the same activity instance.
     */
    private ActivityController<SportRecordActivity> controller;
    private SportRecordActivity records;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        uid = TestHelper.newUser("records")[1];
        NiceUserInfo.getInstance().setUId(uid);
    }

    private void open() {
        controller = Robolectric.buildActivity(SportRecordActivity.class).setup();
        records = controller.get();
        list = (ListView) records.findViewById(R.id.record_sport_list);
    }

    /** The text of a view in the row at position. */
    private String row(int position, int id) {
        // Builds a fresh row view from the adapter, so a row can be read without the list being
        // laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Picks day in the date dialog and waits for its list. */
    private void pick(LocalDate day) {
        // Counting list requests before and after lets the wait end on exactly the one load that
        // the new date causes.
        int before = TestHelper.sent(LISTS);
        TestHelper.pickDate(records, R.id.record_sport_date, day);
        pumpUntil("that day's list", () -> TestHelper.sent(LISTS) == before + 1);
    }

    /** Long-presses the row at position and confirms the delete. */
    private void delete(int position) {
        int before = TestHelper.sent(DELETE);
        // The listener is called directly with no row view, and the delete then works from the
        // position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // Confirming with the dialog's positive button sends the delete request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pumpUntil("the delete", () -> TestHelper.sent(DELETE) == before + 1);
    }

    @Test
    public void longPressDeletesARecordAndTheListReloads() throws Exception {
        // Two records are stored for today before the screen opens, so the first load lists both
        // in this order.
        record(uid, "recordSport", LocalDate.now(), "sport_id=1&sport_name=run&sport_time=30&heat=240");
        record(uid, "recordSport", LocalDate.now(), "sport_id=2&sport_name=walk&sport_time=45&heat=180");
        open();
        pumpUntil("the day's records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("run", row(0, R.id.record_sport_list_item_text_01));
        assertEquals("时间：45分钟", row(1, R.id.record_sport_list_item_text_02));
        assertEquals("热量：180千卡", row(1, R.id.record_sport_list_item_text_03));

        delete(0);
        // The delete carries the removed record's kcal, 240 for the first row, and the date shown
        // on the button.
        assertEquals("240", lastParam(DELETE, "heat"));
        assertEquals(text(records, R.id.record_sport_date), lastParam(DELETE, "date"));
        pumpUntil("the list without it", () -> list.getAdapter().getCount() == 1);
        assertEquals("walk", row(0, R.id.record_sport_list_item_text_01));

        delete(0);
        View tips = records.findViewById(R.id.sport_tips);
        pumpUntil("the tip", () -> tips.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // There is the first load plus one reload after each delete, which makes at least three
        // requests.
        assertTrue(NiceServer.requests(LISTS).size() >= 3);
    }

    @Test
    public void theDatePickedShowsThatDaysRecordsAndSearchLeaves() throws Exception {
        LocalDate day = LocalDate.now().minusDays(3);
        record(uid, "recordSport", day, "sport_id=13&sport_name=swim&sport_time=30&heat=300");
        open();
        // The stored record is three days back, so today shows only the tip.
        pumpUntil("no records today", () -> records.findViewById(R.id.sport_tips).getVisibility() == View.VISIBLE);

        // a return while no rows are shown reloads the day on the button
        pick(day.minusDays(1));
        int before = TestHelper.sent(LISTS);
        controller.pause().resume();
        pumpUntil("the reload", () -> TestHelper.sent(LISTS) == before + 1);
        // The reload uses the date on the button, which is the day picked rather than today.
        assertEquals(date(day.minusDays(1)), lastParam(LISTS, "date"));

        // Picking the stored day shows its single record.
        pick(day);
        String date = date(day);
        pumpUntil("that day's record", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(date, text(records, R.id.record_sport_date));
        assertEquals(date, lastParam(LISTS, "date"));
        assertEquals("swim", row(0, R.id.record_sport_list_item_text_01));

        click(records, R.id.search_sport_btn);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        type(records, R.id.edit_search, "跑");
        click(records, R.id.search_sport_btn);
        SearchSportActivity search = next(records, SearchSportActivity.class);
        assertEquals("跑", text(search, R.id.search_sport_title_name));
        // Starting a search also closes the record screen.
        assertTrue(records.isFinishing());
    }
}
