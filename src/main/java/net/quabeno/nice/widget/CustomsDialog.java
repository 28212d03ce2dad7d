/*
 * Lets the user pick a birth date, a height or a weight on scroll wheels inside an AlertDialog and
 * reports the pick to RegistersActivity. The AlertType given to the constructor decides, in
 * onCreate, which layout is inflated, which wheels are found and which default they show. When OK
 * is pressed, onClick reads the wheels. A birth year outside its window, or a day the month lacks,
 * is refused with a centered toast; otherwise the text goes to the activity and the dialog closes.
 */
package net.quabeno.nice.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.RegistersActivity;
import net.quabeno.nice.widget.wheel_view.ArrayWheelAdapter;
import net.quabeno.nice.widget.wheel_view.WheelView;

@SuppressLint("CutPasteId")
public class CustomsDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * onCreate has no branch for DIALOG_AGE, so that type leaves the dialog without a layout.
	 */
	public enum AlertType {
		DIALOG_AGE, DIALOG_WEIGHT, DIALOG_HEIGHT, DIALOG_BIRTH
	}

	private AlertType type = AlertType.DIALOG_BIRTH;
	private Activity activity;
	private Toast toast;
	/**
	 * Only the wheels of the chosen type's layout are assigned; the others remain null and are
	 * never read, because only that layout's button calls onClick.
	 */
	private WheelView year, mouth, day, height, weight_01, weight_02;

	/**
	 * Both constructors store the activity that onClick toasts on and casts to RegistersActivity.
	 */
	public CustomsDialog(Activity context, AlertType alertType) {
		super(context);
		this.activity = context;
		this.type = alertType;
	}

	/**
	 * The cast to Activity throws ClassCastException at construction if the context is not an
	 * Activity.
	 */
	public CustomsDialog(Context context, int theme, AlertType alertType) {
		super(context, theme);
		this.activity = (Activity) context;
		this.type = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (type) {
		case DIALOG_WEIGHT:
			setContentView(R.layout.dialog_weight_layout);
			weight_01 = (WheelView) findViewById(R.id.weight_msg);
			weight_02 = (WheelView) findViewById(R.id.weight_msg_1);
			Button weightOk = (Button) findViewById(R.id.weightOk);
			weightOk.setOnClickListener(this);
			// "60.0" selects 60 on the whole-number wheel and ".0" on the tenths wheel.
			initWeightView("60.0");
			break;
		case DIALOG_HEIGHT:
			setContentView(R.layout.dialog_height_layout);
			height = (WheelView) findViewById(R.id.height_msg);
			Button heightOk = (Button) findViewById(R.id.heightOk);
			heightOk.setOnClickListener(this);
			initHeightView("165");
			break;
		case DIALOG_BIRTH:
			setContentView(R.layout.dialog_age_layout);
			year = (WheelView) findViewById(R.id.year_msg);
			mouth = (WheelView) findViewById(R.id.mouth_msg);
			day = (WheelView) findViewById(R.id.day_msg);
			Button birthOk = (Button) findViewById(R.id.ageOk);
			birthOk.setOnClickListener(this);
			// Starts at 1999, index 45, which the year check in onClick refuses, so the user has
			// to move the year wheel first.
			initBirthView("1999-1-1");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String data = "";
		int cur;
		switch (v.getId()) {
		case R.id.ageOk:
			cur = year.getCurrentItem();
			// With 1954 at index 0, indices 15 to 41 mean the years 1969 to 1995.
			if (cur < 15 || cur > 41) {
				toast = Toast.makeText(activity, "亲，仅适用19-45岁注册",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			String data1 = year.getTextItem(cur);
			int cur2 = mouth.getCurrentItem();
			String data2 = mouth.getTextItem(cur2);
			int cur3 = day.getCurrentItem();
			String data3 = day.getTextItem(cur3);
			// Index 1 is February. Day index 28 (the 29th) passes in leap years only, and the 30th
			// and 31st are refused.
			if (cur2 == 1 && (cur3 > 28 || cur3 == 28 && Integer.parseInt(data1) % 4 != 0)) {
				toast = Toast
						.makeText(activity, "请输入正确的2月份的日期！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// April, June, September and November have no 31st
			if ((cur2 == 3 || cur2 == 5 || cur2 == 8 || cur2 == 10)
					&& cur3 == 30) {
				toast = Toast.makeText(activity, "请输入正确的" + (cur2 + 1) + "月份的日期！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Produces unpadded text such as "1980-3-7" from the three wheel labels.
			data = data1 + "-" + data2 + "-" + data3;
			((RegistersActivity) activity).initAge(data);
			break;
		case R.id.heightOk:
			int height_cur = height.getCurrentItem();
			String height_data = height.getTextItem(height_cur);
			((RegistersActivity) activity).initHeight(height_data);
			break;
		case R.id.weightOk:
			int weight_cur = weight_01.getCurrentItem();
			String weight_data1 = weight_01.getTextItem(weight_cur);
			int weight_cur2 = weight_02.getCurrentItem();
			String weight_data2 = weight_02.getTextItem(weight_cur2);
			// Concatenates the two labels, e.g. "72" and ".5" give "72.5", because the tenths
			// labels include the dot.
			String weight = weight_data1 + weight_data2;
			((RegistersActivity) activity).initWeight(weight);
			break;
		}
		// Only successful branches reach this; every validation failure returns earlier, keeping
		// the dialog shown.
		dismiss();
	}

	/**
	 * Fills the wheels with years 1954 to 1999, months 1 to 12 and days 1 to 31, then selects the
	 * entries named by value, an unpadded "year-month-day" string. An empty value leaves all three
	 * wheels at index 0.
	 */
	private void initBirthView(String value) {
		List<String> year_list = new ArrayList<String>();
		for (int i = 0; i <= 45; i++)
			year_list.add(String.valueOf(i + 1954));
		String[] arr = year_list.toArray(new String[year_list.size()]);

		List<String> mouth_list = new ArrayList<String>();
		for (int i = 0; i < 12; i++)
			mouth_list.add(String.valueOf(i + 1));
		String[] arr1 = mouth_list.toArray(new String[mouth_list.size()]);

		List<String> day_list = new ArrayList<String>();
		for (int i = 0; i < 31; i++)
			day_list.add(String.valueOf(i + 1));
		String[] arr2 = day_list.toArray(new String[day_list.size()]);

		String[] datas = null;
		int index1 = 0, index2 = 0, index3 = 0;
		if (!TextUtils.isEmpty(value)) {
			datas = value.split("-");
			index1 = year_list.indexOf(datas[0]);
			index2 = mouth_list.indexOf(datas[1]);
			index3 = day_list.indexOf(datas[2]);
		}

		year.setAdapter(new ArrayWheelAdapter<String>(arr));
		mouth.setAdapter(new ArrayWheelAdapter<String>(arr1));
		day.setAdapter(new ArrayWheelAdapter<String>(arr2));
		year.setCurrentItem(index1);
		mouth.setCurrentItem(index2);
		day.setCurrentItem(index3);
	}

	/**
	 * Offers 120 to 220 in steps of one and selects value's entry, e.g. "165" at index 45.
	 */
	private void initHeightView(String value) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i <= 100; i++)
			list.add(String.valueOf(i + 120));
		String[] arr = list.toArray(new String[list.size()]);
		int index = 0;
		if (!TextUtils.isEmpty(value)) {
			index = list.indexOf(value);
		}
		height.setAdapter(new ArrayWheelAdapter<String>(arr));
		height.setCurrentItem(index);
	}

	/**
	 * The first wheel holds 30 to 200 and the second ".0" to ".9". The split pattern escapes the
	 * dot because split treats its argument as a regex.
	 */
	private void initWeightView(String value) {
		ArrayList<String> list1 = new ArrayList<String>();
		for (int i = 0; i <= 170; i++)
			list1.add(String.valueOf(i + 30));
		String[] arr = list1.toArray(new String[list1.size()]);

		ArrayList<String> list2 = new ArrayList<String>();
		for (int i = 0; i < 10; i++)
			list2.add("." + i);
		String[] arr_2 = list2.toArray(new String[list2.size()]);

		int index1 = 0, index2 = 0;
		String[] datas = null;
		if (!TextUtils.isEmpty(value)) {
			datas = value.split("\\.");
			index1 = list1.indexOf(datas[0]);
			index2 = list2.indexOf("." + datas[1]);
		}

		weight_01.setAdapter(new ArrayWheelAdapter<String>(arr));
		weight_02.setAdapter(new ArrayWheelAdapter<String>(arr_2));
		weight_01.setCurrentItem(index1);
		weight_02.setCurrentItem(index2);
	}

	/**
	 * Its String parameter makes this an overload of AlertDialog's setMessage(CharSequence), so a
	 * String argument lands here and sets nothing.
	 */
	public void setMessage(String msg) {

	}

	/**
	 * 在底部显示
	 */
	public void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置弹出框的位置
		wl.x = 0;
		// Under BOTTOM gravity this y lifts the window 51 pixels above the bottom edge.
		wl.y = 51; // 设置y坐标
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}
}
