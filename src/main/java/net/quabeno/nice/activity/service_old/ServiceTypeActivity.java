/*
 * Runs the first ordering step: the user picks one of three service types, and the confirm button
 * either places a new order or pays for an existing unpaid one. Each selection change and each
 * resume asks the server for the user's order list, and isExistService uses the answer to set the
 * button label and currentOrderInfo. The button label then decides the path in onClick, so
 * payService only runs after a lookup found an unpaid order of the chosen type. Both order paths
 * end in JumpToPay, which opens the payment screen with the URL returned by the server.
 */
package net.quabeno.nice.activity.service_old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.service.PayViewActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.OrderInfo;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.tsz.afinal.http.FinalHttp;
import net.tsz.afinal.http.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务下单第一步（服务类型）
 */
public class ServiceTypeActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup service_type;
	private ImageView title_left_img;
	private RadioButton one;
	private RadioButton two;
	private RadioButton three;
	private static final String TAG = "ServiceType";
	private Button btn_confirm_buy;
	private String ua;
	private String imei;
	private RadioGroup card;
	private OrderInfo currentOrderInfo;//当前查询到的订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_type);
		init();
		setListener();
		
	}
	
	private void init(){
		title_left_img    = (ImageView) findViewById(R.id.title_left_img);
		one               = (RadioButton) findViewById(R.id.one);
		two               = (RadioButton) findViewById(R.id.two);
		three             = (RadioButton) findViewById(R.id.three);
		btn_confirm_buy   = (Button) findViewById(R.id.btn_confirm_buy);
		// Stays disabled until the first order lookup answers, so the user can't buy before the
		// button label is known.
		btn_confirm_buy.setEnabled(false);
		service_type      = (RadioGroup) findViewById(R.id.service_type);
		// Checked before setListener attaches the change listener, so this does not trigger a
		// lookup; onResume does it instead.
		one.setChecked(true);
		GlobalParams.serviceType = 1;
	}
	
	@Override
	public void onResume() {//每次返回页面时刷新，判断是否有单了
		// Maps the stored type 1, 2 or 3 to the code matched in order names: type 2 picks index 1,
		// giving 3.
		chkService(new int[] {1, 3, 6}[GlobalParams.serviceType - 1]);//查看订单详情列表数据 
		super.onResume();
	}
	
	private void setListener(){
		title_left_img.setOnClickListener(this);
		btn_confirm_buy.setOnClickListener(this);
		
		//根据选择的类型。判断是否已经生成过这个类型的订单
		service_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		
				// Each branch stores the selection for PlaceOrder and looks up with the matching
				// code from onResume's table (1, 3, 6).
				switch (checkedId) {
				case R.id.one:
					GlobalParams.serviceType = 1;
					chkService(1);
					break;
				case R.id.two:
					GlobalParams.serviceType = 2;
					chkService(3);
					break;
				case R.id.three:
					GlobalParams.serviceType = 3;
					chkService(6);
					break;
				default:
					break;
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.btn_confirm_buy://点击  确认购买
			getIMEIinfo();
			ua = getUAinfo();
			// The label set by isExistService picks the path: "去付款" pays the found order, anything
			// else places a new one.
			String type = btn_confirm_buy.getText().toString();
			//当前已经有订单没付款，拿订单号去支付
			if("去付款".equals(type)){
				payService();
			}else{
				if(one.isChecked()||two.isChecked()||three.isChecked()){
					PlaceOrder();//下定单
				}else{
					Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}	
	}

	/**
	 * 拿去支付订单，让其付款
	 */
	private void payService() {
		String sign = MD5Utils.getSign();
		// Relies on currentOrderInfo set by isExistService; its number identifies which unpaid
		// order to pay.
		FinalHttp.get_static(UrlHelper.generateDefaultHostUrl("yes/yesOrderPay",
				UrlHelper.generateStringArrs("uid","num","imei","userua","sign"),
				UrlHelper.generateStringArrs(NiceUserInfo.getInstance().getUId()+"",currentOrderInfo.getNum()+"",imei,ua,sign)), 
				new MyAjaxCallBack(this, null, true) {
			@Override
			public void onPinBackground(JSONObject jObj) throws JSONException {
			}

			@Override
			public void onPSuccess(JSONObject t) {
				try {
					JumpToPay(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPFailure(JSONObject t) {
				try {
					Toast.makeText(ServiceTypeActivity.this,t.getString("r_c"),Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {e.printStackTrace();}
			}
		});
		
	}

	/**
	 * 下定单
	 */
	private void PlaceOrder() {
		String sign = MD5Utils.getSign();
		// Sends the raw selection 1 to 3 as service_type, not the 1, 3, 6 code used for lookups.
		FinalHttp.get_static(UrlHelper.generateDefaultHostUrl("yes/yesPay",
				UrlHelper.generateStringArrs("uid","service_type","imei","userua","sign"),
				UrlHelper.generateStringArrs(NiceUserInfo.getInstance().getUId()+"",GlobalParams.serviceType+"",imei,ua,sign)), 
				new MyAjaxCallBack(this, null, true) {
			@Override
			public void onPinBackground(JSONObject jObj) throws JSONException {
			}

			@Override
			public void onPSuccess(JSONObject t) {
				LogUtil.i(TAG, "onPSuccess:" + t);
				try {
					JumpToPay(t);//支付链接
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}

			@Override
			public void onPFailure(JSONObject t) {
				LogUtil.i(TAG, "onPFailure:" + t);
				try {
					Toast.makeText(ServiceTypeActivity.this,t.getString("r_c"),Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {e.printStackTrace();}
			}
		});
	}
	
	/**
	 * 跳转到支付链接
	 */
	private void JumpToPay(JSONObject t) throws JSONException {
		// On success the server's r_c field carries the payment URL; on failure the callbacks show
		// the same field as a message.
		String payUrl = t.getString("r_c");
		Intent payIntent = new Intent(this,PayViewActivity.class);
		payIntent.putExtra("payurl", payUrl);
		Log.i(TAG, "payUrl:"+payUrl);
		startActivity(payIntent);
	}

	
	/**
	 * 查看订单详情列表数据
	 * @param serviceType
	 */
	private void chkService(final int serviceType) {
		String sign = MD5Utils.getSign();
		FinalHttp.get_static(UrlHelper.generateDefaultHostUrl("yes/yesOrderDetailList",
				UrlHelper.generateStringArrs("uid","sign"),
				UrlHelper.generateStringArrs(NiceUserInfo.getInstance().getUId()+"",sign)), 
				new MyAjaxCallBack(this, null, true) {
			
			// Holds the list for this one request; onPinBackground replaces it with the parsed r_c
			// array, and the success and failure callbacks read it.
			List<OrderInfo> orderLists  = new ArrayList<OrderInfo>();
			
			@Override
			public void onPinBackground(JSONObject jObj) throws JSONException {
				LogUtil.i(TAG, "onPinBackground:" + jObj);
				String orderInfoList = jObj.getString("r_c");
				LogUtil.i("aa", orderInfoList);
			    orderLists = JSON.parseArray(orderInfoList, OrderInfo.class);
				}

			@Override
			public void onPSuccess(JSONObject t) {
				LogUtil.i(TAG, "onPSuccess:" + t);
				LogUtil.i(TAG, "onPSuccess:" + (orderLists!=null&&!orderLists.isEmpty()));
				isExistService(serviceType,orderLists);
			}

			@Override
			public void onPFailure(JSONObject t) {
				LogUtil.i(TAG, "onPFailure:" + t);
				// The button is refreshed even on failure, using whatever list this request holds,
				// then the list is emptied.
				isExistService(serviceType,orderLists);
				if(!orderLists.isEmpty()){
					orderLists.clear();
				}
				
				try {
					Toast.makeText(ServiceTypeActivity.this,t.getString("r_c"),Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {e.printStackTrace();}
			}
		});
	}
	
	/**
	 * 查看是否存在这个单号
	 * @param serviceType
	 * @param orderLists
	 * @return
	 */
	private String isExistService(int serviceType, List<OrderInfo> orderLists) {
		String num = null;
		LogUtil.i(TAG, "serviceType:" + serviceType);
		// Matching is by substring: code 3 matches any order name containing "3", and the first
		// one whose state is "1" wins and ends the scan.
		if(orderLists != null && !orderLists.isEmpty()){
			for (OrderInfo orderInfo : orderLists) {
				String name = orderInfo.getName();
				if(name.contains(serviceType+"")){
					if("1".equals(orderInfo.getState())){
						btn_confirm_buy.setEnabled(true);
						btn_confirm_buy.setText("去付款");
						currentOrderInfo = orderInfo;
						num = orderInfo.getNum();
						LogUtil.i(TAG, "chkService("+serviceType+")");
						LogUtil.i(TAG, "已经下过单了");
						return num;
					}
				}
			}
		}
		//没有该类型的待付款订单
		currentOrderInfo = null;
		// Reached when the list is null, empty or has no matching unpaid order; clearing
		// currentOrderInfo and relabelling sends the next confirm to PlaceOrder.
		btn_confirm_buy.setEnabled(true);
		btn_confirm_buy.setText("确认购买");
		return num;
	}
	
	private void getIMEIinfo() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Stored for the next order or pay request, which sends it as the imei parameter.
		imei = tm.getDeviceId();
	}

}
