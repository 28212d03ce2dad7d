/*
 * Activity that turns a height in centimetres into a healthy weight range and shows it as text.
 * onCreate binds the input and result views, which doClick later uses; the submit button checks
 * the input for blankness, number format and range, then initCount computes both limits and value
 * rounds them for display.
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

/**
 * 
 * 健康体重
 *
 */
public class HealthyWeightActivity extends Activity {
	
	private EditText edit;
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.test_healthy_weight_layout);
		
		edit = (EditText) findViewById(R.id.healthy_weight_height);
		result = (TextView) findViewById(R.id.healthy_weight_result);
	}
	
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.healthy_weight_back:
			finish();
			break;
		case R.id.healthy_weight_submit:
			// A blank entry gets its own prompt here instead of the generic number-format message.
			if("".equals(edit.getText().toString().trim())){
				Toast.makeText(this, "请输入身高（cm）", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Both bounds are inclusive, so 120 and 220 pass.
				if(Double.parseDouble(edit.getText().toString().trim()) < 120 
						|| Double.parseDouble(edit.getText().toString().trim()) > 220){
					Toast.makeText(this, "身高范围在120-220之间有效!", Toast.LENGTH_SHORT).show();
					return;
				}
				initCount(Double.valueOf(edit.getText().toString().trim()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的数据", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// Weight range for a BMI between 18.5 and 24, height given in cm
	private void initCount(double hg) {
		// Example: 160 cm gives 2.56 m², so 47.36 to 61.44 KG.
		double left_h = 18.5 * (hg/100 * hg/100);
		
		double right_h = 24 * (hg/100 * hg/100);
		result.setText(value(left_h) + "KG—" + value(right_h) + "KG");
	}
	
	private double value(double num){
		// Rounds half-up to two decimals.
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
