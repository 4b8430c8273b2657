/*
 * Defines two event constants, one for an image upload failing and one for it succeeding.
 */
package com.prirator.im.imservice.event;

public enum ImageMsgEvent {
    //上传失败
    HANDLER_IMAGE_UPLOAD_FAILD,
    //上传成功后的url为可访问的链接
    HANDLER_IMAGE_UPLOAD_SUCESS;
}
