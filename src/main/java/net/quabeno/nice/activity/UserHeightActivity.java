/*
 * Edits height as whole-number text in the shared edit layout, preset from the stored value and
 * saved under the height field.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;

/**
 * 修改身高(cm)
 */
public class UserHeightActivity extends UserInfoEditActivity {
	private EditText etInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_text_layout);
		etInfo = (EditText) findViewById(R.id.et_user_info);
		etInfo.setHint(R.string.hint_height);
		// A plain number input type gives a digits-only keyboard with no decimal point, unlike the
		// weight screen.
		etInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
		etInfo.setText(shown(NiceUserInfo.getInstance().getHeight()));
	}

	@Override
	protected String getField() {
		return "height";
	}

	@Override
	protected String getValue() {
		return getETText(etInfo);
	}

	@Override
	protected void keep(String value) {
		NiceUserInfo.getInstance().setHeight(value);
	}
}
