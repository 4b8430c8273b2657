/*
 * Declares a request subclass that adds nothing to BaseRequest.
 */
package com.prirator.yohobuy.Request;

public class SinaWeiboLoginRequest extends BaseRequest {
}
