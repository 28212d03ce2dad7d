/*
 * Edits weight in the shared edit layout, preset from the stored value and saved under the weight
 * field.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;

/**
 * 修改体重(kg)
 */
public class UserWeightActivity extends UserInfoEditActivity {
	private EditText etInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_text_layout);
		etInfo = (EditText) findViewById(R.id.et_user_info);
		etInfo.setHint(R.string.hint_weight);
		// The decimal flag lets weight take a fraction such as 62.5, which the height screen's
		// plain number input does not allow.
		etInfo.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etInfo.setText(shown(NiceUserInfo.getInstance().getWeight()));
	}

	@Override
	protected String getField() {
		return "weight";
	}

	@Override
	protected String getValue() {
		return getETText(etInfo);
	}

	@Override
	protected void keep(String value) {
		NiceUserInfo.getInstance().setWeight(value);
	}
}
