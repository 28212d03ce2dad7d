/*
 * Final survey screen: four single-choice groups, an optional block of four text fields, and a
 * confirm button. The confirm button checks the answers, sends the shared answer map to the server
 * and moves on to RecommendFriendActivity. onCreate inflates the layout, binds the views and
 * attaches listeners, then resets GlobalParams.wjMap. Each group's listener writes a zero-based
 * option code into that map as the user picks. onClick checks the widgets themselves, adds the
 * typed answers and calls submitLossWeightWJ.
 */
package net.quabeno.nice.activity.reg_survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.RecommendFriendActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.StringUtil;
import net.quabeno.nice.utils.UrlHelper;

import org.apache.http.Header;
import org.json.JSONObject;

public class QuestionnaireAll extends BaseActivity implements View.OnClickListener {

	private static final String LOG_TAG = "QuestionnaireAll";

	private Button right_tv;
	private RadioGroup title_1;
	private RadioButton title_1_1;
	private RadioButton title_1_2;
	/**
	 * Holds the four extra EditTexts and is visible only while the second option of the first
	 * group is picked.
	 */
	private LinearLayout other_ll;
	private EditText title_1_3;
	private EditText title_1_4;
	private EditText title_1_5;
	private EditText title_1_6;

	private RadioGroup title_2;
	private RadioButton title_2_1;
	private RadioButton title_2_2;
	private RadioButton title_2_3;
	private RadioButton title_2_4;

	private RadioGroup title_3;
	private RadioButton title_3_1;
	private RadioButton title_3_2;
	private RadioButton title_3_3;
	private RadioButton title_3_4;

