/*
 * Shows the signed-in user's service orders and lets them pay for or cancel orders from the list.
 * onResume and the refresh link fetch the list from yes/yesOrderDetailList. parseOrderListJson
 * turns the reply's r_c array into OrderInfo objects, switches between the ListView and the
 * no-orders placeholder, and feeds the inner adapter. Row buttons call adapter methods that send
 * pay, cancel or new-order requests. Pay and new-order replies go through parseJumpToPayJson,
 * which opens PayViewActivity with the returned payment URL, while a cancel reply triggers a fresh
 * list fetch. The activity's list field is shared by parsing, row rendering and the row click
 * handlers.
 */
package net.quabeno.nice.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.service_old.ServiceTypeActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.OrderInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles the back arrow, the select-service link and the refresh link, and
 * finishes, navigates or refetches accordingly.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "OrderListActivity";
    private ImageView title_left_img;
    private ListView order_listView;
    /**
     * Holds the orders from the last successful list reply and is replaced on each parse. getView
     * and the repay handler read rows from this field, not from the adapter's own reference.
     */
    private List<OrderInfo> list;
    /**
     * Created on the first non-empty reply and reused afterwards, so later replies only swap its
     * data instead of setting a new adapter on the ListView.
     */
    private MyAdapter adapter;
    RelativeLayout rl_no_order_list;
    /**
     * Filled by getIMEIinfo just before each pay or new-order request and sent as the imei
     * parameter.
     */
    private String imei;
    /**
     * Filled from getUAinfo just before each pay or new-order request and sent as the userua
     * parameter.
     */
    private String ua;
    ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_order_list);
        initViews();
        setListener();
    }

    protected void initViews() {
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        order_listView = (ListView) findViewById(R.id.order_list);
        rl_no_order_list = (RelativeLayout) findViewById(R.id.rl_no_order_list);
        // The select-service and refresh views are only needed for their click listeners, so no
        // fields keep them.
        findViewById(R.id.tv_select_service).setOnClickListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
    }

    protected void setListener() {
        title_left_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.tv_select_service:
                startActivity(new Intent(this, ServiceTypeActivity.class));
                break;
            case R.id.tv_refresh:
                updateOrderList();
                break;
            default:
                break;
        }
    }

    /**
     * Refetches on every resume, not only on create, so returning from PayViewActivity or
     * ServiceTypeActivity shows current order states; the request is asynchronous and does not
     * hold up the lifecycle call.
     */
    @Override
    public void onResume() {
        updateOrderList();
        super.onResume();
    }

    /**
     * 更新订单列表
     */
    private void updateOrderList() {

        // The list request sends only the sign value and the user's uid; the other requests in
        // this class add their own fields to the same two.
        RequestParams params = new RequestParams();
        params.put("sign", MD5Utils.getSign());
        params.put("uid", NiceUserInfo.getInstance().getUId());

        String url = UrlHelper.getAbsoluteUrl("yes/yesOrderDetailList");
        LogUtil.i(LOG_TAG, "url:" + url);
        LogUtil.i(LOG_TAG, "params:" + params);

        // The spinner is shown in onStart and hidden in onFinish, which the handler runs after
        // either success or failure, so it is cleared even when the network call fails.
        AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                parseOrderListJson(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // A network failure only shows a toast; the current list and view visibility are
                // left as they were.
                Toast.makeText(OrderListActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }
        });

    }

    /**
     * 解析订单列表
     *
     * @param jsonStr 订单列表json
     */
    private void parseOrderListJson(String jsonStr) {
        LogUtil.i(LOG_TAG, "jsonStr:" + jsonStr);
        // A null body is ignored, leaving the screen unchanged.
        if (jsonStr != null) {
            try {
                JSONObject jObject = new JSONObject(jsonStr);
                // Replies use one envelope: r_e is the result code, and r_c holds the data when
                // r_e is 0 or a message to toast otherwise. getInt throws JSONException if r_e is
                // missing, which is caught below.
                int rCode = jObject.getInt("r_e");
                // r_e为0时r_c为正常数据
                if (rCode == 0) {
                    String orderInfoList = jObject.getString("r_c");
                    LogUtil.i(LOG_TAG, orderInfoList);
                    // fastjson maps each element of the r_c array onto an OrderInfo; the resulting
                    // list replaces the list field before any view is touched.
                    list = JSON.parseArray(orderInfoList, OrderInfo.class);
                    // An empty array such as [] hides the ListView and shows rl_no_order_list
                    // instead.
                    if (list == null || list.isEmpty()) {
                        order_listView.setVisibility(View.GONE);
                        rl_no_order_list.setVisibility(View.VISIBLE);
                    } else {
                        order_listView.setVisibility(View.VISIBLE);
                        rl_no_order_list.setVisibility(View.GONE);
                        if (adapter == null) {
                            adapter = new MyAdapter(list);
                            order_listView.setAdapter(adapter);
                        } else {
                            // updateList points the adapter at this same list object and calls
                            // notifyDataSetChanged, so getCount and getView, which reads the list
                            // field, see the same rows.
                            adapter.updateList(list);
                        }
                    }
                } else {
                    // A non-zero r_e is shown like an empty result, with the server's r_c text as
                    // a toast.
                    order_listView.setVisibility(View.GONE);
                    rl_no_order_list.setVisibility(View.VISIBLE);
                    // 服务器接口异常
                    Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed body is only printed, so visibility and adapter keep their previous
                // state.
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析支付链接Json
     */
    private void parseJumpToPayJson(String content) {

        try {
            // Shared by PlaceOrder and JumpToPay, whose endpoints both reply with the r_e/r_c
            // envelope, where r_c is a payment URL when r_e is 0.
            JSONObject jObject = new JSONObject(content);
            int rCode = jObject.getInt("r_e");

            // r_e为0时r_c为支付链接
            if (rCode == 0) {
                String payUrl = jObject.getString("r_c");

                // 跳转到支付页面
                Intent intent = new Intent(this, PayViewActivity.class);
                // The key must match the payurl extra that PayViewActivity reads in onCreate.
                intent.putExtra("payurl", payUrl);
                startActivity(intent);

            } else {
                // 服务器接口异常
                Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the device ID from TelephonyManager into imei; each request that sends imei calls this
     * first, so the value is re-read each time.
     */
    private void getIMEIinfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();

    }

    /**
     * Kept on each row view's tag, so a recycled row reuses these view references instead of
     * repeating the findViewById lookups.
     */
    class ViewHolder {
        private TextView order_no;
        private TextView money;
        private TextView create_at;
        private TextView service_name;
        private TextView or_state;
        private Button pay_btn;
        private Button btn_order_cancel;
        private Button btn_order_item_order_repay;
    }

    /**
     * getCount and getItem read orderInfos, while getView reads the activity's list field;
     * parseOrderListJson hands the same list to both after a non-empty reply, so they match. Its
     * pay, cancel and reorder methods run inside the activity and use its progress and toast
     * helpers.
     */
    private class MyAdapter extends BaseAdapter {

        private List<OrderInfo> orderInfos;

        public MyAdapter(List<OrderInfo> list) {
            updateList(list);
        }

        /**
         * 更新列表
         */
        private void updateList(List<OrderInfo> list) {
            // A null argument keeps the current data, or starts an empty list on first use, so
            // orderInfos is non-null once the constructor returns; a non-null list is stored as
            // given, not copied.
            if (list != null) {
                orderInfos = list;
            } else {
                if (orderInfos == null) {
                    orderInfos = new ArrayList<>();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orderInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return orderInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID, since orders carry no numeric ID used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // With no recycled view the row layout is inflated and its views cached in a new
            // ViewHolder; otherwise the holder comes back from the tag.
            if (convertView == null) {
                convertView = View.inflate(OrderListActivity.this, R.layout.mine_order_item, null);
                holder = new ViewHolder();
                holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
                holder.money = (TextView) convertView.findViewById(R.id.total_money);
                holder.create_at = (TextView) convertView.findViewById(R.id.created_at);
                holder.service_name = (TextView) convertView.findViewById(R.id.service_name);
                holder.or_state = (TextView) convertView.findViewById(R.id.or_state);
                holder.pay_btn = (Button) convertView.findViewById(R.id.pay_btn);
                holder.btn_order_cancel = (Button) convertView.findViewById(R.id.btn_order_item_order_cancel);
                holder.btn_order_item_order_repay = (Button) convertView.findViewById(R.id.btn_order_item_order_repay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row data comes from the list field, the same object the adapter was last given.
            final OrderInfo orderInfo = list.get(position);
            holder.order_no.setText(orderInfo.getOrder_sn());
            holder.money.setText(orderInfo.getMoney());
            holder.create_at.setText(orderInfo.getDate());
            holder.service_name.setText(orderInfo.getName());
            // State codes map to labels: 0 cancelled, 1 unpaid, 2 paid, 3 refunded, 4 invalid.
            // Only state 1 shows the pay button, and each of these five branches hides cancel and
            // repay, so an unpaid row such as state "1" shows its label plus the pay button alone.
            String orderState = orderInfo.getState();
            // 已取消
            if ("0".equals(orderState)) {
                holder.or_state.setText("已取消");
                holder.pay_btn.setVisibility(Button.GONE);
                holder.btn_order_cancel.setVisibility(Button.GONE);
                holder.btn_order_item_order_repay.setVisibility(Button.GONE);
            }
            // 未付款
            if ("1".equals(orderState)) {
                holder.or_state.setText("未付款");
                holder.pay_btn.setVisibility(Button.VISIBLE);
                holder.btn_order_cancel.setVisibility(Button.GONE);
                holder.btn_order_item_order_repay.setVisibility(Button.GONE);
            }
            // 已付款
            if ("2".equals(orderState)) {
                holder.or_state.setText("已付款");
                holder.pay_btn.setVisibility(Button.GONE);
                holder.btn_order_cancel.setVisibility(Button.GONE);
                holder.btn_order_item_order_repay.setVisibility(Button.GONE);
            }
            // 已退款
            if ("3".equals(orderState)) {
                holder.or_state.setText("已退款");
                holder.pay_btn.setVisibility(Button.GONE);
                holder.btn_order_cancel.setVisibility(Button.GONE);
                holder.btn_order_item_order_repay.setVisibility(Button.GONE);
            }
            // 已无效
            if ("4".equals(orderState)) {
                holder.or_state.setText("已无效");
                holder.pay_btn.setVisibility(Button.GONE);
                holder.btn_order_cancel.setVisibility(Button.GONE);
                holder.btn_order_item_order_repay.setVisibility(Button.GONE);
            }

            // A listener is attached only while the button is visible, and the anonymous class
            // captures this row's orderInfo, so a click acts on the order bound when the row was
            // drawn.
            if (holder.pay_btn.getVisibility() == Button.VISIBLE) {
                Log.i(LOG_TAG, "num=" + orderInfo.getNum());
                holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Log.i(LOG_TAG, "OnClickListener num=" + orderInfo.getNum());
                        // Asks the server for a payment URL for this existing order number instead
                        // of creating a new order.
                        JumpToPay(orderInfo.getNum());
                    }
                });
            }

            if (holder.btn_order_cancel.getVisibility() == Button.VISIBLE) {
                Log.i(LOG_TAG, "num=" + orderInfo.getNum());
                holder.btn_order_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Log.i(LOG_TAG, "OnClickListener num=" + orderInfo.getNum());
                        // Sends this order's num to the cancel endpoint; the list is refetched
                        // once the reply arrives.
                        orderCancel(orderInfo.getNum());
                    }
                });
            }

            if (holder.btn_order_item_order_repay.getVisibility() == Button.VISIBLE) {
                Log.i(LOG_TAG, "num=" + orderInfo.getNum());
                holder.btn_order_item_order_repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // With no loaded orders there is nothing to match against, so the click
                        // does nothing.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        Log.i(LOG_TAG, "OnClickListener num=" + orderInfo.getNum());
                        // The service type is the first of the digits 1, 3 and 6 found in the
                        // order name, tested in that order. A name containing both 1 and 3, such
                        // as "13", gives type "1". A name with none of them ends the click with no
                        // request.
                        String type = "";
                        String name = orderInfo.getName();
                        if (name.contains("1")) {
                            type = "1";
                        } else if (name.contains("3")) {
                            type = "3";
                        } else if (name.contains("6")) {
                            type = "6";
                        } else {
                            return;
                        }
                        // 有同名未付款订单时直接去支付，否则重新下单
                        for (int i = 0; i < list.size(); ++i) {
                            if (!list.get(i).equals(orderInfo)) {
                                if (name.equals(list.get(i).getName())) {
                                    if ("1".equals(list.get(i).getState())) {
                                        JumpToPay(list.get(i).getNum());
                                        return;
                                    }
                                }
                            }
                        }
                        PlaceOrder(type);
                    }
                });
            }
            return convertView;
        }

        /**
         * 下单
         */
        private void PlaceOrder(String type) {
            // Refreshes imei and ua before building the parameters, so the new order carries the
            // current device values.
            getIMEIinfo();
            ua = getUAinfo();
            RequestParams params = new RequestParams();

            NiceUserInfo info = NiceUserInfo.getInstance();
            params.put("sign", MD5Utils.getSign());
            params.put("uid", info.getUId());
            params.put("service_type", type);
            params.put("pay_type", "2");
            params.put("imei", imei);
            params.put("userua", ua);

            String url = UrlHelper.getAbsoluteUrl("yes/yesPay");

            LogUtil.i(LOG_TAG, "params:" + params);
            LogUtil.i(LOG_TAG, "url:" + url);

            // On success the reply goes to parseJumpToPayJson, so a successful order opens the
            // payment page at once; failures are only logged, with no toast.
            AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogUtil.i(LOG_TAG, "PlaceOrder->onSuccess/content:" + content);
                    parseJumpToPayJson(content);

                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    LogUtil.i(LOG_TAG, "PlaceOrder->onFailure:statusCode" + statusCode);
                    LogUtil.i(LOG_TAG, "PlaceOrder->onFailure:error" + error.getMessage());
                    LogUtil.i(LOG_TAG, "PlaceOrder->onFailure:content" + content);
                }

                @Override
                public void onFinish() {
                    LogUtil.i(LOG_TAG, "PlaceOrder->onFinish");
                    hideProgress();
                    super.onFinish();
                }
            });

        }

        /**
         * 订单取消
         */
        private void orderCancel(String order_no) {

            // The cancel request identifies the order by num together with the user's uid and
            // sign.
            RequestParams params = new RequestParams();
            params.put("sign", MD5Utils.getSign());
            params.put("num", order_no);
            params.put("uid", NiceUserInfo.getInstance().getUId());

            String url = UrlHelper.getAbsoluteUrl("yes/yesOrderCancel");

            LogUtil.i(LOG_TAG, "params:" + params);
            LogUtil.i(LOG_TAG, "url:" + url);

            AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    LogUtil.i(LOG_TAG, "orderCancel->onStart");
                    super.onStart();
                    showProgress();

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogUtil.i(LOG_TAG, "orderCancel->onSuccess:statusCode" + statusCode);
                    LogUtil.i(LOG_TAG, "orderCancel->onSuccess:content" + content);
                    parseOrderCancelJson(content);

                }

                // A failed cancel request changes nothing on screen; onFinish still hides the
                // spinner.
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideProgress();
                }
            });

        }


        /**
         * 解析订单取消json
         */
        private void parseOrderCancelJson(String content) {
            // Both outcomes refetch the list. On success the current rows are cleared first, and
            // the broad catch only prints runtime errors from this sequence.
            try {
                JSONObject jObject = new JSONObject(content);
                int rCode = jObject.getInt("r_e");

                // r_e为0时取消成功
                if (rCode == 0) {
                    Toast.makeText(OrderListActivity.this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
                    // 刷新订单列表
                    list.clear();
                    adapter.notifyDataSetChanged();
                    updateOrderList();
                } else {
                    updateOrderList();
                    Toast.makeText(OrderListActivity.this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Requests a payment URL for an existing order from yes/yesOrderPay. Like PlaceOrder it
         * sends sign, uid, imei and userua, plus num, and hands the reply to parseJumpToPayJson.
         */
        private void JumpToPay(String order_no) {
            getIMEIinfo();
            ua = getUAinfo();
            LogUtil.i(LOG_TAG, "JumpToPay order_no:" + order_no);
            RequestParams params = new RequestParams();
            params.put("sign", MD5Utils.getSign());
            params.put("uid", NiceUserInfo.getInstance().getUId());
            params.put("num", order_no);
            params.put("imei", imei);
            params.put("userua", ua);

            String url = UrlHelper.getAbsoluteUrl("yes/yesOrderPay");

            LogUtil.i(LOG_TAG, "params:" + params);
            LogUtil.i(LOG_TAG, "url:" + url);

            AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    showProgress();
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogUtil.i(LOG_TAG, "JumpToPay->onSuccess->statusCode:" + statusCode);
                    LogUtil.i(LOG_TAG, "JumpToPay->onSuccess->content:" + content);
                    parseJumpToPayJson(content);
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    LogUtil.i(LOG_TAG, "JumpToPay->onFailure->statusCode:" + statusCode);
                    LogUtil.i(LOG_TAG, "JumpToPay->onFailure->error:" + error.getMessage());
                    LogUtil.i(LOG_TAG, "JumpToPay->onFailure->content:" + content);
                }

                @Override
                public void onFinish() {
                    LogUtil.i(LOG_TAG, "onFinish");
                    hideProgress();
                    super.onFinish();
                }
            });

        }
    }

}
