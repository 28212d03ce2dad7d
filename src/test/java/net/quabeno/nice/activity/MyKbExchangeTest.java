package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.tab;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesForHomeFragments;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My K coins, from the my-YES tab: points to K coins, the checks before and after sending, the help. */
@RunWith(RobolectricTestRunner.class)
public class MyKbExchangeTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /** The number in a balance such as "我的积分：500分". */
    private static int amount(MyKbExchangeActivity kb, int id) {
        return Integer.parseInt(text(kb, id).replaceAll("\\D", ""));
    }

    @Test
    public void pointsBuyKCoinsWithinTheChecks() {
        // user 5's points are spent only here; other tests may have spent some, so count from what is shown
        HomeActivity home = logIn("13800000005");
        tab(home, "我Yes", MyYesForHomeFragments.class).getView().findViewById(R.id.rl_my_treasure).performClick();
        MyKbExchangeActivity kb = next(home, MyKbExchangeActivity.class);
        pumpUntil("the balances", () -> text(kb, R.id.tv_my_kb).startsWith("我的K币："));
        int points = amount(kb, R.id.tv_my_score);
        int coins = amount(kb, R.id.tv_my_kb);

        click(kb, R.id.btn_exchange_kb);
        assertEquals("输入不能为空...", ShadowToast.getTextOfLatestToast());
        type(kb, R.id.et_exchange_kb, String.valueOf(points / 10 + 1));
        click(kb, R.id.btn_exchange_kb);
        pumpUntil("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("积分不足"));

        type(kb, R.id.et_exchange_kb, "2");
        // the stand-in answers under its store's lock: holding it keeps the first exchange in flight
        synchronized (System.getProperties().get("nice.server.store")) {
            click(kb, R.id.btn_exchange_kb);
            click(kb, R.id.btn_exchange_kb);
        }
        assertEquals("正在提交,请稍后...", ShadowToast.getTextOfLatestToast());
        pumpUntil("the new balance", () -> amount(kb, R.id.tv_my_kb) == coins + 2);
        assertEquals("我的积分：" + (points - 20) + "分", text(kb, R.id.tv_my_score));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(kb, R.id.et_exchange_kb));

        click(kb, R.id.tv_my_kb_how_to_pay);
        next(kb, HowToPlayKBActivity.class);
    }
}
