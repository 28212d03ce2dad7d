/*
 * Edits gender with two radio buttons, preset from the stored display text and submitted as a code
 * through the shared save flow.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;

/**
 * 修改性别：提交时与注册相同，"0" 男、"1" 女；资料中显示为"男"、"女"
 */
public class UserGenderActivity extends UserInfoEditActivity {
	private RadioGroup rgGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_gender_layout);
		rgGender = (RadioGroup) findViewById(R.id.rg_user_gender);
		String gender = NiceUserInfo.getInstance().getGender();
		// The stored value is display text, so it is matched against 男 and 女; any other value
		// leaves both buttons unchecked.
		if ("男".equals(gender)) {
			rgGender.check(R.id.rb_gender_man);
		} else if ("女".equals(gender)) {
			rgGender.check(R.id.rb_gender_woman);
		}
	}

	@Override
	protected String getField() {
		return "gender";
	}

	@Override
	protected String getValue() {
		switch (rgGender.getCheckedRadioButtonId()) {
		case R.id.rb_gender_man:
			return "0";
		case R.id.rb_gender_woman:
			return "1";
		default:
			// With nothing checked the value is null, which save() treats as empty and refuses.
			return null;
		}
	}

	@Override
	protected void keep(String value) {
		// Converts the sent code back to display text: 0 becomes 男, and any other code becomes 女.
		NiceUserInfo.getInstance().setGender("0".equals(value) ? "男" : "女");
	}
}
