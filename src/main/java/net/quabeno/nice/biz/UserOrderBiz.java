/*
 * Fetches the current user's orders, parses the JSON reply into OrderInfo objects and hands the
 * list to the caller's Handler. getUserOrders sends START_GETORDER_LIST on start and
 * FINISH_GET_ORDER_LIST on finish. Success sends GET_ORDER_LIST_SUCCESS with a non-null ArrayList
 * in obj, and failure sends GET_ORDER_LIST_FAILURE. parseOrderListJson unwraps an envelope with an
 * r_e status and an r_c payload. getNoPayOrder is an instance method that picks an order in state
 * "1" out of such a list.
 */
package net.quabeno.nice.biz;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.OrderInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderBiz {
	/**
	 * Distinct what values let one Handler tell the four request callbacks apart.
	 */
	public static final int START_GETORDER_LIST = 1234;// 开始获取列表
	public static final int FINISH_GET_ORDER_LIST = 1235;// 获取列表结束
	public static final int GET_ORDER_LIST_FAILURE = 1236;// 获取列表失败
	public static final int GET_ORDER_LIST_SUCCESS = 1237;// 获取列表成功

	private static final String LOG_TAG = "UserOrderBiz";

	/**
	 * 获取订单列表
	 * 
	 * @param userId
	 *            用户id
	 * @param handler
	 */
	public static void getUserOrders(String userId, final Handler handler) {
		// The userId argument is not sent; the uid comes from the NiceUserInfo singleton.
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());

		String url = UrlHelper.getAbsoluteUrl("yes/yesOrderDetailList");

		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

				handler.sendEmptyMessage(START_GETORDER_LIST);
			}

			@Override
			public void onSuccess(int responseCode, String responseStr) {

				// no body, or no list in r_c, gives null: an empty list then
				List<OrderInfo> parsed = parseOrderListJson(responseStr);
				// Copying into a new ArrayList makes obj an ArrayList whatever List type the
				// parser returns.
				ArrayList<OrderInfo> orderList = parsed == null ? new ArrayList<OrderInfo>()
						: new ArrayList<OrderInfo>(parsed);
				Message msg = new Message();
				msg.what = GET_ORDER_LIST_SUCCESS;
				msg.obj = orderList;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int responseCode, Throwable e, String err) {
				handler.sendEmptyMessage(GET_ORDER_LIST_FAILURE);
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(FINISH_GET_ORDER_LIST);
				super.onFinish();
			}
		});
	}

	/**
	 * Returns null only for null input. A non-zero r_e, or a JSONException, yields an empty list.
	 * When r_e is 0, it yields whatever JSON.parseArray makes of r_c. For example,
	 * {"r_e":0,"r_c":[{...}]} gives one OrderInfo, while {"r_e":1} gives an empty list.
	 */
	private static List<OrderInfo> parseOrderListJson(String result) {
		List<OrderInfo> orderList = null;

		LogUtil.i(LOG_TAG, "jsonStr:" + result);

		if (result == null) {
			return orderList;
		}

		orderList = new ArrayList<OrderInfo>();

		try {
			JSONObject jObject = new JSONObject(result);

			// getInt throws JSONException when r_e is missing; the catch below then leaves the
			// empty list in place.
			int rCode = jObject.getInt("r_e");
			if (rCode == 0) {
				// r_c is read back as JSON text, and fastjson then parses it a second time into
				// OrderInfo objects.
				String orderInfoList = jObject.getString("r_c");

				LogUtil.i(LOG_TAG, orderInfoList);

				orderList = JSON.parseArray(orderInfoList,
						OrderInfo.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderList;
	}

	/**
	 * 获取待付款状态的订单
	 * 
	 * @param orderList
	 */
	public OrderInfo getNoPayOrder(ArrayList<OrderInfo> orderList) {

		OrderInfo orderInfo = null;

		// orderList must not be null. The loop does not stop at a match, so if several orders are
		// in state "1" the last one wins; if none is, null is returned.
		for (OrderInfo item : orderList) {
			String orderState = item.getState();
			if ("1".equals(orderState)) {// 待付款
				orderInfo = item;
			}
		}

		return orderInfo;
	}
}
