/*
 * Drives the order screens in Robolectric against the server that TestHelper.startServer brings up
 * before each test, checking what each page shows and which page or request each tap leads to.
 * Each test first sets a different user id on the NiceUserInfo singleton, so the server answers
 * differently per test: uid 5 has orders in five states, uid 3 has none, uid 4 buys a service, and
 * a null uid is not logged in. The private helpers read list rows, wait for a request's loading
 * dialog to close and read the pay page's loaded URL. The pumpUntil calls wait on a named
 * condition so that replies are in before the assertions read them.
 */
package net.quabeno.nice.activity.service;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.clickInDialog;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.tapText;
import static net.quabeno.nice.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.service_old.ServiceMainActivity;
import net.quabeno.nice.activity.service_old.ServiceTypeActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.server.NiceServer;
import net.quabeno.nice.server.OrderRoutes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders: the list (as the my-YES service page opens it), buying a service, the pay page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    /** Row i of the order list, as its adapter makes it. */
    private static View row(OrderListActivity list, int i) {
        // The list has no adapter right after setup, so the helper waits for one. It then asks
        // getView with a null convertView, which builds a fresh row from the adapter's current
        // data instead of reading a laid-out child.
        ListView orders = (ListView) list.findViewById(R.id.order_list);
        pumpUntil("the orders", () -> orders.getAdapter() != null);
        return orders.getAdapter().getView(i, null, orders);
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.or_state)).getText().toString();
    }

    /** Waits for the answer to the request whose loading dialog shows last. */
    private static void answered() {
        // The latest dialog is taken before waiting, so this must be called after the request's
        // loading dialog has shown; called too early, it would wait on an older dialog instead.
        Dialog loading = ShadowDialog.getLatestDialog();
        pumpUntil("the answer", () -> !loading.isShowing());
    }

    private static String payUrl(PayViewActivity pay) {
        // This is the URL last handed to the pay WebView, as Robolectric's WebView shadow records
        // it.
        return shadowOf((WebView) pay.findViewById(R.id.pay_webview)).getLastLoadedUrl();
    }

    @Test
    public void eachStateShowsAsCodedAndAnUnpaidOrderOpensThePayPage() {
        // For uid 5, rows 0 to 4 are expected in the order cancelled, unpaid, paid, refunded and
        // invalid. Only the unpaid row, i == 1, shows a pay button.
        NiceUserInfo.getInstance().setUId("5");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        String[] states = {"已取消", "未付款", "已付款", "已退款", "已无效"};
        for (int i = 0; i < states.length; i++) {
            View row = row(list, i);
            assertEquals(states[i], state(row));
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.pay_btn).getVisibility());
        }
        View unpaid = row(list, 1);
        assertEquals("20140405000002", ((TextView) unpaid.findViewById(R.id.order_no)).getText().toString());

        unpaid.findViewById(R.id.pay_btn).performClick();
        // The pay tap sends /yes/yesOrderPay first, and the pay page starts only after that.
        // peekNextStartedActivity waits without taking the intent, so next can still consume it.
        pumpUntil("the pay page", () -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(WebSettings.getDefaultUserAgent(list), lastParam("/yes/yesOrderPay", "userua"));
        PayViewActivity pay = next(list, PayViewActivity.class);
        // The pay page loads num=2 and not the displayed order number 20140405000002.
        assertEquals(NiceServer.HOST + "pay/order?num=2", payUrl(pay));

        // each title bar's back control carries its word
        tapText(pay, "返回");
        assertTrue(pay.isFinishing());
        tapText(list, "返回");
        assertTrue(list.isFinishing());
    }

    @Test
    public void serviceMainCallsCustomerServiceAndLeadsFromNoOrderToTheServiceTypes() throws Exception {
        NiceUserInfo.getInstance().setUId("3");
        ServiceMainActivity main = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        // the page its WebView loads: the service types and their prices
        try (InputStream in = new URL(shadowOf((WebView) main.findViewById(R.id.s_webview)).getLastLoadedUrl()).openStream()) {
            // The test fetches over HTTP the page whose URL the WebView was given, and looks for
            // the three-month price line in it.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<li>3个月服务　￥268.00</li>"));
        }
        click(main, R.id.tv_contact);
        // In the contact dialog the negative button is the one that starts the ACTION_DIAL intent,
        // and the dialog is closed afterwards.
        clickInDialog(R.id.btn_exit_dialog_negative);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The title's left text opens the order list. For uid 3 the no-order view shows and the
        // list stays hidden, and its select-service link leads on to the service types.
        click(main, R.id.title_left_tv);
        OrderListActivity list = next(main, OrderListActivity.class);
        pumpUntil("no order", () -> list.findViewById(R.id.rl_no_order_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.order_list).getVisibility());
        click(list, R.id.tv_select_service);
        next(list, ServiceTypeActivity.class);
    }

    @Test
    public void aBoughtServiceStaysUnpaidPerTypeUntilTheTestPaysIt() {
        NiceUserInfo.getInstance().setUId("4");
        ServiceMainActivity main = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        click(main, R.id.btn_buy_now);
        // The intent from the buy tap is used to build ServiceTypeActivity here. The controller is
        // kept so the page can later be paused and resumed.
        ActivityController<ServiceTypeActivity> controller =
                Robolectric.buildActivity(ServiceTypeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ServiceTypeActivity type = controller.get();
        Button buy = (Button) type.findViewById(R.id.btn_confirm_buy);
        // On opening, the type page sends a request. While the checked type has no unpaid order,
        // the button reads 确认购买 (confirm purchase).
        answered();
        assertEquals("确认购买", buy.getText().toString());

        // Each change of type sends another request, so answered() follows every click on a type.
        click(type, R.id.two);
        answered();
        click(type, R.id.btn_confirm_buy);
        pumpUntil("the pay page", () -> shadowOf(type).peekNextStartedActivity() != null);
        assertEquals("2", lastParam("/yes/yesPay", "service_type"));
        assertEquals(WebSettings.getDefaultUserAgent(type), lastParam("/yes/yesPay", "userua"));
        String url = payUrl(next(type, PayViewActivity.class));
        // Everything after the first "num=" is taken; for a URL ending "pay/order?num=7" this
        // gives "7".
        String num = url.substring(url.indexOf("num=") + 4);

        // back from the pay page: the checked type has an unpaid order, the other types none
        controller.pause().resume();
        answered();
        assertEquals("去付款", buy.getText().toString());
        click(type, R.id.one);
        answered();
        assertEquals("确认购买", buy.getText().toString());
        click(type, R.id.two);
        answered();
        click(type, R.id.btn_confirm_buy);
        pumpUntil("the pay page", () -> shadowOf(type).peekNextStartedActivity() != null);
        // Buying type two again opens the very same pay URL, with the same num as the first
        // purchase.
        assertEquals(url, payUrl(next(type, PayViewActivity.class)));

        ActivityController<OrderListActivity> orders = Robolectric.buildActivity(OrderListActivity.class).setup();
        // Row 0 of a freshly opened order list is the three-month service just bought, still
        // unpaid.
        assertEquals("3个月服务", ((TextView) row(orders.get(), 0).findViewById(R.id.service_name)).getText().toString());
        assertEquals("未付款", state(row(orders.get(), 0)));
        // The order is changed on the server's side only. The list sees the change after pause and
        // resume make it request the orders again, and a paid row hides its pay button.
        OrderRoutes.markPaid(num);
        orders.pause().resume();
        pumpUntil("paid", () -> "已付款".equals(state(row(orders.get(), 0))));
        assertEquals(View.GONE, row(orders.get(), 0).findViewById(R.id.pay_btn).getVisibility());
        tapText(type, "返回");
        assertTrue(type.isFinishing());
    }

    @Test
    public void withoutLoginBothPagesShowTheRefusal() {
        // A null uid means no one is logged in. Both pages should then show the 请先登录 (please log
        // in first) toast.
        NiceUserInfo.getInstance().setUId(null);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        pumpUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_order_list).getVisibility());

        // The toast is reset so that the next check can only pass on a toast raised by the type
        // page itself.
        ShadowToast.reset();
        ServiceTypeActivity type = Robolectric.buildActivity(ServiceTypeActivity.class).setup().get();
        answered();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // When the request is refused, the buy button keeps its confirm-purchase text.
        assertEquals("确认购买", text(type, R.id.btn_confirm_buy));
    }
}
