/*
 * Stand-in for the Weibo SDK (sign-in service, not on any registry): only the members this app
 * calls. No request reaches Weibo.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
