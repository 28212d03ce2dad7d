/*
 * Edits the user's birthday with a DatePicker, preset from the stored value and submitted through
 * the shared save flow as year-month-day text.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.widget.DatePicker;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;

/**
 * 修改生日，格式与注册时相同："年-月-日"，不补零
 */
public class UserBirthdayActivity extends UserInfoEditActivity {
	private DatePicker dpBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_birthday_layout);
		dpBirthday = (DatePicker) findViewById(R.id.dp_user_birthday);
		String birthday = shown(NiceUserInfo.getInstance().getBirthday());
		// Only a value shaped like 1990-5-3 presets the picker; anything else leaves the picker on
		// its default date. DatePicker months start at 0, so 1990-5-3 becomes updateDate(1990, 4,
		// 3).
		if (birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			String[] day = birthday.split("-");
			dpBirthday.updateDate(Integer.parseInt(day[0]),
					Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
		}
	}

	@Override
	protected String getField() {
		return "birthday";
	}

	@Override
	protected String getValue() {
		// Adds 1 back to the zero-based month, so a picked May 3rd 1990 is sent as 1990-5-3.
		return dpBirthday.getYear() + "-" + (dpBirthday.getMonth() + 1) + "-"
				+ dpBirthday.getDayOfMonth();
	}

	@Override
	protected void keep(String value) {
		NiceUserInfo.getInstance().setBirthday(value);
	}
}
