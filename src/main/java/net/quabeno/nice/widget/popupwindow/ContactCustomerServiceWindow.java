/*
 * Shows a small popup offering to call customer service. One button just closes it; the other
 * opens the dialer with a fixed number and then closes it. ACTION_DIAL only prefills the number,
 * so the user still places the call.
 */
package net.quabeno.nice.widget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.quabeno.nice.R;

public class ContactCustomerServiceWindow extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Appended to the tel: scheme to build the dial URI.
	 */
	private String phone = "4000000000";

	public ContactCustomerServiceWindow(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.customer_popupwindow_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or the back
		// key.
		setBackgroundDrawable(new BitmapDrawable());

		view.findViewById(R.id.btn_cu_positive).setOnClickListener(this);
		view.findViewById(R.id.btn_exit_dialog_negative)
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cu_positive:
			dismiss();
			break;
		case R.id.btn_exit_dialog_negative:
			// The negative-id button is the one that dials.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			mContext.startActivity(intent);
			dismiss();
			break;

		default:
			break;
		}
	}
}
