/*
 * Collects the first step of a course choice: sex, birthday, body measurements, target weight and
 * two checkbox groups. All of it is written into the static map NiceConstants.chooseCourse, which
 * the following steps share. onCreate binds the views and attaches every listener before
 * setEditText and setViewsData prefill them, because prefilling checks boxes and radio buttons
 * through those same listeners. Values already in the map take precedence over the user profile,
 * so coming back to this screen shows the earlier input. The next button validates with
 * chkEditText, then opens SelectCurriculum_010 and finishes this activity.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.service.MyYesActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.NiceConstants;
import net.quabeno.nice.utils.StringUtil;

public class SelectCurriculum_001 extends BaseActivity implements
		DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {

	private static final String LOG_TAG = "SelectCurriculum_01";
	/**
	 * Map key for the body-target group, kept as an ArrayList<String> of the checked box labels;
	 * the label text itself is the stored value.
	 */
	private static final String TARGET = "nice_target[]";
	/**
	 * Map key for the work-type group, kept the same way as TARGET, but with no limit on how many
	 * labels it may hold.
	 */
	private static final String WORK = "work_type[]";

	private EditText et_height;
	private EditText et_current_weight;
	private EditText et_hips;
	private EditText et_arm;
	private EditText et_thigh;
	private EditText et_bust;
	private EditText et_calf;
	private EditText et_waist;
	private EditText et_target_weight;
	private RadioGroup radioGroupSex;
	private Button etBirthday;
	/**
	 * Built once in setViewsData and moved by onDateSet, so each new opening starts at the last
	 * chosen date.
	 */
	private DatePickerDialog datePickerDialog;

	/**
	 * Ids of every checkbox that onCheckedChanged handles: the first ten belong to the target
	 * group and the rest to the work group. setChkBox also scans this array to find a box by its
	 * label.
	 */
	private int[] cbs = { R.id.cb_nice_target_feng_xiong,
			R.id.cb_nice_target_shou_lian, R.id.cb_nice_target_shou_bi,
			R.id.cb_nice_target_shou_xiong, R.id.cb_nice_target_shou_bei,
			R.id.cb_nice_target_shou_yao_fu, R.id.cb_nice_target_shou_tun,
			R.id.cb_nice_target_shou_da_tui, R.id.cb_nice_target_shou_xiao_tui,
			R.id.cb_nice_target_ji_rou_tui, R.id.cb_work_type_new_ma_ma,
			R.id.cb_work_type_new_student, R.id.cb_work_type_ban_gong,
			R.id.cb_work_type_jiu_zhan, R.id.cb_work_type_ying_chou,
			R.id.cb_work_type_jia_ban };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_first);
		initViews();
		setListener();
		setEditText();
		setViewsData();
	}

	private void initViews() {
		etBirthday = (Button) findViewById(R.id.et_birthday);
		radioGroupSex = (RadioGroup) findViewById(R.id.radioGroup_sex);
		et_height = (EditText) findViewById(R.id.et_height);
		et_current_weight = (EditText) findViewById(R.id.et_current_weight);
		et_bust = (EditText) findViewById(R.id.et_bust);
		et_waist = (EditText) findViewById(R.id.et_waist);
		et_hips = (EditText) findViewById(R.id.et_hips);
		et_arm = (EditText) findViewById(R.id.et_arm);
		et_thigh = (EditText) findViewById(R.id.et_thigh);
		et_calf = (EditText) findViewById(R.id.et_calf);
		et_target_weight = (EditText) findViewById(R.id.et_target_weight);

		// Every box shares this activity as its listener, and onCheckedChanged tells the two
		// groups apart by id.
		for (int i = 0; i < cbs.length; i++) {
			CheckBox s = (CheckBox) findViewById(cbs[i]);
			s.setOnCheckedChangeListener(this);
		}
	}

	private void setListener() {

		// 选择性别
		radioGroupSex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Man is stored as "0" and lady as "1"; any other id leaves the stored
						// value unchanged.
						if (checkedId == R.id.radio_man) {
							NiceConstants.chooseCourse.put("sex", "0");
						} else if (checkedId == R.id.radio_lady) {
							NiceConstants.chooseCourse.put("sex", "1");
						}
					}
				});
	}

	private void setViewsData() {
		NiceUserInfo userInfo = NiceUserInfo.getInstance();
		// 性别
		etBirthday.setText(userInfo.getBirthday());
		String sex = userInfo.getGender();
		// Only the exact text "男" selects the man button; null or any other gender falls to lady.
		// check() also fires the listener from setListener, which writes the same value again.
		if ("男".equals(sex)) {
			radioGroupSex.check(R.id.radio_man);
			NiceConstants.chooseCourse.put("sex", "0");
		} else {
			radioGroupSex.check(R.id.radio_lady);
			NiceConstants.chooseCourse.put("sex", "1");
		}
		// 出生日期赋值
		String birthday = userInfo.getBirthday();
		String[] bDay = null;
		// The birthday is expected as year, month and day joined by dashes. For example,
		// "1990-05-20" splits into 1990, 5 and 20, and the dialog gets month 4 because
		// DatePickerDialog months start at 0.
		if (birthday != null && birthday.contains("-")) {
			bDay = birthday.split("-");
			NiceConstants.chooseCourse.put("birthday", birthday);
		}
		if (bDay != null) {
			int year = Integer.parseInt(bDay[0]);
			int month = Integer.parseInt(bDay[1]);
			int day = Integer.parseInt(bDay[2]);
			datePickerDialog = new DatePickerDialog(SelectCurriculum_001.this,
					this, year, month - 1, day);
		} else {
			// 默认时间为当前时间的前一年
			Calendar calendar = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog(SelectCurriculum_001.this,
					this, calendar.get(Calendar.YEAR) - 1,
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The month arrives 0-based and is shifted back, with no zero padding, so 1990, 4, 3
		// becomes "1990-5-3".
		String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		etBirthday.setText(birthday);
		NiceConstants.chooseCourse.put("birthday", birthday);
		datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both groups go through chkBoxSelect, and only the list key differs.
		switch (buttonView.getId()) {
		case R.id.cb_nice_target_feng_xiong:
		case R.id.cb_nice_target_shou_lian:
		case R.id.cb_nice_target_shou_bi:
		case R.id.cb_nice_target_shou_xiong:
		case R.id.cb_nice_target_shou_bei:
		case R.id.cb_nice_target_shou_yao_fu:
		case R.id.cb_nice_target_shou_tun:
		case R.id.cb_nice_target_shou_da_tui:
		case R.id.cb_nice_target_shou_xiao_tui:
		case R.id.cb_nice_target_ji_rou_tui:
			chkBoxSelect(buttonView, isChecked, TARGET);
			break;
		case R.id.cb_work_type_new_ma_ma:
		case R.id.cb_work_type_new_student:
		case R.id.cb_work_type_ban_gong:
		case R.id.cb_work_type_jiu_zhan:
		case R.id.cb_work_type_ying_chou:
		case R.id.cb_work_type_jia_ban:
			chkBoxSelect(buttonView, isChecked, WORK);
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps the list under key in step with one box. Unchecking removes the first entry equal to
	 * the box label; checking appends the label once. The list is created on the first check and
	 * put into the shared map.
	 */
	private void chkBoxSelect(CompoundButton buttonView, boolean isChecked,
			String key) {
		if (!isChecked) {
			ArrayList<String> checkedTexts = (ArrayList<String>) NiceConstants.chooseCourse
					.get(key);
			String text = buttonView.getText().toString();
			// Removes at most one entry; a label is never listed twice because the add path tests
			// contains first.
			for (int i = 0; i < checkedTexts.size(); i++) {
				String item = checkedTexts.get(i);
				if (text.equals(item)) {
					checkedTexts.remove(i);
					return;
				}
			}
			return;
		}
		ArrayList<String> checkedTexts = (ArrayList<String>) NiceConstants.chooseCourse
				.get(key);
		if (checkedTexts == null) {
			checkedTexts = new ArrayList<String>();
			NiceConstants.chooseCourse.put(key, checkedTexts);
		}
		// 目标一组最多只能选两项
		if (TARGET.equals(key) && checkedTexts.size() >= 2
				&& !checkedTexts.contains(buttonView.getText().toString())) {
			Toast.makeText(SelectCurriculum_001.this,
					"这一组最多只能选择两项哦！", Toast.LENGTH_SHORT).show();
			buttonView.setChecked(false);
		} else if (!checkedTexts.contains(buttonView.getText().toString())) {
			checkedTexts.add(buttonView.getText().toString());
		}
	}

	/**
	 * Handles the back title, the birthday button and the next button; any other view does
	 * nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {

		case R.id.tv_title_back_select_c_01:
			Intent backIntent = new Intent(SelectCurriculum_001.this,
					MyYesActivity.class);
			// With CLEAR_TOP, an existing MyYesActivity in the task is brought forward and the
			// activities above it are closed; this one then finishes as well.
			backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backIntent);
			finish();

			break;

		case R.id.et_birthday:
			// The dialog exists by now, because setViewsData builds it in onCreate on both
			// branches.
			datePickerDialog.show();
			break;

		case R.id.tv_next_curriculum_01:
			// On success this screen finishes, so the next step has to start it again to come
			// back; the map keeps what was entered.
			if (chkEditText()) {
				startActivity(new Intent(SelectCurriculum_001.this,
						SelectCurriculum_010.class));
				finish();
				LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
				return;
			} else {
				// The field-specific message was already set by chkEditText; this toast only
				// signals that something failed.
				Toast.makeText(SelectCurriculum_001.this, "输入有误，请检查...",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent(SelectCurriculum_001.this,
				MyYesActivity.class);
		backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(backIntent);
		// super then closes this activity after the new one has been started.
		super.onBackPressed();
	}

	/**
	 * 校验输入的身体数据，有效的值写入选课参数，出错时在对应输入框上提示
	 * 
	 * @return 全部有效时返回 true
	 */
	private boolean chkEditText() {
		// Checks run in a fixed order and stop at the first bad field, so only that field shows an
		// error. Text that is no number fails the range check of its field.
		boolean result = false;
		String chkStr = "";
		// 臀围
		chkStr = et_hips.getText().toString().trim();
		// Optional field: empty text passes and writes nothing, so a value left in the map from an
		// earlier visit stays. A number such as "95" passes the 40 to 200 check and is stored as
		// "95.0".
		if ("".equals(chkStr)
				|| !(StringUtil.toNumber(chkStr) < 40
						|| Double.parseDouble(chkStr) > 200)) {
			if (!"".equals(chkStr) && Double.parseDouble(chkStr) > 40
					&& Double.parseDouble(chkStr) < 200) {
				NiceConstants.chooseCourse.put("hips", String.valueOf(Double
						.parseDouble(chkStr)));
			}
		} else {
			et_hips.setError("臀围范围在40cm-200cm之间有效!");
			return result;
		}
		// 身高
		chkStr = et_height.getText().toString().trim();
		// Required field: empty text sets an error and stops. "170" lies within 120 to 220 and is
		// stored as "170.0".
		if (!chkStr(chkStr)) {
			et_height.setError("身高不能为空!");
			return result;
		} else if (StringUtil.toNumber(chkStr) < 120
				|| Double.parseDouble(chkStr) > 220) {
			et_height.setError("身高范围在120cm-220cm之间有效!");
			return result;
		} else {
			NiceConstants.chooseCourse.put("height",
					String.valueOf(Double.parseDouble(chkStr)));
		}
		// 手臂
		chkStr = et_arm.getText().toString().trim();
		// Optional, like hips, but with a 20 to 100 range.
		if ("".equals(chkStr)
				|| !(StringUtil.toNumber(chkStr) < 20 || Double
						.parseDouble(chkStr) > 100)) {
			if (!"".equals(chkStr) && Double.parseDouble(chkStr) > 20
					&& Double.parseDouble(chkStr) < 100) {
				NiceConstants.chooseCourse.put("arm", String.valueOf(Double
						.parseDouble(chkStr)));
			}
		} else {
			et_arm.setError("手臂围范围在20cm-100cm之间有效!");
			return result;
		}
		// 体重
		chkStr = et_current_weight.getText().toString().trim();
		// Current weight must pass here, between 30 and 200, because the target-weight check at
		// the end parses this field again to compare.
		if (!chkStr(chkStr)) {
			et_current_weight.setError("体重不能为空!");
			return result;
		} else if (StringUtil.toNumber(chkStr) < 30
				|| Double.parseDouble(chkStr) > 200) {
			et_current_weight.setError("体重范围在30kg-200kg之间有效!");
			return result;
		} else {
			NiceConstants.chooseCourse.put("current_weight",
					String.valueOf(Double.parseDouble(chkStr)));
		}
		// 大腿围
		chkStr = et_thigh.getText().toString().trim();
		// Optional, 20 to 100, following the same pattern as arm.
		if ("".equals(chkStr)
				|| !(StringUtil.toNumber(chkStr) < 20 || Double
						.parseDouble(chkStr) > 100)) {
			if (!"".equals(chkStr) && Double.parseDouble(chkStr) > 20
					&& Double.parseDouble(chkStr) < 100) {
				NiceConstants.chooseCourse.put("thigh", String.valueOf(Double
						.parseDouble(chkStr)));
			}
		} else {
			et_thigh.setError("大腿围范围在20cm-100cm之间有效!");
			return result;
		}

		// 胸围
		chkStr = et_bust.getText().toString().trim();
		// Optional, 40 to 200, following the same pattern as hips.
		if ("".equals(chkStr)
				|| !(StringUtil.toNumber(chkStr) < 40 || Double
						.parseDouble(chkStr) > 200)) {
			if (!"".equals(chkStr) && Double.parseDouble(chkStr) > 40
					&& Double.parseDouble(chkStr) < 200) {
				NiceConstants.chooseCourse.put("bust", String.valueOf(Double
						.parseDouble(chkStr)));
			}
		} else {
			et_bust.setError("胸围范围在40cm-200cm之间有效!");
			return result;
		}

		// 小腿围
		chkStr = et_calf.getText().toString().trim();
		// Optional, 20 to 100, following the same pattern as arm.
		if ("".equals(chkStr)
				|| !(StringUtil.toNumber(chkStr) < 20 || Double
						.parseDouble(chkStr) > 100)) {
			if (!"".equals(chkStr) && Double.parseDouble(chkStr) > 20
					&& Double.parseDouble(chkStr) < 100) {
				NiceConstants.chooseCourse.put("calf", String.valueOf(Double
						.parseDouble(chkStr)));
			}
		} else {
			et_calf.setError("小腿围范围在20cm-100cm之间有效!");
			return result;
		}
		// 腰围
		chkStr = et_waist.getText().toString().trim();
		// Optional, 40 to 200, following the same pattern as hips.
		if ("".equals(chkStr)
				|| !(StringUtil.toNumber(chkStr) < 40 || Double
						.parseDouble(chkStr) > 200)) {
			if (!"".equals(chkStr) && Double.parseDouble(chkStr) > 40
					&& Double.parseDouble(chkStr) < 200) {
				NiceConstants.chooseCourse.put("waist", String.valueOf(Double
						.parseDouble(chkStr)));
			}
		} else {
			et_waist.setError("腰围范围在40cm-200cm之间有效!");
			return result;
		}
		// 目标体重
		chkStr = et_target_weight.getText().toString().trim();
		// Required, accepted from 40 to 200 and strictly below the current weight. With a weight
		// of 60, a target of 60 is refused and 55 is stored as "55.0".
		if (!chkStr(chkStr)) {
			et_target_weight.setError("目标体重不能为空!");
			return result;
		} else if (StringUtil.toNumber(chkStr) < 40
				|| Double.parseDouble(chkStr) > 200) {
			et_target_weight.setError("减重目标范围在30kg-200kg之间有效!");
			return result;
		} else {
			// The weight text was already parsed without error during its own check above, so
			// parsing it again here succeeds.
			if (Double.parseDouble(chkStr) >= Double
					.parseDouble(et_current_weight.getText().toString().trim())) {
				et_target_weight.setError("减重目标应该小于当前体重!");
				return result;
			}
			NiceConstants.chooseCourse.put("target_weight",
					String.valueOf(Double.parseDouble(chkStr)));
		}
		result = true;

		return result;
	}

	/**
	 * Only null or zero length fails; callers trim first, so text of spaces alone also counts as
	 * empty.
	 */
	private boolean chkStr(String chkStr) {
		if ((chkStr == null) || chkStr.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Fills the inputs from the shared map, falling back to the user profile only for height and
	 * weight; the other measurements start empty when the map has no entry. Runs after initViews,
	 * so the checkbox restore below goes through the listeners.
	 */
	private void setEditText() {
		NiceUserInfo userInfo = NiceUserInfo.getInstance();
		HashMap<String, Object> map = NiceConstants.chooseCourse;
		if (map.get("height") == null) {
			et_height.setText(userInfo.getHeight() == null ? "" : userInfo
					.getHeight());
		} else {
			et_height.setText((String) map.get("height"));
		}
		if (map.get("current_weight") == null) {
			et_current_weight.setText(userInfo.getWeight() == null ? ""
					: userInfo.getWeight());
		} else {
			et_current_weight.setText((String) map.get("current_weight"));
		}
		et_hips.setText(map.get("hips") == null ? "" : (String) map.get("hips"));
		et_arm.setText(map.get("arm") == null ? "" : (String) map.get("arm"));
		et_thigh.setText(map.get("thigh") == null ? "" : (String) map
				.get("thigh"));
		et_bust.setText(map.get("bust") == null ? "" : (String) map.get("bust"));
		et_calf.setText(map.get("calf") == null ? "" : (String) map.get("calf"));
		et_waist.setText(map.get("waist") == null ? "" : (String) map
				.get("waist"));
		et_target_weight.setText(map.get("target_weight") == null ? ""
				: (String) map.get("target_weight"));

		setChkBox(TARGET);
		setChkBox(WORK);
	}

	/**
	 * Checks again every box whose label appears in the list under key, comparing each label
	 * against the text of every box in cbs.
	 */
	private void setChkBox(String key) {
		ArrayList<String> checkedTexts = null;
		checkedTexts = (ArrayList<String>) NiceConstants.chooseCourse.get(key);
		if (checkedTexts == null) {
			return;
		}
		for (int i = 0; i < checkedTexts.size(); i++) {
			String string = checkedTexts.get(i);
			for (int j = 0; j < cbs.length; j++) {
				CheckBox ch = (CheckBox) findViewById(cbs[j]);
				String text = ch.getText().toString();
				if (text.equals(string)) {
					// Clearing first makes the next call a real state change, so the listener
					// runs. The label is already listed, so chkBoxSelect adds nothing and the
					// TARGET limit is not triggered.
					ch.setChecked(false);
					ch.setChecked(true);
				}
			}
		}
	}

}
