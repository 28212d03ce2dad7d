/*
 * Computes a standard body weight from age, height in centimetres and a sex radio button. A submit
 * tap runs initCount, which validates and parses the two text fields. Count_Standard_Weight then
 * applies the formula for the checked sex, stores the value in standardWeight and shows it in the
 * result view, rounded to two decimals. Parse failures come back as a NumberFormatException, which
 * doClick catches.
 */
package net.quabeno.nice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import net.quabeno.nice.R;

/**
 * 
 *         标准体重
 * 
 */
public class StandardWeightActivity extends Activity {

	private EditText age, height;
	private TextView result;
	private RadioButton sex_man, sex_women;
	private double standardWeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_standard_weight_layout);

		age = (EditText) findViewById(R.id.standard_weight_age);
		height = (EditText) findViewById(R.id.standard_weight_height);

		result = (TextView) findViewById(R.id.standard_weight_result);

		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.standard_weight_back:
			finish();
			break;

		case R.id.standard_weight_submit:
			try {
				initCount();
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的数据", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Fields are checked in order: both filled, age 19–45, then height 120–220 cm. Both ranges
	 * include their ends. A field that doesn't parse as a number throws NumberFormatException.
	 */
	private void initCount() {
		if ("".equals(age.getText().toString().trim())
				|| "".equals(height.getText().toString().trim())) {
			Toast.makeText(this, "请输入完整的数据", Toast.LENGTH_SHORT).show();
		} else if (Integer.parseInt(age.getText().toString().trim()) < 19
				|| Integer.parseInt(age.getText().toString().trim()) > 45) {
			Toast.makeText(this, "年龄范围在19-45之间有效!", Toast.LENGTH_SHORT).show();
		} else if (Double.parseDouble(height.getText().toString().trim()) < 120
				|| Double.parseDouble(height.getText().toString().trim()) > 220) {
			Toast.makeText(this, "身高范围在120-220之间有效!", Toast.LENGTH_SHORT).show();
		} else {
			int i_age = Integer.parseInt(age.getText().toString().trim());
			double i_height = Double.parseDouble(height.getText().toString()
					.trim());
			Count_Standard_Weight(i_age, i_height);
		}
	}

	/**
	 * If neither sex button is checked, standardWeight keeps its previous value, which is 0 before
	 * the first calculation.
	 */
	private void Count_Standard_Weight(int age, double height) {
		// 标准体重 = (身高(cm) - 100) * 0.9，女性再减 2.5
		if (sex_man.isChecked()) {
			// Example: 170 cm gives (170 - 100) * 0.9 = 63.0, which is displayed as "63.0KG".
			standardWeight = ((height - 100) * 0.9);
		} else {
			if (sex_women.isChecked()) {
				// Example: 165 cm gives (165 - 100) * 0.9 - 2.5 = 58.5 - 2.5 = 56.0.
				standardWeight = ((height - 100) * 0.9) - 2.5;
			}
		}

		result.setText(value(standardWeight) + "KG");
	}

	private double value(double num) {
		// new BigDecimal(double) takes the exact binary value of num, and setScale rounds it
		// half-up to two places, which trims floating-point noise such as 57.49999999999999. The
		// result is a double, so Java's default formatting prints 63 as "63.0".
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
