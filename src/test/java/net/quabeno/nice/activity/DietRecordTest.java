/*
 * Tests DietRecordActivity under Robolectric against the local server that TestHelper.startServer
 * launches, covering the per-meal lists, deleting, date picking, the reload on resume and the
 * search hand-off. setUp makes a fresh user the current one and records three foods today, two of
 * meal type 0 and one of type 1, plus one of type 2 yesterday, so every test starts from the same
 * rows. The helpers open the activity, wait with pumpUntil until the list shows a given count,
 * read a row's cell through the adapter, wait for the no-record tip and drive the long-press
 * delete dialog.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.date;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.record;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The diet record as the record-tools tab opens it: a day's records of each meal, delete, date, search. */
@RunWith(RobolectricTestRunner.class)
public class DietRecordTest {
    /**
     * Fixed once when the class loads, so setUp's records and the expected date strings use the
     * same day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate YESTERDAY = TODAY.minusDays(1);
    /**
     * Path of the list request; sent counts these requests and lastParam reads their parameters.
     */
    private static final String LISTS = "/yes/getFoodRecordLists";
    private String uid;

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        // Element 1 of newUser's result is the uid used for the records and the intake call below.
        uid = TestHelper.newUser("diet")[1];
        NiceUserInfo.getInstance().setUId(uid);
        // type is static and so survives between tests; a later test sets it to 2, so it is reset
        // here to open on the first meal tab every time.
        DietRecordActivity.type = 0;
        // Two type-0 rows today fill the first tab and one type-1 row fills the second, while the
        // third has nothing today; yesterday's type-2 record is the only one of that meal.
        record(uid, "recordFood", TODAY, "food_id=1&food_name=rice&weight=150&heat=174&type=0");
        record(uid, "recordFood", TODAY, "food_id=7&food_name=apple&weight=200&heat=104&type=0");
        record(uid, "recordFood", TODAY, "food_id=10&food_name=egg&weight=50&heat=72&type=1");
        record(uid, "recordFood", YESTERDAY, "food_id=11&food_name=milk&weight=250&heat=135&type=2");
    }

    private static DietRecordActivity open() {
        // setup() takes the activity through create, start and resume, so its first load is
        // already under way.
        return Robolectric.buildActivity(DietRecordActivity.class, new Intent()).setup().get();
    }

    /** The list once it shows count rows. */
    private static ListView rows(DietRecordActivity diet, int count) {
        ListView list = (ListView) diet.findViewById(R.id.record_diet_list);
        // Also waits for visibility and a non-null adapter, because the list stays hidden behind
        // the tip or has no adapter until a response arrives.
        pumpUntil(count + " rows", () -> list.getVisibility() == View.VISIBLE
                && list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String cell(ListView list, int row, int id) {
        // Builds a new row view from the adapter instead of reading a laid-out child, so it works
        // before the list is measured.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tip(DietRecordActivity diet) {
        pumpUntil("the no-record tip", () -> diet.findViewById(R.id.diet_tips).getVisibility() == View.VISIBLE);
        // The tip and the list never show together: with the tip up the list must be gone.
        assertEquals(View.GONE, diet.findViewById(R.id.record_diet_list).getVisibility());
    }

    /** Long-presses a row and confirms the delete. */
    private static void delete(ListView list, int row) {
        // Calls the listener directly with row as both position and id and a null view, so the
        // listener may rely only on the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachMealListsTheDaysRecordsAndALongPressDeletesOne() throws Exception {
        DietRecordActivity diet = open();
        ListView list = rows(diet, 2);
        assertEquals(date(TODAY), text(diet, R.id.record_diet_date));
        assertEquals("rice", cell(list, 0, R.id.record_diet_list_item_text_01));
        assertEquals("热量：174千卡", cell(list, 0, R.id.record_diet_list_item_text_02));
        assertEquals("重量：150克", cell(list, 0, R.id.record_diet_list_item_text_03));
        click(diet, R.id.record_diet_radio_btn_2);
        rows(diet, 1);
        assertEquals("egg", cell(list, 0, R.id.record_diet_list_item_text_01));
        click(diet, R.id.record_diet_radio_btn_3);
        tip(diet);

        click(diet, R.id.record_diet_radio_btn_1);
        // Back on the first meal, row 1 is apple (104 kcal), which leaves only rice.
        delete(rows(diet, 2), 1);
        rows(diet, 1);
        // The delete request carries the deleted record's kcal.
        assertEquals("104", lastParam("/yes/delFoodRecord", "heat"));
        assertEquals("rice", cell(list, 0, R.id.record_diet_list_item_text_01));
        // the eaten-energy chart counts the records left
        JSONArray intake = call("yes/yesIntakeList", "uid=" + uid + "&date=" + TODAY.getYear() + "-" + TODAY.getMonthValue())
                .getJSONArray("r_c");
        // Rice 174 plus egg 72 gives 246 kcal, apple's 104 no longer counted; the month list's
        // last entry is compared.
        assertEquals(174 + 72, intake.getJSONObject(intake.length() - 1).getDouble("intake_heat"), 0);

        // Removing the meal's last row brings the tip back.
        delete(list, 0);
        tip(diet);
    }

    @Test
    public void aPickedDateLoadsTheCheckedMeal() {
        DietRecordActivity diet = open();
        rows(diet, 2);
        click(diet, R.id.record_diet_radio_btn_3);
        tip(diet);
        // The third meal stays checked, so yesterday's list is asked for with type 2 and shows the
        // milk.
        TestHelper.pickDate(diet, R.id.record_diet_date, YESTERDAY);
        ListView list = rows(diet, 1);
        assertEquals(date(YESTERDAY), text(diet, R.id.record_diet_date));
        assertEquals("2", lastParam(LISTS, "type"));
        assertEquals("milk", cell(list, 0, R.id.record_diet_list_item_text_01));
    }

    @Test
    public void aReturnWithNoRowsShownReloadsTheShownDate() {
        // Opening on the third meal, which has no record today, shows the tip at once.
        DietRecordActivity.type = 2;
        // Counting from here means only this test's list requests matter.
        int before = sent(LISTS);
        ActivityController<DietRecordActivity> controller = Robolectric.buildActivity(DietRecordActivity.class, new Intent()).setup();
        DietRecordActivity diet = controller.get();
        tip(diet);
        TestHelper.settle();
        // Opening sends exactly one list request.
        assertEquals(before + 1, sent(LISTS));
        // Two days back has no records, so the tip stays and no rows are shown.
        LocalDate day = YESTERDAY.minusDays(1);
        TestHelper.pickDate(diet, R.id.record_diet_date, day);
        pumpUntil("the picked day's list", () -> sent(LISTS) == before + 2);
        // Pausing and resuming with no rows shown sends one more request, and its date must be the
        // picked day rather than today.
        controller.pause().resume();
        pumpUntil("the reload", () -> sent(LISTS) == before + 3);
        assertEquals(date(day), lastParam(LISTS, "date"));
    }

    @Test
    public void aSearchLeavesTheDietRecordForTheFoundFoods() {
        DietRecordActivity diet = open();
        click(diet, R.id.search_food_btn);
        // An empty keyword only shows this toast and opens nothing.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        type(diet, R.id.food_edit_search, "苹果");
        click(diet, R.id.search_food_btn);
        SearchActivity search = next(diet, SearchActivity.class);
        // The diet record finishes itself once it hands over to the search.
        assertTrue(diet.isFinishing());
        ListView found = (ListView) search.findViewById(R.id.search_food_list);
        pumpUntil("the apple", () -> found.getCount() == 1);
    }
}
