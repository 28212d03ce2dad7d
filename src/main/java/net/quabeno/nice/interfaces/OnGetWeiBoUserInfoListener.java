package net.quabeno.nice.interfaces;

/**
 * Reports the end of a Weibo user info fetch, successful or not.
 */
public interface OnGetWeiBoUserInfoListener {

	void onOnGetWeiBoUserFinish(boolean isSuccess, String req);
	
}
