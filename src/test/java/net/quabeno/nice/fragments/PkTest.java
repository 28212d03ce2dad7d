/*
 * Covers the 减肥PK tab and the K币兑换 tab of HomeActivity. Records posted for new users must show as
 * the PK figures. Picking an opponent and pressing PK opens a result page comparing both users. A
 * PK is refused against the same user twice in a day and after ten in a day. Points exchanged for
 * K coins change both balances. The call helper posts straight to a server path, which sets up
 * follows and earlier PKs before the app is opened.
 */
package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.record;
import static net.quabeno.nice.TestHelper.tab;
import static net.quabeno.nice.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.HowToPlayKBActivity;
import net.quabeno.nice.activity.LossWeightPKResultActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The PK tab: figures from the records, picking an opponent, the result, when a PK is refused; points to K coins. */
@RunWith(RobolectricTestRunner.class)
public class PkTest {
    /**
     * TODAY is read once when the class loads, and every record date is counted from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /** The PK tab once its opponents are in. */
    private static LossWeightPKFragment pkTab(HomeActivity home) {
        LossWeightPKFragment pk = tab(home, "减肥PK", LossWeightPKFragment.class);
        ListView list = (ListView) pk.getView().findViewById(R.id.hipster_candidacy);
        // pkTab returns only once the opponent list holds at least one row.
        pumpUntil("the opponents", () -> list.getAdapter().getCount() > 0);
        return pk;
    }

    /** Taps opponent row n, then PK. */
    private static void pk(LossWeightPKFragment pk, int n) {
        ListView list = (ListView) pk.getView().findViewById(R.id.hipster_candidacy);
        // Rows are laid out before the click so that row n exists. The PK button then acts on the
        // picked row.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(n);
        pk.getView().findViewById(R.id.pk_btn).performClick();
    }

    @Test
    public void aPkComparesTheTwoUsersRecords() throws Exception {
        String[] me = newUser("挑战者");
        String[] rival = newUser("对手甲");
        // Weight 70 nine days ago and 68 today give 10天 (10 days) when both ends are counted. The
        // loss per day is 2 / 10 = 0.20 kg, and the sport and food entries give 300 and 1500 kcal
        // a day.
        record(me[1], "recordWeight", TODAY.minusDays(9), "weight=70");
        record(me[1], "recordWeight", TODAY, "weight=68");
        record(me[1], "recordSport", TODAY, "sport_id=1&sport_name=run&sport_time=30&heat=300");
        record(me[1], "recordFood", TODAY, "food_id=1&food_name=rice&weight=500&heat=1500&type=0");
        record(rival[1], "recordWeight", TODAY, "weight=80");
        // the partners he follows come first among the opponents
        call("yes/yesAddDelFriend", "uid=" + me[1] + "&friend_id=" + rival[1] + "&add_del_friend=0&type=1");

        HomeActivity home = logIn(me[0]);
        LossWeightPKFragment pk = pkTab(home);
        assertEquals("70公斤", text(pk, R.id.origin_weight));
        assertEquals("68公斤", text(pk, R.id.current_weight));
        assertEquals("10天", text(pk, R.id.lose_weight_days));
        assertEquals("1天", text(pk, R.id.record_sport_days));
        assertEquals("300千卡/天", text(pk, R.id.deplete_heat));
        assertEquals("1500千卡/天", text(pk, R.id.intake_heat));
        assertEquals("500克", text(pk, R.id.food_weight));

        pk.getView().findViewById(R.id.pk_btn).performClick();
        // Pressing PK with no opponent picked only shows 请选择PK对手 (choose a PK opponent) and starts
        // nothing.
        assertEquals("请选择PK对手", ShadowToast.getTextOfLatestToast());
        pk(pk, 0);
        // After PK the picked opponent's name field is emptied. The result page receives the
        // rival's uid as the int extra pk_id.
        assertEquals("", text(pk, R.id.hipster_name));
        LossWeightPKResultActivity result = next(home, LossWeightPKResultActivity.class);
        assertEquals(Integer.parseInt(rival[1]), result.getIntent().getIntExtra("pk_id", 0));
        pumpUntil("the result", () -> !text(result, R.id.pk_result_verdict).isEmpty());
        assertEquals("你赢了！", text(result, R.id.pk_result_verdict));
        assertEquals("挑战者", text(result, R.id.pk_result_name_1));
        assertEquals("对手甲", text(result, R.id.pk_result_name_2));
        assertTrue(text(result, R.id.pk_result_figures_1).startsWith(
                "得分：240\n起始体重：70公斤\n当前体重：68公斤\n减肥天数：10天\n每天减重：0.20公斤\n运动消耗：300千卡/天"));
        assertTrue(text(result, R.id.pk_result_figures_2).startsWith("得分：10\n起始体重：80公斤\n当前体重：80公斤"));
    }

