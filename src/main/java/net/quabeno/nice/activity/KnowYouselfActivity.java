/*
 * Reads sex, age, height and weight from a form, checks them, and shows body figures worked out
 * from them. doClick handles the back and submit views. On submit it rejects blank fields first
 * and then out-of-range values. It then stores the parsed numbers in fields and calls initCount,
 * which fills the result views one step at a time. Every computed number passes through value for
 * two-decimal rounding before display.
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

public class KnowYouselfActivity extends Activity {
	private RadioButton sex_man,sex_women;
	private EditText age,height,weight;
	private TextView weightVerdict,health,standard,metabolism,fat_burn;//代谢
	private TextView BMI;
	/**
	 * These hold the last accepted input and are written only after every range check passes, so a
	 * failed submit leaves the previous values in place.
	 */
	private int s_age;
	private double s_height,s_weight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_know_youself_layout);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);
		age = (EditText) findViewById(R.id.know_youself_age);
		height = (EditText) findViewById(R.id.know_youself_height);
		weight = (EditText) findViewById(R.id.know_youself_weight);
		weightVerdict = (TextView) findViewById(R.id.know_youself_result_01);
		BMI = (TextView) findViewById(R.id.know_youself_result_06);
		health = (TextView) findViewById(R.id.know_youself_result_02);
		standard = (TextView) findViewById(R.id.know_youself_result_03);
		metabolism = (TextView) findViewById(R.id.know_youself_result_04);
		fat_burn = (TextView) findViewById(R.id.know_youself_result_05);
	}
	
	/**
	 * Only the back and submit ids are handled; any other view id falls through and does nothing.
	 */
	public void doClick(View v){
		switch(v.getId()){
			case R.id.know_youself_back:
				this.finish();
				break;
			case R.id.know_youself_submit:
				// The blank check after trim runs before any parsing, so an empty field shows the
				// incomplete-data toast instead of reaching the NumberFormatException handler.
				if("".equals(age.getText().toString().trim())||"".equals(height.getText().toString().trim())||"".equals(weight.getText().toString().trim())){
					Toast.makeText(this, "请输入完整数据", Toast.LENGTH_SHORT).show();
				}else{
					try{
						// The bounds are inclusive, so age 19 and 45 pass and 18 fails.
						// Non-numeric text in any field is caught below.
						if(Integer.parseInt(age.getText().toString().trim())<19||Integer.parseInt(age.getText().toString().trim())>45){
							Toast.makeText(this, "年龄范围在19-45之间有效!", Toast.LENGTH_SHORT).show();
						}else if(Double.parseDouble(height.getText().toString().trim())<120||Double.parseDouble(height.getText().toString().trim())>220){
							Toast.makeText(this, "身高范围在120-220之间有效!", Toast.LENGTH_SHORT).show();
						}else if(Double.parseDouble(weight.getText().toString().trim())<30||Double.parseDouble(weight.getText().toString().trim())>200){
							Toast.makeText(this, "体重范围在30-200之间有效!", Toast.LENGTH_SHORT).show();
						}else{
							s_age = Integer.parseInt(age.getText().toString().trim());
							s_height = Double.parseDouble(height.getText().toString().trim());
							s_weight = Double.parseDouble(weight.getText().toString().trim());
							initCount(s_age,s_height,s_weight);
						}
					}catch(NumberFormatException e){
						Toast.makeText(this, "请输入正确的数据", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/**
	 * Each step writes its own views, so the order is free. CountHealth also sets the weight
	 * verdict.
	 */
	private void initCount(int age, double s_height, double s_weight) {
		CountBMI(s_height,s_weight);
		CountHealth(s_height,s_weight);
		CountStandard(s_height);
		CountMetabolism(age,s_height,s_weight);
		CountFat_burn(age);
	}
	
	/*
	 *计算减肥脂燃烧区间 
	 */
	private void CountFat_burn(int age){
		// The range is 60% to 80% of 220 minus age. For example, age 30 gives 114 to 152.
		double left_F = (220- age) *0.6;
		double right_F = (220- age) *0.8;
		fat_burn.setText(value(left_F)+"次/分钟—"+value(right_F)+"次/分钟");
	}
	/*
	 *计算代谢率 
	 */
	private void CountMetabolism(int age,double s_height,double s_weight){
		double men_mbl;//男士代谢率
		double women_mbl;//女士代谢率
		// If neither radio button is checked, the metabolism view keeps its previous text;
		// CountStandard behaves the same.
		if(sex_man.isChecked()){
			// For example, a man of 65 kg, 170 cm and age 30 gives 66 + 890.5 + 850 - 204 =
			// 1602.5.
			men_mbl = 66.0+(13.7*s_weight)+(5 * s_height - 6.8 * age);
			metabolism.setText(value(men_mbl)+"大卡");
		}else if(sex_women.isChecked()){
			women_mbl = 655.0+(9.6*s_weight)+(1.8 * s_height - 4.7 * age);
			metabolism.setText(value(women_mbl)+"大卡");
		}	
	}
	/*
	 * 计算标准体重值
	 */
	private void CountStandard(double s_height){
		double men_w;//男士标准体重
		double women_w;//女士标准体重
		if(sex_man.isChecked()){
			// For a height of 170, men get 63.0 and women get 60.5.
			men_w = (s_height-100) * 0.9;
			standard.setText(value(men_w)+"KG");
		}else if(sex_women.isChecked()){
			women_w = (s_height-100) * 0.9-2.5;
			standard.setText(value(women_w)+"KG");
		}
	}
	/*
	 * 计算健康体重值
	 */
	private void CountHealth(double s_height,double s_weight){
		double left_w,right_w;
		// Height is converted from cm to metres and squared, so 170 cm gives 2.89, and the range
		// is 53.47 to 69.36.
		left_w = 18.5 * ((s_height/100)*s_height/100);
		right_w = 24 * ((s_height/100)*s_height/100);
		health.setText(value(left_w)+"KG—"+value(right_w)+"KG");
		// A weight exactly on either limit counts as healthy.
		if(s_weight<left_w){
			weightVerdict.setText("体重偏轻");
		}else if(s_weight>right_w){
			weightVerdict.setText("体型肥胖");
		}else{
			weightVerdict.setText("健康体重");
		}
	}
	/*
	* 计算BMI值
	 */
	private void CountBMI(double s_height,double s_weight){
		double s_BMI = 0;
		// Validation keeps height at 120 or more, so the divisor is never zero. For example, 65 kg
		// at 170 cm gives 22.49.
		s_BMI = s_weight / ((s_height/100)*(s_height/100));
		BMI.setText(""+value(s_BMI));
	}
	
	/*
	 * 进行四舍五入
	 */
	private double value(double res){
		 // new BigDecimal(double) uses the exact binary value, so an input that looks like a half
		 // may round down.
		 return new BigDecimal(res).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
