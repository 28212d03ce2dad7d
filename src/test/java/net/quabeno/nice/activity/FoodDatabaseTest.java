/*
 * Tests FoodDatabaseActivity against the local server: paged food types and dish menus, each
 * type's or menu's foods, a food's detail, recording it for a meal and the food search. setUp
 * makes a fresh user current and sets the static isClick flag, which gates row taps, to true. The
 * food types live in a PullToRefreshListView whose adapter only appears after the first answer, so
 * types returns null until then and foodTypes waits until both the adapter and the count are
 * present.
 */
package net.quabeno.nice.activity;

import static android.os.Looper.getMainLooper;
import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.adapters.FoodTypeAdapter;
import net.quabeno.nice.bean.NiceUserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The food database as the record-tools tab opens it: types and dishes, their foods, a food's detail, recording it, the search. */
@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {
    private static final String RECORD = "/yes/recordFood";
    private static final String SEARCH = "/yes/yesSearchFood";

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        NiceUserInfo.getInstance().setUId(TestHelper.newUser("food")[1]);
        // isClick is static and the search bar turns it off, so it is restored for every test.
        FoodDatabaseActivity.isClick = true;
    }

    private static FoodDatabaseActivity open() {
        return Robolectric.buildActivity(FoodDatabaseActivity.class, new Intent()).setup().get();
    }

    private static FoodTypeAdapter types(ListView list) {
        // Null until the first answer sets an adapter; otherwise the header wrapper is removed to
        // reach the FoodTypeAdapter.
        return list.getAdapter() == null ? null
                : (FoodTypeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The food types' list, once it shows count types. */
    private static ListView foodTypes(FoodDatabaseActivity db, int count) {
        ListView list = ((PullToRefreshListView) db.findViewById(R.id.lv_zoom_partners_dynamic)).getRefreshableView();
        pumpUntil(count + " food types", () -> types(list) != null && types(list).getCount() == count);
        return list;
    }

    @Test
    public void aFoodTypesFoodIsRecordedForTheMealWithItsKcal() {
        FoodDatabaseActivity db = open();
        // Position 1 is the first type after the header; the first page holds 10 types.
        foodTypes(db, 10).performItemClick(null, 1, 0);
        DishesTypeItemActivity foods = next(db, DishesTypeItemActivity.class);
        assertEquals("谷薯类", text(foods, R.id.tool_dishes_type_item_home));
        ListView list = (ListView) foods.findViewById(R.id.tool_dishes_type_item_list);
        // The first type holds four foods.
        pumpUntil("the foods", () -> list.getCount() == 4);

        list.performItemClick(null, 0, 0);
        DishesTypeItemTagEndActivity detail = next(foods, DishesTypeItemTagEndActivity.class);
        // The detail loads asynchronously, so the test waits for its kcal per 100 g.
        pumpUntil("the detail", () -> "116".equals(text(detail, R.id.food_tag_03)));
        assertEquals("米饭", text(detail, R.id.food_tag_02));
        assertEquals("2.6", text(detail, R.id.food_protein));
        // Plain foods hide the methods section, while dishes show it.
        assertEquals(View.GONE, detail.findViewById(R.id.food_tag_methods_text).getVisibility());

        click(detail, R.id.food_btn_02);
        RecordDietActivity record = next(detail, RecordDietActivity.class);
        // food_btn_02 records for lunch, which is sent below as type 1.
        assertEquals("记午餐", text(record, R.id.record_diet_title));
        int before = sent(RECORD);
        click(record, R.id.record_diet_submit);
        // An empty weight gives this toast and sends no record.
        assertEquals("请输入食用重量(克)", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent(RECORD));

        type(record, R.id.record_diet_weight, "150");
        click(record, R.id.record_diet_submit);
        pumpUntil("the record", record::isFinishing);
        // Heat is worked out from the detail: 116 kcal per 100 g times 150 g over 100 gives 174.
        assertEquals("174", lastParam(RECORD, "heat"));
        assertEquals("150", lastParam(RECORD, "weight"));
        assertEquals("1", lastParam(RECORD, "type"));
        assertEquals("1", lastParam(RECORD, "food_id"));
        assertEquals("米饭", lastParam(RECORD, "food_name"));
    }

    @Test
    public void theHighlightTakesItsTabsWidthOnceTheWindowHasFocus() {
        ActivityController<FoodDatabaseActivity> controller = Robolectric.buildActivity(FoodDatabaseActivity.class, new Intent()).setup();
        // The highlight takes its width only once the window reports focus, so focus is delivered
        // and the main looper idled before measuring.
        controller.windowFocusChanged(true);
        shadowOf(getMainLooper()).idle();
        FoodDatabaseActivity db = controller.get();
        // The highlight is half its bar's width, one of its two tabs.
        assertEquals(db.findViewById(R.id.foods_database_move_bg).getWidth() / 2,
                db.findViewById(R.id.foods_database_move_bg_img).getWidth());
    }

    @Test
    public void pullUpAppendsTheNextPageOfFoodTypes() {
        FoodDatabaseActivity db = open();
        ListView list = foodTypes(db, 10);
        // A negative drag pulls up, which asks for the next page.
        pull(db.findViewById(R.id.lv_zoom_partners_dynamic), -300, "/yes/yesGetFoodCates");
        // Ten types plus the 2 of page 2 make 12.
        pumpUntil("the second page", () -> types(list).getCount() == 12);
        assertEquals("2", lastParam("/yes/yesGetFoodCates", "page"));
        // The second page is appended, so the first type stays first.
        assertEquals("谷薯类", types(list).getItem(0).getFood_Name());

        // With the header at 0, position 12 is the twelfth type, the last one of page 2.
        list.performItemClick(null, 12, 0);
        DishesTypeItemActivity foods = next(db, DishesTypeItemActivity.class);
        assertEquals("零食类", text(foods, R.id.tool_dishes_type_item_home));
    }

    @Test
    public void aDishMenuListsItsDishesAndADishShowsItsMethods() {
        FoodDatabaseActivity db = open();
        // The dishes tab fills a grid with the dish menus.
        click(db, R.id.foods_database_dishes_type);
        GridView grid = (GridView) db.findViewById(R.id.tool_fool_database_dishes_girdview);
        pumpUntil("the menus", () -> grid.getCount() == 3);
        grid.performItemClick(null, 0, 0);
        DishesTypeItemActivity dishes = next(db, DishesTypeItemActivity.class);
        assertEquals("家常菜", text(dishes, R.id.tool_dishes_type_item_home));
        ListView list = (ListView) dishes.findViewById(R.id.tool_dishes_type_item_list);
        pumpUntil("the dishes", () -> list.getCount() == 2);

        list.performItemClick(null, 0, 0);
        DishesTypeItemTagEndActivity detail = next(dishes, DishesTypeItemTagEndActivity.class);
        // A dish's methods begin with the first numbered step.
        pumpUntil("the methods", () -> text(detail, R.id.food_tag_methods).startsWith("1. 番茄切块"));
        assertEquals("番茄炒蛋", text(detail, R.id.food_tag_01));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.food_tag_methods_text).getVisibility());
    }

    @Test
    public void theSearchBarHoldsRowTapsAndTheSearchOpensAFoundFood() {
        FoodDatabaseActivity db = open();
        ListView types = foodTypes(db, 10);
        // With the search bar tapped, row taps are held, so the tap below starts nothing.
        click(db, R.id.record_fooddatabase_title_search);
        types.performItemClick(null, 1, 0);
        assertNull(shadowOf(db).peekNextStartedActivity());
        click(db, R.id.search_food_btn);
        assertEquals("请输入搜索食物名称", ShadowToast.getTextOfLatestToast());

        // The keyword is trimmed: " 鸡 " is sent as "鸡".
        type(db, R.id.search_food_text, " 鸡 ");
        click(db, R.id.search_food_btn);
        SearchActivity search = next(db, SearchActivity.class);
        // Opening the search turns row taps back on.
        assertTrue(FoodDatabaseActivity.isClick);
        ListView found = (ListView) search.findViewById(R.id.search_food_list);
        pumpUntil("the matches", () -> found.getCount() == 3);
        assertEquals("鸡", lastParam(SEARCH, "food_name"));

        found.performItemClick(null, 0, 0);
        DishesTypeItemTagEndActivity detail = next(search, DishesTypeItemTagEndActivity.class);
        pumpUntil("the detail", () -> "鸡胸肉".equals(text(detail, R.id.food_tag_02)));
        // an unknown value of the table shows as such
        assertEquals("暂无", text(detail, R.id.food_fiber_dietary));

        type(search, R.id.search_food_text, "披萨");
        click(search, R.id.search_food_btn);
        // A keyword with no match shows the tip instead of rows.
        pumpUntil("the tip", () -> search.findViewById(R.id.search_food_tips).getVisibility() == View.VISIBLE);
        int before = sent(SEARCH);
        // Blank input is refused with a toast and no request.
        type(search, R.id.search_food_text, " ");
        click(search, R.id.search_food_btn);
        assertEquals("请输入搜索食物名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent(SEARCH));
    }
}
