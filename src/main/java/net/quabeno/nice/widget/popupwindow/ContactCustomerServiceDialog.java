/*
 * Shows customer_popupwindow_layout in a dialog with no title bar. One button only closes the
 * dialog; the other opens the phone's dialer with phone filled in and then closes it.
 */
package net.quabeno.nice.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import net.quabeno.nice.R;

/**
 * 联系客服对话框，与 ContactCustomerServiceWindow 同一布局：取消关闭，拨打打开拨号盘。
 */
public class ContactCustomerServiceDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Number placed after tel: in the dial URI; ACTION_DIAL only fills it into the dialer, so the
	 * user still has to place the call.
	 */
	private String phone = "4000000000";

	public ContactCustomerServiceDialog(Context context) {
		super(context);
		mContext = context;
		// Window features have to be requested before setContentView adds content, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_popupwindow_layout);
		findViewById(R.id.btn_cu_positive).setOnClickListener(this);
		findViewById(R.id.btn_exit_dialog_negative).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cu_positive:
			dismiss();
			break;
		case R.id.btn_exit_dialog_negative:
			mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			dismiss();
			break;
		default:
			break;
		}
	}
}
