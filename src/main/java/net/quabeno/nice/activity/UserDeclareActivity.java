/*
 * Edits the user's declaration text in the shared edit-text layout, preset from the stored value,
 * submitted under the declaration field and written back to NiceUserInfo on success.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.widget.EditText;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;

/**
 * 修改瘦身宣言
 */
public class UserDeclareActivity extends UserInfoEditActivity {
	private EditText etInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_text_layout);
		etInfo = (EditText) findViewById(R.id.et_user_info);
		etInfo.setHint(R.string.hint_declaration);
		etInfo.setText(shown(NiceUserInfo.getInstance().getDeclaration()));
	}

	@Override
	protected String getField() {
		return "declaration";
	}

	@Override
	protected String getValue() {
		// An empty result is refused by save(), so this screen cannot clear the declaration.
		return getETText(etInfo);
	}

	@Override
	protected void keep(String value) {
		NiceUserInfo.getInstance().setDeclaration(value);
	}
}
