/*
 * Reads an age, accepts only whole numbers from 19 to 45, and shows a fat-burning heart-rate range
 * of 60 to 80 percent of 220 minus the age.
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
 * 燃脂心率页面(测试工具)
 * 
 * 
 */
public class FatBurningActivity extends Activity {

	/**
	 * 您的年龄
	 */
	private EditText age;
	/**
	 * 燃脂心率
	 */
	private TextView fat_burn;

	/**
	 * 用户输入的年龄
	 */
	private int s_age;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_fat_burning_layout);
		age = (EditText) findViewById(R.id.fat_burning_age);// 您的年龄
		fat_burn = (TextView) findViewById(R.id.fat_burning_result);// 燃脂心率
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.fat_burning_back:// 返回
			finish();
			break;
		case R.id.fat_burning_submit:// 提交
			// Blank input, text that is not an integer (caught as NumberFormatException) and ages
			// outside 19 to 45 inclusive each get their own toast, and nothing is computed.
			if ("".equals(age.getText().toString().trim())) {
				Toast.makeText(this, "请输入年龄", Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (Integer.parseInt(age.getText().toString().trim()) >= 19
							&& Integer.parseInt(age.getText().toString().trim()) <= 45) {
						s_age = Integer.parseInt(age.getText().toString().trim());
						Count(s_age);
					} else {
						Toast.makeText(this, "年龄范围在19-45之间有效!", Toast.LENGTH_SHORT).show();
					}
				} catch (NumberFormatException e) {
					Toast.makeText(this, "请输入正确的数据", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * 计算有氧心率区间
	 * 
	 * @param s
	 */
	private void Count(int s) {
		// For age 30: 220 minus 30 is 190, so the range is 190 × 0.6 = 114.0 to 190 × 0.8 = 152.0,
		// shown as "114.0次/分钟—152.0次/分钟".
		double burn_left = (220 - s) * 0.6;
		double burn_right = (220 - s) * 0.8;
		fat_burn.setText(value(burn_left) + "次/分钟—" + value(burn_right) + "次/分钟");
	}

	/**
	 * Rounds half-up to two decimals through BigDecimal and converts back to double, so trailing
	 * zeros drop. Age 19 gives 201 × 0.6, which displays as 120.6, not 120.60.
	 */
	private double value(double num) {
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
