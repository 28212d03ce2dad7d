/*
 * Runs Weibo OAuth2 sign-in for one Activity through the Weibo SDK's SSO handler, then fetches the
 * signed-in user's profile. login() starts authorization, and the host Activity passes its results
 * to onActivityResult so the SDK can report to AuthListener. AuthListener saves a valid token
 * through WeiBoAccessTokenKeeper and reports to the WeiboAuthCallback set beforehand. getUserInfo
 * and tokenIsValid read the token back through WeiBoAccessTokenKeeper rather than using
 * mAccessToken, so they see whatever was last written there.
 */
package net.quabeno.nice.thirdpartylogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Date;

import net.quabeno.nice.interfaces.OnGetWeiBoUserInfoListener;
import net.quabeno.nice.interfaces.WeiboAuthCallback;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;

/**
 * 微博授权登录
 */
public class WeiBoLogin {
    private final static String LOG_TAG = "WeiBoLogin";

    private WeiboAuth mWeiboAuth;
    /**
     * Set only in AuthListener.onComplete, so it stays null until the first authorization result
     * arrives; isAuthSuccess treats null as not logged in.
     */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;

    private Activity activity;

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * Handle of the most recent profile request, which getUserInfo checks to tell whether one is
     * still running.
     */
    private RequestHandle userInfoRequest;

    /**
     * 注册Activity
     * 
     * @param activity
     */
    public WeiBoLogin(Activity activity) {
        // The SsoHandler wraps this auth object, and the same handler serves every login() call
        // and every onActivityResult forward.
        this.mWeiboAuth = new WeiboAuth(activity, APP_KEY, REDIRECT_URL, SCOPE);
        this.mSsoHandler = new SsoHandler(activity, mWeiboAuth);
        this.activity = activity;
    }

    /**
     * 调用SDK授权
     */
    public void login() {
        LogUtil.i(LOG_TAG, "login()");
        // The result arrives later on a new AuthListener, so setWeiboAuthCallback must be called
        // first: each listener method calls callback directly.
        mSsoHandler.authorize(new AuthListener());
    }

    private WeiboAuthCallback callback;

    public void setWeiboAuthCallback(WeiboAuthCallback callback) {
        this.callback = callback;
    }

    /**
     * 判断用户是否登录（Token是否有效）
     * 
     * @return
     */
    public boolean isAuthSuccess() {
        return mAccessToken != null && mAccessToken.isSessionValid();
    }

    /**
     * 获取用户信息
     * 
     * @param listener
     */
    public void getUserInfo(final OnGetWeiBoUserInfoListener listener) {
        if (userInfoRequest != null && !userInfoRequest.isFinished()) {
            Toast.makeText(activity, "正在获取微博用户信息，请稍候...", Toast.LENGTH_LONG).show();
        }
        // The uid and token sent come from the stored token, not from mAccessToken, so the request
        // uses whatever WeiBoAccessTokenKeeper last saved.
        Oauth2AccessToken accessToken = WeiBoAccessTokenKeeper.readAccessToken(activity);
        RequestParams params = new RequestParams();
        params.put("uid", accessToken.getUid());
        params.put("access_token", accessToken.getToken());
        LogUtil.i(LOG_TAG, "uid=" + accessToken.getUid());
        // Both outcomes go to the same listener method: the response body with true on success, or
        // the error content with false on failure.
        userInfoRequest = AsyncHttpRequestUtil.get("https://api.weibo.com/2/users/show.json", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        LogUtil.i(LOG_TAG, "onStart");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtil.i(LOG_TAG, "onSuccess:" + result);
                        listener.onGetWeiBoUserFinish(true, result);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        LogUtil.i(LOG_TAG, "onFailure:" + content);
                        listener.onGetWeiBoUserFinish(false, content);
                    }
                });
    }

    /**
     * 授权结果回调
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            LogUtil.i(LOG_TAG, "onComplete()");
            // The token is saved only when the parsed session is valid; otherwise the message
            // becomes auth_failed, with any returned code appended, e.g. code "abc" gives
            // "auth_failed\nObtained the code: abc".
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            boolean isSuccess = true;
            mAccessToken.getExpiresTime();
            String message = "auto_success";

            if (mAccessToken.isSessionValid()) {
                LogUtil.i(LOG_TAG, "mAccessToken.isSessionValid()");
                WeiBoAccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                LogUtil.i(LOG_TAG, "writeAccessToken");
            } else {
                isSuccess = false;
                String code = values.getString("code");
                message = "auth_failed";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                LogUtil.i(LOG_TAG, "message");
            }

            // Reached in both branches, so the callback hears about every completed authorization,
            // valid or not.
            callback.onWeiBoComplete(isSuccess, message);
        }

        @Override
        public void onCancel() {
            LogUtil.i(LOG_TAG, "onCancel()");
            callback.onWeiBoCancel();
        }

        @Override
        public void onWeiboException(WeiboException e) {

            LogUtil.i(LOG_TAG, "onWeiboException()");
            callback.onWeiboException(e);
        }
    }

    /**
     * The SSO handler receives the Activity result here, which lets the authorization started by
     * login() reach AuthListener when it returns through the Activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 判断token是否有效（是否已过期）
     */
    public boolean tokenIsValid() {
        // Compares the stored expiry time in milliseconds with now and returns true unless now is
        // strictly after it. For example, expiry 1000 and now 999 or 1000 give true, while now
        // 1001 gives false.
        Oauth2AccessToken accessToken = WeiBoAccessTokenKeeper.readAccessToken(activity);
        Date date = new Date(accessToken.getExpiresTime());
        Date currentDate = new Date();
        return currentDate.after(date) ? false : true;
    }
}
