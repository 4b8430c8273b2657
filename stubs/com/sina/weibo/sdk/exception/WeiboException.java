// Stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (not served by any
// registry).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
