/*
 * Callback for when a Weibo user info request ends, with a success flag and the JSON text.
 */
package net.quabeno.nice.interfaces;

public interface OnGetWeiBoUserInfoListener {

	void onGetWeiBoUserFinish(boolean isSuccess, String jsonStr);
	
}