    @Test
    public void aPkIsRefusedAgainstTheSameUserTwiceADayAndAfterTenADay() throws Exception {
        String[] me = newUser("常客");
        // A PK against uid 1 is recorded for today before login. A PK against row 0, which the
        // test expects to be uid 1, is then refused and starts no activity.
        call("yes/getPKResult", "uid=" + me[1] + "&pk_id=1&sign=s");
        HomeActivity home = logIn(me[0]);
        pk(pkTab(home), 0);
        assertEquals("您今天已和该用户pk过，改天再来挑战吧!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Rivals are uids 2 to 5, then new users for 6 to 10. That makes nine more PKs, ten for
        // the day in all.
        for (int i = 2; i <= 10; i++) {
            String rival = i <= 5 ? String.valueOf(i) : newUser("对手" + i)[1];
            call("yes/getPKResult", "uid=" + me[1] + "&pk_id=" + rival + "&sign=s");
        }
        // This HomeActivity is built without logging in again. The refusal must then come from the
        // daily limit of ten, 亲,一天只能PK十次哦！ (only ten PKs a day).
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pk(pkTab(again), 0);
        assertEquals("亲,一天只能PK十次哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pointsBuyKCoinsAndTheHelpTellsHow() {
        HomeActivity home = logIn("13800000003");
        PkExchangeFragment exchange = tab(home, "K币兑换", PkExchangeFragment.class);
        // The user starts with 200 points and 10 K coins. Exchanging 5 coins leaves 150 points and
        // 15 coins, so each coin costs 10 points.
        pumpUntil("my points", () -> "我的积分：200分".equals(text(exchange, R.id.pk_my_score)));
        assertEquals("我的K币：10个", text(exchange, R.id.pk_my_kb));
        EditText amount = (EditText) exchange.getView().findViewById(R.id.pk_et_exchange_kb);

        exchange.getView().findViewById(R.id.pk_btn_exchange_kb).performClick();
        // An empty amount is refused on the page with 输入不能为空... (input cannot be empty).
        assertEquals("输入不能为空...", ShadowToast.getTextOfLatestToast());
        amount.setText("5");
        exchange.getView().findViewById(R.id.pk_btn_exchange_kb).performClick();
        pumpUntil("the new balance", () -> "我的积分：150分".equals(text(exchange, R.id.pk_my_score)));
        assertEquals("我的K币：15个", text(exchange, R.id.pk_my_kb));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());

        // 16 coins would need 160 points against the 150 left, so the exchange is refused with a
        // message starting 积分不足 (not enough points).
        amount.setText("16");
        exchange.getView().findViewById(R.id.pk_btn_exchange_kb).performClick();
        pumpUntil("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("积分不足"));
        // After the refusal, the page is settled before the points are checked, so any late update
        // would show; the points stay at 150.
        TestHelper.settle();
        assertEquals("我的积分：150分", text(exchange, R.id.pk_my_score));

        exchange.getView().findViewById(R.id.pk_how_to_pay).performClick();
        next(home, HowToPlayKBActivity.class);
    }
}
