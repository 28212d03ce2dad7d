/*
 * Stand-in for the Weibo SDK (sign-in service, not on any registry): only the members this app
 * calls. An authorisation that did not reach Weibo or was refused.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
