/*
 * Callbacks for the three outcomes of a Weibo authorization: completion with a result and message,
 * an SDK exception, or a cancel.
 */
package net.quabeno.nice.interfaces;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthCallback {

	void onWeiBoComplete(Boolean result, String errMsg);

	void onWeiboException(WeiboException e);

	void onWeiBoCancel();
	
}
