/*
 * Lets the user take a photo or pick one from the gallery, and ends with the image in one cache
 * file that goes to the profile fragment. Each button starts the camera or the picker from the
 * activity and then closes the popup. The result comes back to the activity, and only once it is
 * passed to onActivityResult here is a picked image copied into the file and getPhoto given the
 * file and the upload flag.
 */
package net.quabeno.nice.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.quabeno.nice.R;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesHomeFragments;
import net.quabeno.nice.utils.LogUtil;

/**
 * 换头像：拍照或从相册选一张图片，存入 photo 后交给资料页的 getPhoto 上传
 */
public class MyPopupWindow extends PopupWindow implements View.OnClickListener {
	private static final String LOG_TAG = "MyPopupWindow";
	/**
	 * These request codes tell the two results apart; onActivityResult ignores any other code.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private final Activity activity;
	private final MyYesHomeFragments profile;
	/** 交给 getPhoto：为 true 时才上传 */
	private final boolean upload;
	private final File photo;

	public MyPopupWindow(Activity activity, Context context,
			MyYesHomeFragments profile, boolean upload) {
		super(LayoutInflater.from(context).inflate(
				R.layout.my_popupwindow_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.profile = profile;
		this.upload = upload;
		// The same file is used on every run, so a new picture overwrites the last one.
		photo = new File(activity.getExternalCacheDir(), "head_pic.jpg");
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_cancel_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the picture into photo itself, so a TAKE_PHOTO
			// result has nothing to copy.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			activity.startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		}
		// This runs for every button, so the cancel button needs no case of its own.
		dismiss();
	}

	/** 相机已把照片写入 photo；相册选的图片先复制到 photo */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == PICK_PHOTO) {
			if (data == null || data.getData() == null) {
				return;
			}
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photo);
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, which ends the loop; each chunk of up
				// to 8192 bytes is written as it is read.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				LogUtil.e(LOG_TAG, "pick photo:" + e);
				// A failed copy returns before getPhoto, so the file is not handed on.
				return;
			}
		} else if (requestCode != TAKE_PHOTO) {
			return;
		}
		profile.getPhoto(upload, photo);
	}
}
