/*
 * Computes a body mass index from a height in centimetres and a weight in kilograms, and shows it
 * rounded to two decimals. doClick reads and trims both fields, then passes the text to Count.
 * Count checks for blanks and ranges before dividing. Any NumberFormatException thrown by parsing
 * inside Count is caught back in doClick.
 */
package net.quabeno.nice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import net.quabeno.nice.R;

public class BodyIndexActivity extends Activity {

	private EditText height;
	private EditText weight;
	private TextView BMI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_body_index);
		height = (EditText) findViewById(R.id.body_index_height);
		weight = (EditText) findViewById(R.id.body_index_weight);
		BMI = (TextView) findViewById(R.id.body_index_result);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.body_index_back:
			finish();
			break;
		case R.id.body_index_submit:
			String hes = height.getText().toString().trim();
			String wes = weight.getText().toString().trim();
			// Any field that is not a number makes a parseDouble inside Count throw, and that
			// lands in this catch.
			try {
				Count(hes,wes);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的数据", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * The range checks re-read the EditTexts instead of using hes and wes, but both hold the same
	 * trimmed text. Height must be within 120–220 and weight within 30–200 before the division
	 * runs.
	 */
	private void Count(String hes,String wes) {
		if("".equals(hes) || "".equals(wes)){
			Toast.makeText(this, "请输入完整数据", Toast.LENGTH_SHORT).show();
			return;
		}else if(((Double.parseDouble(height.getText().toString().trim()))<120)
		|| (Double.parseDouble(height.getText().toString().trim())>220)){
			Toast.makeText(this, "身高范围在120-220之间有效!",Toast.LENGTH_SHORT).show();
			return;
		}else if((Double.parseDouble(weight.getText().toString().trim()))<30
				|| (Double.parseDouble(weight.getText().toString().trim()))>200){
			Toast.makeText(this, "体重范围在30-200之间有效!",Toast.LENGTH_SHORT).show();
			return;
		}else{
			// BMI is weight divided by the height in metres squared. For example, 70 and 175 gives
			// 70 / (1.75 · 1.75) = 22.857…, which is shown as 22.86.
			double bmi = Double.parseDouble(wes)
					/ (Double.parseDouble(hes) / 100 * (Double.parseDouble(hes) / 100));
			BMI.setText(new StringBuilder().append(value(bmi)).toString());
		}
}

	/**
	 * Rounds half-up to two decimal places through BigDecimal for display.
	 */
	private double value(double num) {
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}
}
