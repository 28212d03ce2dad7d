/*
 * Shows the user's points and K coin balance and sends an entered amount to be exchanged. User
 * info comes from yes/yesGetUserInfo on view creation, on each resume, after an exchange answered
 * with code 200000, and through the static reload. The reply updates the NiceUserInfo singleton
 * and then the two static text views. Exchanges go to yes/exchangeK, one at a time. The loading
 * view shows meanwhile, and a network failure shows the failed view and a toast.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.HowToPlayKBActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PkExchangeFragment extends Fragment implements View.OnClickListener{
	private final static String LOG_TAG = "PkExchangeFragment";
	private Context tContext;
	private View tView;
	private EditText etExchangeKb;
	/**
	 * Static so that the static getUserInfo chain can write to them without an instance; init sets
	 * them and onDestroyView clears them.
	 */
	private static TextView tvMyScore,tvMyKb;
	/** Failed user-info requests in a row since the last resume; retries stop at three. */
	private static int failures;
	private Button exChangeBtn;
	/**
	 * Tracks the one exchange request allowed in flight.
	 */
	private RequestHandle exChangeHandle;
	private TextView howToPay;
	private View loadingView;
	private View loadFailedView;
	
	@Override
	public void onAttach(Activity activity){
		this.tContext=activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tView = inflater.inflate(R.layout.home_activity_pk_exchange_layout, null);
		// Runs before init, but the views are assigned in this same call. Together with onResume,
		// this starts two user-info requests when the fragment first appears.
		getUserInfo();
		init();
		return tView;
	}
	
	@Override
	public void onResume(){
		// Resetting here gives each resume three attempts. failures counts 1 and 2 with a retry
		// each, and stops at 3. It is not reset elsewhere, so failures from reload and exchange
		// refetches use the same budget.
		failures = 0;
		getUserInfo();
		super.onResume();
	}
	
	@Override
	public void onDestroyView(){
		// the static views must not keep this view and its activity once it is gone
		tvMyScore = null;
		tvMyKb = null;
		super.onDestroyView();
	}
	
	/**
	 * Lets other code refresh the balances without an instance. It runs the same request and
	 * shares the failure counter.
	 */
	public static void reload(){
		getUserInfo();
	}
	
	private void init() {
		this.loadingView=tView.findViewById(R.id.include_loading);
		this.loadFailedView=tView.findViewById(R.id.include_loading_failed);
		etExchangeKb=(EditText) tView.findViewById(R.id.pk_et_exchange_kb);
		tvMyScore=(TextView) tView.findViewById(R.id.pk_my_score);
		tvMyKb=(TextView) tView.findViewById(R.id.pk_my_kb);
		exChangeBtn=(Button) tView.findViewById(R.id.pk_btn_exchange_kb);
		exChangeBtn.setOnClickListener(this);
		howToPay=(TextView) tView.findViewById(R.id.pk_how_to_pay);
		howToPay.setOnClickListener(this);
	}
	
	private void submitExchange(String num){
		// A second tap while an exchange runs gets a toast. The amount is sent as typed (trimmed);
		// whether it is valid is left to the server's reply.
		if(exChangeHandle != null && !exChangeHandle.isFinished()){
			Toast.makeText(tContext, "正在提交,请稍后...", Toast.LENGTH_SHORT).show();
			return;
		}else{
			RequestParams params = new RequestParams();
			params.put("uid", NiceUserInfo.getInstance().getUId());
			params.put("coin", num);
			params.put("sign", MD5Utils.getSign());
			String url = UrlHelper.getAbsoluteUrl("yes/exchangeK");
			LogUtil.i(LOG_TAG,""+params);
			LogUtil.i(LOG_TAG, url);
			
			exChangeHandle = AsyncHttpRequestUtil.get(url, params, new  AsyncHttpResponseHandler(){
				@Override
				public void onStart(){
					LogUtil.i(LOG_TAG, "submitExchange->onStart");
					loadingView.setVisibility(View.VISIBLE);
					loadFailedView.setVisibility(View.GONE);
					super.onStart();
				}

				@Override
				public void onFinish(){
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.GONE);
					LogUtil.i(LOG_TAG, "submitExchange->onFinish");
					super.onFinish();
				}
				@Override
				public void onSuccess(int statusCode,String content){
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.GONE);
					LogUtil.i(LOG_TAG, "submitExchange->onSuccess:content"+content);
					// The input is cleared on any HTTP success before the reply is parsed, so it
					// also empties when the server rejects the exchange.
					etExchangeKb.setText("");
					parseExchangeJson(content);
				}
				@Override
				public void onFailure(Throwable error,String content){
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
					Toast.makeText(tContext, "网络不给力哦...", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * The r_c message is shown for success and rejection alike. Code 200000 also refetches the
	 * user info so the new balances appear. A JSON error prints a stack trace and shows no toast.
	 */
	private void parseExchangeJson(String jsonStr){
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonStr);
			int rCode = jObject.getInt("r_e");
			String rContent = jObject.getString("r_c");
			if(rCode==200000){
				getUserInfo();
			}
			Toast.makeText(tContext, rContent, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * No handle is kept, so these requests can overlap. A failure retries at once until failures
	 * reaches 3.
	 */
	private static void getUserInfo(){
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());
		String url = UrlHelper.getAbsoluteUrl("yes/yesGetUserInfo");
		LogUtil.e(LOG_TAG,"params:"+params);
		LogUtil.e(LOG_TAG,"url:"+url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler(){
			 	@Override
			 	public void onStart(){
			 		super.onStart();
			 		LogUtil.i(LOG_TAG, "getUserInfo->onStart");
			 	}
			 	@Override
				public void onSuccess(int statusCode, String content) {
					parseUserJson(content);
					LogUtil.i(LOG_TAG, "getUserInfo->onSuccess"+content);
				}
			 	@Override
			 	public void onFailure(int statusCode, Throwable error,
			 			String content) {
			 		if (++failures < 3) {
			 			getUserInfo();
			 		}
			 	}
			 	@Override
			 	public void onFinish(){
			 		LogUtil.e(LOG_TAG, "getUserInfo->onFinish");
			 		super.onFinish();
			 	}
			});
	}
	
	/**
	 * r_e is read as a string and compared with "0"; any other code leaves the singleton and the
	 * views unchanged. Fields go into the singleton before the views are touched, so it holds the
	 * new values even when the views are gone. The generic catch also covers setViewsData meeting
	 * null views after onDestroyView.
	 */
	private static void parseUserJson(String string) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(string);
			String rCode = jObject.getString("r_e");
			if ("0".equals(rCode)) {
				NiceUserInfo userInfo = NiceUserInfo.getInstance();
				JSONObject rContent = jObject.getJSONObject("r_c");
				userInfo.setTaskNum(rContent.getInt("task_num"));
				userInfo.setCoin(rContent.getString("coin"));
				userInfo.setHead_pic(rContent.getString("head_pic"));
				userInfo.setDeclaration(rContent.getString("declaration"));
				userInfo.setGender(rContent.getString("gender"));
				userInfo.setHeight(rContent.getString("height"));
				userInfo.setWeight(rContent.getString("weight"));
				userInfo.setBirthday(rContent.getString("birthday"));
				userInfo.setTelephone(rContent.getString("telephone"));
				userInfo.setIntegral(rContent.getString("integral"));
				setViewsData(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs both views set by init. An integral of "120" shows as 我的积分：120分.
	 */
	private static void setViewsData(NiceUserInfo userInfo){
		tvMyKb.setText("");
		tvMyScore.setText("");
		tvMyScore.setText("我的积分："+userInfo.getIntegral()+"分");
		tvMyKb.setText("我的K币："+userInfo.getCoin()+"个");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pk_btn_exchange_kb:
			String num=etExchangeKb.getText().toString().trim();
			// Input made only of spaces trims to empty and gets the same toast.
			if(TextUtils.isEmpty(num)){
				Toast.makeText(tContext, "输入不能为空...", Toast.LENGTH_SHORT).show();
			}else{
				submitExchange(num);
			}
			break;
		case R.id.pk_how_to_pay:
			Intent intent=new Intent(tContext,HowToPlayKBActivity.class);
			startActivity(intent);
			break;
		}
	}
}
