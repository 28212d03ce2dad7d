/*
 * Shows a picker for one questionnaire value (age, weight or height) built from wheel views, and
 * passes the chosen text back to the owning activity. onCreate picks the layout and wheels for the
 * type given at construction, fills the wheels and preselects a default. The OK handler reads the
 * selection, calls the matching init method on the activity, then dismisses. Every confirm path
 * casts the activity to QuestionnaireOne.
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

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.reg_survey.QuestionnaireOne;
import net.quabeno.nice.widget.wheel_view.ArrayWheelAdapter;
import net.quabeno.nice.widget.wheel_view.WheelView;

public class QuestionnaireDialog extends AlertDialog implements View.OnClickListener{
	/**
	 * For DIALOG_BIRTH, onCreate sets no content view and wires no button.
	 */
	private AlertType type = AlertType.DIALOG_BIRTH;
	/**
	 * Only the wheels for the current type are assigned in onCreate; the others stay null.
	 */
	private WheelView weight_01,age,weight_02,height;
	private Activity activity;
	public enum AlertType{
		DIALOG_AGE,
		DIALOG_WEIGHT,
		DIALOG_HEIGHT, DIALOG_BIRTH;
	}
	public QuestionnaireDialog(Activity context,AlertType type) {
		super(context);
		this.activity = context;
		this.type = type;
	}

	/**
	 * Like the other constructor, it stores the activity that the confirm callbacks cast and call.
	 */
	public QuestionnaireDialog(Context context, int theme,AlertType type) {
		super(context, theme);
		// Throws ClassCastException unless the context is an Activity, even though the parameter
		// accepts any Context.
		this.activity = (Activity) context;
		this.type = type;
	}

	/**
	 * The age and height cases look up the same ids in the same layout, which this suppression
	 * covers.
	 */
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (type) {
		case DIALOG_AGE:
			setContentView(R.layout.dialog_height_layout);
			// Age reuses the height layout, so its OK button also has the heightOk id. It gets
			// AgeListener because this class's onClick would take the heightOk branch and read the
			// null height wheel.
			age = (WheelView) findViewById(R.id.height_msg);
			Button ageOk = (Button) findViewById(R.id.heightOk);
			ageOk.setOnClickListener(new AgeListener());
			initAgeView("19");
			break;
		case DIALOG_WEIGHT:
			setContentView(R.layout.dialog_weight_layout);
			weight_01 = (WheelView) findViewById(R.id.weight_msg);
			weight_02 = (WheelView) findViewById(R.id.weight_msg_1);
			Button weightOk = (Button) findViewById(R.id.weightOk);
			weightOk.setOnClickListener(this);
			// Preselects 30 in the whole-number wheel and .0 in the decimal wheel.
			initWeightView("60.0");
			break;
		case DIALOG_HEIGHT:
			setContentView(R.layout.dialog_height_layout);
			height = (WheelView) findViewById(R.id.height_msg);
			Button heightOk = (Button) findViewById(R.id.heightOk);
			heightOk.setOnClickListener(this);
			// "165" sits at index 45 of the 120 to 220 list.
			initHeightView("165");
			break;
		case DIALOG_BIRTH:
			break;
		}

	}

	public void setMessage(String msg) {
	}


	/**
	 * Pins the window to the bottom edge, with y = 51 offsetting it from that edge; onCreate does
	 * not call this.
	 */
	public void setProperty() {
		WindowManager.LayoutParams wl;
		Window window = getWindow();
		wl = window.getAttributes();
		wl.x = 0;
		wl.y = 51;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	@Override
	public void onClick(View v) {
		String height_data;
		// dismiss below runs after either branch and for any other id.
		switch (v.getId()) {
		case R.id.heightOk:
			int height_cur = height.getCurrentItem();
			height_data = height.getTextItem(height_cur);
			((QuestionnaireOne)activity).initHeight(height_data);
			break;
		case R.id.weightOk:
			int weight_cur = weight_01.getCurrentItem();
			String weight_data1 = weight_01.getTextItem(weight_cur);
			int weight_cur2 = weight_02.getCurrentItem();
			String weight_data2 = weight_02.getTextItem(weight_cur2);
			// For example, "60" + ".0" gives "60.0".
			String weight = weight_data1 + weight_data2;
			((QuestionnaireOne)activity).initWeight(weight);
			break;
		}
		this.dismiss();
	}

	private void initHeightView(String value) {
		List<String> list = new ArrayList<String>();
		// 101 entries, "120" through "220".
		for (int i = 0; i <= 100; i++) {
			list.add(String.valueOf(i + 120));
		}
		String[] arrs = list.toArray(new String[list.size()]);
		height.setAdapter(new ArrayWheelAdapter<String>(arrs));
		int index = 0;
		if (!TextUtils.isEmpty(value)) {
			// indexOf yields -1 when value is not one of the listed strings.
			index = list.indexOf(value);
		}
		
		height.setCurrentItem(index);
	}
	private void initAgeView(String value) {
		List<String> list = new ArrayList<String>();
		// 28 entries, "19" through "46"; the default "19" is index 0.
		for (int i = 0; i <= 27; i++) {
			list.add(String.valueOf(i + 19));
		}
		String[] arrs = list.toArray(new String[list.size()]);
		age.setAdapter(new ArrayWheelAdapter<String>(arrs));
		int index = 0;
		if (!TextUtils.isEmpty(value)) {
			index = list.indexOf(value);
		}
		age.setCurrentItem(index);
	}
	
	private void initWeightView(String value) {
		ArrayList<String> list1 = new ArrayList<String>();
		for (int i = 0; i <= 170; i++) {
			list1.add(String.valueOf(i + 30));
		}
		String[] weights = list1.toArray(new String[list1.size()]);
		ArrayList<String> list2 = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list2.add("." + i);
		}
		String[] decimals = list2.toArray(new String[list2.size()]);
		int weightIndex = 0;
		int decimalIndex = 0;
		if (!TextUtils.isEmpty(value)) {
			// value must contain a dot or split[1] throws; "60.0" gives "60" and "0", so indexes
			// 30 and 0 in lists of "30" to "200" and ".0" to ".9".
			String[] split = value.split("\\.");
			weightIndex = list1.indexOf(split[0]);
			decimalIndex = list2.indexOf("." + split[1]);
		}
		weight_01.setAdapter(new ArrayWheelAdapter<String>(weights));
		weight_02.setAdapter(new ArrayWheelAdapter<String>(decimals));
		weight_01.setCurrentItem(weightIndex);
		weight_02.setCurrentItem(decimalIndex);
	}
	/**
	 * Wired only for DIALOG_AGE.
	 */
	class AgeListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int age_cur = age.getCurrentItem();
			String age_data = age.getTextItem(age_cur);
			((QuestionnaireOne)activity).initAge(age_data);
			dismiss();
		}
		
	}
}
