/*
 * Tests the tool store tab, which shows three goods in a grid. The first test opens the first
 * gift's pictures and page, where an amount below the price is refused on the spot. It then pays
 * 250 K coins, after which the gift page gives way to the exchange result, and a new home screen
 * shows 50 coins left. The second test opens the third gift for a user whose coins fall short of
 * its price of 30, and the server's refusal keeps the page open. goods() waits for the grid and
 * lays out its cells so getChildAt can reach them.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.tab;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.PhotoViewActivity;
import net.quabeno.nice.activity.ToolStoreExchangeActivity;
import net.quabeno.nice.activity.ToolStoreTagEndActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tool store tab: goods, a gift's page, buying it with K coins; pictures open full size. */
@RunWith(RobolectricTestRunner.class)
public class ToolStoreTest {
    /**
     * Picture extras are checked as this base plus a file name.
     */
    private static final String PIC = "https://api.fitness.example/pic/";

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /** The store tab once its goods are in, cells laid out. */
    private static GridView goods(HomeActivity home) {
        // tab() opens the tab with this title and gives back its fragment.
        ToolStoreFragment store = tab(home, "工具商店", ToolStoreFragment.class);
        GridView grid = (GridView) store.getView().findViewById(R.id.pk_tool_store_girdview);
        pumpUntil("the goods", () -> grid.getAdapter().getCount() == 3);
        shadowOf(grid).populateItems();
        return grid;
    }

    @Test
    public void aGiftIsBoughtWithKCoins() {
        HomeActivity home = logIn("13800000004");
        GridView grid = goods(home);
        assertEquals("K币：200", ((TextView) grid.getChildAt(0).findViewById(R.id.tool_price)).getText().toString());
        // The small picture in a cell opens goods_1.png full size; the gift page's own picture
        // opens goods_1_big.png instead.
        grid.getChildAt(0).findViewById(R.id.tool_pic).performClick();
        assertEquals(PIC + "goods_1.png", next(home, PhotoViewActivity.class).getIntent().getStringExtra("big_pic"));

        // Position 0 and id 0 open the first gift's page; the second test reaches a page through
        // the button inside a cell instead.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ToolStoreTagEndActivity gift = next(home, ToolStoreTagEndActivity.class);
        pumpUntil("the gift", () -> "计步手环".equals(text(gift, R.id.goods_name)));
        assertEquals("K币兑换：200", text(gift, R.id.goods_price_exchange));
        assertEquals("硅胶", text(gift, R.id.goods_phong));
        // The coin amount is an editable field that starts out holding the price, 200.
        assertEquals("200", text(gift, R.id.goods_K_coin));
        click(gift, R.id.goods_pic);
        assertEquals(PIC + "goods_1_big.png", next(gift, PhotoViewActivity.class).getIntent().getStringExtra("big_pic"));

        // 150 is under the price of 200, so the refusal toast shows at once, with no request.
        type(gift, R.id.goods_K_coin, "150");
        click(gift, R.id.goods_exchange_btn);
        assertEquals("输入的K币不足！", ShadowToast.getTextOfLatestToast());
        type(gift, R.id.goods_K_coin, "250");
        click(gift, R.id.goods_exchange_btn);
        pumpUntil("the exchange", () -> shadowOf(gift).peekNextStartedActivity() != null);
        // The amount typed, 250, is what gets deducted, not the price of 200.
        assertEquals("250", lastParam("/yes/deductKB", "KB"));
        // The gift page closes itself once the exchange result page starts.
        assertTrue(gift.isFinishing());
        ToolStoreExchangeActivity done = next(gift, ToolStoreExchangeActivity.class);
        click(done, R.id.goods_image);
        assertEquals(PIC + "goods_1.png", next(done, PhotoViewActivity.class).getIntent().getStringExtra("big_pic"));

        // A new home screen, built without logging in again, still shows this user's balance: 50
        // coins left after 250 were deducted.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PkExchangeFragment coins = tab(again, "K币兑换", PkExchangeFragment.class);
        TextView left = (TextView) coins.getView().findViewById(R.id.pk_my_kb);
        pumpUntil("the coins left", () -> "我的K币：50个".equals(left.getText().toString()));
    }

    @Test
    public void anExchangeIsRefusedWhenTheKCoinsAreShort() {
        HomeActivity home = logIn("13800000002");
        goods(home).getChildAt(2).findViewById(R.id.tool_btn).performClick();
        ToolStoreTagEndActivity gift = next(home, ToolStoreTagEndActivity.class);
        // The field starts out at this gift's price of 30, which is sent unchanged.
        pumpUntil("the price", () -> "30".equals(text(gift, R.id.goods_K_coin)));
        click(gift, R.id.goods_exchange_btn);
        // Unlike the local check above, this refusal arrives from the server, so the test pumps
        // until the toast shows.
        pumpUntil("the refusal", () -> "亲，您的K币不足！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(gift).getNextStartedActivity());
        assertFalse(gift.isFinishing());
    }
}
