/*
 * Covers the sport screens against the test server. The group catalogue and a group's sports each
 * load six rows and add a page on a pull up, and a tapped sport opens the record screen. Search
 * trims the typed name and lists the matches. The record screen sends kcal scaled from the sport's
 * heat and time. Each test sets a new user of its own.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pull;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.sent;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.SportBean;
import net.quabeno.nice.bean.SportTypeBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sport catalogue pages by pulling up, a tapped sport is recorded with its kcal; search finds sports. */
@RunWith(RobolectricTestRunner.class)
public class SportDatabaseTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        NiceUserInfo.getInstance().setUId(TestHelper.newUser("sport")[1]);
    }

    /** The rows of a pull-to-refresh list, without its loading header and footer. */
    private static ListAdapter rows(PullToRefreshListView list) {
        // The list view's adapter wraps the data with header and footer views, so counts and items
        // come from the wrapped adapter.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void pullUpAppendsPagesAndATappedSportIsRecorded() {
        SportDatabaseActivity db = Robolectric.buildActivity(SportDatabaseActivity.class).setup().get();
        PullToRefreshListView groups = (PullToRefreshListView) db.findViewById(R.id.record_sportdatabase_list);
        // The first page holds six rows; a pull up asks for the next page, and two more rows are
        // appended, giving 8.
        pumpUntil("the first page", () -> rows(groups).getCount() == 6);
        pull(groups, -400, "/yes/getSportGroupLists");
        pumpUntil("the second page added", () -> rows(groups).getCount() == 8);
        // Page "2" confirms the pull asked for the next page rather than reloading the first.
        assertEquals("2", lastParam("/yes/getSportGroupLists", "page"));
        assertEquals("跑步", ((SportBean) rows(groups).getItem(0)).getSportName());

        // Position 1 of the list view is the first data row, after the header, which is the group
        // asserted below.
        groups.getRefreshableView().performItemClick(null, 1, 1);
        SportDatabaseItemActivitiy group = next(db, SportDatabaseItemActivitiy.class);
        assertEquals("跑步", text(group, R.id.record_sport_database_item_title_home));
        PullToRefreshListView sports = (PullToRefreshListView) group.findViewById(R.id.sport_database_item_list);
        pumpUntil("the group's first page", () -> rows(sports).getCount() == 6);
        pull(sports, -400, "/yes/getSportLists");
        pumpUntil("the second page added", () -> rows(sports).getCount() == 8);
        // A third page request adds nothing: after settling, the count stays at 8.
        pull(sports, -400, "/yes/getSportLists");
        assertEquals("3", lastParam("/yes/getSportLists", "page"));
        TestHelper.settle();
        assertEquals(8, rows(sports).getCount());

        // Position 5 is data row 4, the sport asserted below.
        sports.getRefreshableView().performItemClick(null, 5, 5);
        RecordSportActivity record = next(group, RecordSportActivity.class);
        assertEquals("登山", text(record, R.id.record_sport_title));
        type(record, R.id.record_sport_minutes, "45");
        click(record, R.id.record_sport_submit);
        pumpUntil("the record", record::isFinishing);
        assertEquals("45", lastParam("/yes/recordSport", "sport_time"));
        // The kcal sent for 45 minutes come from the catalogue's heat and time for this sport,
        // scaled as in the last test.
        assertEquals("315", lastParam("/yes/recordSport", "heat"));
    }

    @Test
    public void searchFindsSportsByName() {
        SportDatabaseActivity db = Robolectric.buildActivity(SportDatabaseActivity.class).setup().get();
        click(db, R.id.record_sportdatabase_title_search);
        assertEquals(View.VISIBLE, db.findViewById(R.id.search_sport_title).getVisibility());
        click(db, R.id.search_sport_btn);
        assertEquals("请输入搜索运动名称", ShadowToast.getTextOfLatestToast());
        // The spaces around the typed name are trimmed before the request, as the name parameter
        // shows.
        type(db, R.id.search_sport_text, " 球 ");
        click(db, R.id.search_sport_btn);
        assertEquals(View.GONE, db.findViewById(R.id.search_sport_title).getVisibility());

        SearchSportActivity search = next(db, SearchSportActivity.class);
        ListView list = (ListView) search.findViewById(R.id.search_sport_list);
        pumpUntil("the sports found", () -> list.getAdapter() != null);
        assertEquals("球", lastParam("/yes/searchSport", "name"));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("羽毛球", ((SportTypeBean) list.getAdapter().getItem(2)).getSportName());
        // The results list has no header, so position 2 is item 2.
        list.performItemClick(null, 2, 2);
        RecordSportActivity record = next(search, RecordSportActivity.class);
        assertEquals("羽毛球", text(record, R.id.record_sport_title));
        assertEquals("每60分钟消耗300千卡", text(record, R.id.record_sport_info));
    }

    /** The kcal are the sport's heat for its time, scaled to the minutes and rounded; no minutes, no record. */
    @Test
    public void kcalAreScaledFromTheSportsTimeAndHeat() {
        SportTypeBean stairs = new SportTypeBean();
        stairs.setSport_Id("4");
        stairs.setSportName("爬楼梯");
        stairs.setTime(30);
        stairs.setHeat(250);
        // The sport reaches the record screen through the intent extra "group_id".
        RecordSportActivity record = Robolectric.buildActivity(RecordSportActivity.class,
                new Intent().putExtra("group_id", stairs)).setup().get();
        int before = sent("/yes/recordSport");
        click(record, R.id.record_sport_submit);
        // Neither an empty field nor "0" sends a record; both show the prompt for the time.
        type(record, R.id.record_sport_minutes, "0");
        click(record, R.id.record_sport_submit);
        assertEquals("请输入运动时间", ShadowToast.getTextOfLatestToast());
        type(record, R.id.record_sport_minutes, "8");
        click(record, R.id.record_sport_submit);
        pumpUntil("the record", record::isFinishing);
        // Exactly one request was sent across all three clicks.
        assertEquals(before + 1, sent("/yes/recordSport"));
        // 250 kcal per 30 minutes, scaled to 8 minutes, is 250 × 8 / 30 = 66.67, which rounds to
        // 67.
        assertEquals("67", lastParam("/yes/recordSport", "heat"));
        assertEquals("4", lastParam("/yes/recordSport", "sport_id"));
    }
}