	private RadioGroup title_7;
	private RadioButton title_7_1;
	private RadioButton title_7_2;
	private RadioButton title_7_3;
	private RadioButton title_7_4;
	private RadioButton title_7_5;
	private RadioButton title_7_6;
	private RadioButton title_7_7;
	private RadioButton title_7_8;
	private RadioButton title_7_9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_all);
		init();
		setListener();
		// This runs after setListener, but the listeners fire only on user picks, so the map
		// exists before any of them writes. Clearing drops every key already in the shared map,
		// including any written by screens opened before this one.
		if(GlobalParams.wjMap == null){
			GlobalParams.wjMap = new HashMap<String, String>();
		}else{
			GlobalParams.wjMap.clear();
		}
	}

	private void init() {
		
		right_tv = (Button) findViewById(R.id.right_tv);

		title_1 = (RadioGroup) findViewById(R.id.title_1);
		title_1_1 = (RadioButton) findViewById(R.id.title_1_1);
		title_1_2 = (RadioButton) findViewById(R.id.title_1_2);

		other_ll = (LinearLayout) findViewById(R.id.other_ll);
		title_1_3 = (EditText) findViewById(R.id.title_1_3);
		title_1_4 = (EditText) findViewById(R.id.title_1_4);
		title_1_5 = (EditText) findViewById(R.id.title_1_5);
		title_1_6 = (EditText) findViewById(R.id.title_1_6);

		title_2 = (RadioGroup) findViewById(R.id.title_2);
		title_2_1 = (RadioButton) findViewById(R.id.title_2_1);
		title_2_2 = (RadioButton) findViewById(R.id.title_2_2);
		title_2_3 = (RadioButton) findViewById(R.id.title_2_3);
		title_2_4 = (RadioButton) findViewById(R.id.title_2_4);

		title_3 = (RadioGroup) findViewById(R.id.title_3);
		title_3_1 = (RadioButton) findViewById(R.id.title_3_1);
		title_3_2 = (RadioButton) findViewById(R.id.title_3_2);
		title_3_3 = (RadioButton) findViewById(R.id.title_3_3);
		title_3_4 = (RadioButton) findViewById(R.id.title_3_4);

		title_7 = (RadioGroup) findViewById(R.id.title_7);
		title_7_1 = (RadioButton) findViewById(R.id.title_7_1);
		title_7_2 = (RadioButton) findViewById(R.id.title_7_2);
		title_7_3 = (RadioButton) findViewById(R.id.title_7_3);
		title_7_4 = (RadioButton) findViewById(R.id.title_7_4);
		title_7_5 = (RadioButton) findViewById(R.id.title_7_5);
		title_7_6 = (RadioButton) findViewById(R.id.title_7_6);
		title_7_7 = (RadioButton) findViewById(R.id.title_7_7);
		title_7_8 = (RadioButton) findViewById(R.id.title_7_8);
		title_7_9 = (RadioButton) findViewById(R.id.title_7_9);
	}

	private void setListener() {

		right_tv.setOnClickListener(this);

		/*title_1*/
		title_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first option records "0" and collapses the extra fields, hiding the keyboard
				// that may have been serving them. The second records "1" and reveals them. The
				// typed values are not stored here; onClick reads and checks them.
				switch (checkedId) {
				case R.id.title_1_1:
					hideKeyBoard();
					other_ll.setVisibility(View.GONE);
					GlobalParams.wjMap.put("title_1", "0");
					break;
				case R.id.title_1_2:
					other_ll.setVisibility(View.VISIBLE);
					GlobalParams.wjMap.put("title_1", "1");
					break;

				default:
					break;
				}
			}
		});

		/*title_2*/
		title_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Option n of this group (1 to 4) is stored as the string n-1. For example,
				// picking title_2_3 puts "title_2" -> "2".
				switch (checkedId) {
				case R.id.title_2_1:
			        GlobalParams.wjMap.put("title_2", "0");
					break;
				case R.id.title_2_2:
			        GlobalParams.wjMap.put("title_2", "1");
					break;
				case R.id.title_2_3:
			        GlobalParams.wjMap.put("title_2", "2");
					break;
				case R.id.title_2_4:
			        GlobalParams.wjMap.put("title_2", "3");
					break;
				default:
					break;
				}
			}
		});

		/*title_3*/
		title_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same zero-based coding as the second group, under key title_3.
				switch (checkedId) {
				case R.id.title_3_1:
					GlobalParams.wjMap.put("title_3", "0");
					break;
				case R.id.title_3_2:
					GlobalParams.wjMap.put("title_3", "1");
					break;
				case R.id.title_3_3:
					GlobalParams.wjMap.put("title_3", "2");
					break;
				case R.id.title_3_4:
					GlobalParams.wjMap.put("title_3", "3");
					break;
				default:
					break;
				}
			}
		});

		/*title_7*/
		title_7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Nine options are coded "0" to "8" and stored under key title_4, not title_7.
				// QuestionnaireFourth writes that same key, so whichever of the two picks happened
				// last is the value in the map when it is serialized.
				switch (checkedId) {
				case R.id.title_7_1:
					GlobalParams.wjMap.put("title_4", "0");
					break;
				case R.id.title_7_2:
					GlobalParams.wjMap.put("title_4", "1");
					break;
				case R.id.title_7_3:
					GlobalParams.wjMap.put("title_4", "2");
					break;
				case R.id.title_7_4:
					GlobalParams.wjMap.put("title_4", "3");
					break;
				case R.id.title_7_5:
					GlobalParams.wjMap.put("title_4", "4");
					break;
				case R.id.title_7_6:
					GlobalParams.wjMap.put("title_4", "5");
					break;
				case R.id.title_7_7:
					GlobalParams.wjMap.put("title_4", "6");
					break;
				case R.id.title_7_8:
					GlobalParams.wjMap.put("title_4", "7");
					break;
				case R.id.title_7_9:
					GlobalParams.wjMap.put("title_4", "8");
					break;
				
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		hideKeyBoard();
		switch (v.getId()) {

		case R.id.right_tv:// 确定
			// Each group counts as answered only when one of its RadioButtons is checked on
			// screen; the map is not consulted. The first unanswered group stops the click with a
			// toast, before any text field is read.
			if (!title_1_1.isChecked() && !title_1_2.isChecked()) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!title_2_1.isChecked() && !title_2_2.isChecked()
					&& !title_2_3.isChecked() && !title_2_4.isChecked()) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!title_3_1.isChecked() && !title_3_4.isChecked()
					&& !title_3_2.isChecked() && !title_3_3.isChecked()) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!title_7_1.isChecked() && !title_7_2.isChecked()
					&& !title_7_3.isChecked() && !title_7_4.isChecked()
					&& !title_7_5.isChecked() && !title_7_6.isChecked()
					&& !title_7_7.isChecked() && !title_7_8.isChecked()
					&& !title_7_9.isChecked()) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}

			if (title_1_1.isChecked()) {
				hideKeyBoard();
			}
			// With the second option, all four trimmed fields must be non-empty and the phone
			// number must pass StringUtil.isMobileNO. Either failure returns before anything is
			// stored or sent.
			if (title_1_2.isChecked()) {
				String otherTel = title_1_3.getText().toString().trim();
				String otherWeight = title_1_4.getText().toString().trim();
				String otherHeight = title_1_5.getText().toString().trim();
				String otherAge = title_1_6.getText().toString().trim();
				if (TextUtils.isEmpty(otherTel) || TextUtils.isEmpty(otherHeight)
						|| TextUtils.isEmpty(otherWeight)
						|| TextUtils.isEmpty(otherAge)) {
					Toast.makeText(this, "请填写完整的信息", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!StringUtil.isMobileNO(otherTel)) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Keys go in the order tel, age, height, weight, which differs from the EditText
				// order (title_1_4 weight, title_1_5 height, title_1_6 age). For example, the age
				// typed in title_1_6 is sent as title_1_1. When the first option is picked, these
				// four keys are not written.
				GlobalParams.wjMap.put("title_1_0", otherTel);
				GlobalParams.wjMap.put("title_1_1", otherAge);
				GlobalParams.wjMap.put("title_1_2", otherHeight);
				GlobalParams.wjMap.put("title_1_3", otherWeight);
			}
			// The request is asynchronous and its result is only logged, so the next screen opens
			// at once whether or not the upload succeeds.
			submitLossWeightWJ(3);
			startActivity(new Intent(QuestionnaireAll.this,
					RecommendFriendActivity.class));

			break;

		default:
			break;
		}
	}

	/**
	 * Sends the survey as a GET with three parameters: type, the current user's uid from
	 * NiceUserInfo, and content, the JSON text of GlobalParams.wjMap. Every map value is a String,
	 * so content looks like {"title_1":"0","title_2":"2",...}, with key order following HashMap
	 * iteration. The content string is built before the request is queued, so later edits to the
	 * map do not change what is sent.
	 */
	public static void submitLossWeightWJ(int type) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("content", new JSONObject(GlobalParams.wjMap).toString());

		LogUtil.i(LOG_TAG, "Uid:" + NiceUserInfo.getInstance().getUId());
		LogUtil.i(LOG_TAG, "content:"
				+ new JSONObject(GlobalParams.wjMap).toString());
		LogUtil.i(LOG_TAG, String.valueOf(type));

		// UrlHelper.getAbsoluteUrl turns the relative path into the full URL. All four callbacks
		// only log, so a failed request is neither retried nor shown to the user.
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl("NewsApp/newFatWj"),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						 super.onStart();
						LogUtil.i(LOG_TAG, "submitLossWeightWJ:onStart");
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							String content) {
						LogUtil.i(LOG_TAG, "submitLossWeightWJ->onSuccess:"
								+ content);
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] responseBody, Throwable error) {
						LogUtil.i(LOG_TAG, "submitLossWeightWJ:onFailure");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LogUtil.i(LOG_TAG, "submitLossWeightWJ:onFinish");
					}
				});
	}
}
