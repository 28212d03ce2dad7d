/*
 * Last question page: reads an optional free-text answer, stores it under "other_6" in the shared
 * chooseCourse map or removes that key when blank, and sends the whole map as one GET request.
 * createParams flattens the map, expanding each list-valued "[]" key into repeated parameters, and
 * uid and sign are then appended. The response goes to parseSubmitJson, which on result code
 * 2000000 opens the success page and clears the map.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.NiceConstants;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCurriculum_306 extends BaseActivity {
	private static final String LOG_TAG = "SelectCurriculum_306";
	private EditText et_other_6;
	/**
	 * Handle of the latest submission, kept so another press of next can cancel a request that has
	 * not finished.
	 */
	private RequestHandle submitHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_306);
		et_other_6 = (EditText) findViewById(R.id.et_other_6);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			startActivity(new Intent(this, SelectCurriculum_305.class));
			finish();
			break;
		case R.id.tv_next:
			String other6 = et_other_6.getText().toString().trim();
			// Removing the key on blank input keeps an earlier non-empty answer from being sent.
			if (other6.length() == 0) {
				if (NiceConstants.chooseCourse.containsKey("other_6")) {
					NiceConstants.chooseCourse.remove("other_6");
				}
			} else {
				NiceConstants.chooseCourse.put("other_6", other6);
			}
			submitForm();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SelectCurriculum_305.class));
		finish();
		super.onBackPressed();
	}

	/**
	 * 提交表单
	 */
	private void submitForm() {
		// 没有完成则取消
		if (null != submitHandle && !submitHandle.isFinished()) {
			submitHandle.cancel(true);
		}

		RequestParams params = createParams();
		params.add("uid", NiceUserInfo.getInstance().getUId());
		params.add("sign", MD5Utils.getSign());

		String url = UrlHelper.getAbsoluteUrl("yes/saveLessonInfo");
		LogUtil.i(LOG_TAG, "params:" + params);
		LogUtil.i(LOG_TAG, "url:" + url);
		// onStart and onFinish show and hide the progress indicator around the request; onFailure
		// only shows a toast and leaves the map as it is, so the user can press next again.
		submitHandle = AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgress();
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "submitForm:content" + content);
						parseSubmitJson(content);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						Toast.makeText(SelectCurriculum_306.this, "网络不给力哦...",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						hideProgress();
						super.onFinish();
					}
				});
	}

	private void parseSubmitJson(String jsonStr) {
		LogUtil.i(LOG_TAG, "parseSubmitJson:" + jsonStr);
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// Only code 2000000 leaves this page; in every case that parses, the server's r_c text
			// is shown. A body that is not JSON or lacks these keys ends in the catch and only
			// prints the trace.
			if (jObject.getInt("r_e") == 2000000) {
				// 提交成功,跳转至提交成功页面
				startActivity(new Intent(this, SelectCurriculum_307.class));
				
				//本地数据清空
				NiceConstants.chooseCourse.clear(); 
				
				finish();
			}
			Toast.makeText(this, jObject.getString("r_c"),
					Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private RequestParams createParams() {
		RequestParams params = new RequestParams();
		Set<String> keySet = NiceConstants.chooseCourse.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Keys listed here hold ArrayList values and go through addParams; every other key
			// must hold a String, since it is cast to one.
			if("nice_target[]".equals(key))
				addParams(params, "nice_target[]");
			else if("work_type[]".equals(key))
				addParams(params, "work_type[]");
			else if ("food_10[]".equals(key))
				addParams(params, "food_10[]");
			else if ("sport_4[]".equals(key))
				addParams(params, "sport_4[]");
			else if ("sport_5[]".equals(key))
				addParams(params, "sport_5[]");
			else if ("sport_6[]".equals(key))
				addParams(params, "sport_6[]");
			else if ("sport_7[]".equals(key))
				addParams(params, "sport_7[]");
			else if ("mental_5[]".equals(key))
				addParams(params, "mental_5[]");
			else if ("other_2[]".equals(key))
				addParams(params, "other_2[]");
			else if ("other_5[]".equals(key))
				addParams(params, "other_5[]");
			else
				params.add(key, (String) NiceConstants.chooseCourse.get(key));
		}
		return params;
	}

	/**
	 * 添加数组到参数
	 */
	@SuppressWarnings("unchecked")
	private void addParams(RequestParams params, String key) {
		// Each list element becomes its own parameter under the same key, so other_5[] holding "1"
		// and "3" yields other_5[]=1 and other_5[]=3; a missing or empty list adds nothing.
		ArrayList<String> arrayList = (ArrayList<String>) NiceConstants.chooseCourse.get(key);
		if (null != arrayList && !arrayList.isEmpty()) {
			for (int i = 0; i < arrayList.size(); i++) {
				params.add(key, arrayList.get(i));
			}
		}
	}

}
