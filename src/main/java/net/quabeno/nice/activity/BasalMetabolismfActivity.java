/*
 * Works out a basal metabolism figure in kilocalories from age, height and weight fields, using
 * one of two formulas chosen by the checked sex radio button. onCreate binds the views. doClick
 * checks that the fields are filled and within range, parses them and passes the numbers to Count.
 * Count writes the result, rounded to two decimals by value, into the result TextView.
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

public class BasalMetabolismfActivity extends Activity {

	private EditText age;
	private EditText height;
	private EditText weight;
	private RadioButton sex_man;
	private RadioButton sex_women;
	private TextView metabolism;
	
	
	/**
	 * Hold the last inputs that passed every range check; they are assigned only just before Count
	 * runs.
	 */
	private int s_age;
	private double s_height;
	private double s_weight;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_metabolism_layout);
		age = (EditText) findViewById(R.id.metabolism_age);
		height = (EditText) findViewById(R.id.metabolism_height);
		weight = (EditText) findViewById(R.id.metabolism_weight);
		metabolism = (TextView) findViewById(R.id.metabolism_result);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);
		
	}
	
	public void doClick(View view){
		switch (view.getId()) {
		case R.id.metabolism_back:
			finish();
			break;
		case R.id.metabolism_submit:
			// The blank check runs before any parsing, so empty fields get the "complete the data"
			// toast rather than the parse-error toast.
			if(!("".equals(age.getText().toString().trim())) &&
					!("".equals(height.getText().toString().trim())) &&
					!("".equals(weight.getText().toString().trim()))){
				try{
					// Checks run in order: age 19–45, height 120–220, weight 30–200. The first one
					// that fails shows its toast and returns. Age is parsed as an int, so text
					// like "25.5" throws NumberFormatException and is caught below.
					if((Integer.parseInt(age.getText().toString().trim())<19)
							||(Integer.parseInt(age.getText().toString().trim())>45)){
						Toast.makeText(BasalMetabolismfActivity.this, "年龄范围在19-45之间有效!",Toast.LENGTH_SHORT).show();
						return;
					}else if((Double.parseDouble(height.getText().toString().trim()))<120
							|| (Double.parseDouble(height.getText().toString().trim()))>220){
						Toast.makeText(BasalMetabolismfActivity.this, "身高范围在120-220之间有效!",Toast.LENGTH_SHORT).show();
						return;
					}else if((Double.parseDouble(weight.getText().toString().trim()))<30
							|| (Double.parseDouble(weight.getText().toString().trim()))>200){
						Toast.makeText(BasalMetabolismfActivity.this, "体重范围在30-200之间有效!",Toast.LENGTH_SHORT).show();
						return;
					}else{
						s_age=Integer.parseInt(age.getText().toString().trim());
						s_height=Double.parseDouble(height.getText().toString().trim());
						s_weight=Double.parseDouble(weight.getText().toString().trim());
						Count(s_age,s_height,s_weight);
					}
				}catch(NumberFormatException e){
					Toast.makeText(BasalMetabolismfActivity.this, "请输入正确的数据",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(BasalMetabolismfActivity.this, "请输入完成数据",Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
	
	/**
	 * Men: 66 + 13.7·weight + 5·height − 6.8·age. For example, 30 years, 175 and 70 gives 66 + 959
	 * + 875 − 204 = 1696. If neither radio button is checked, the result text is left unchanged.
	 */
	private void Count(int age,double height,double weight) {
		
		if(sex_man.isChecked()){
			double men_mbl=66+13.7*weight+(5*height-6.8*age);
			metabolism.setText(value(men_mbl)+"大卡");
		}else if(sex_women.isChecked()){
			double women_mbl=655+9.6*weight+(1.8*height-4.7*age);
			metabolism.setText(value(women_mbl)+"大卡");
		}	
		
	}
	/**
	 * Rounds half-up to two decimal places by going through BigDecimal, then converts back to
	 * double for display.
	 */
	private double value(double num){
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
