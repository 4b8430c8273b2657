/*
 * Checked exception for camera failures, with an optional detail message.
 */
package com.prirator.yohobuy.shareorder.exception;

public class CameraException extends Exception {
    private static final long serialVersionUID = 1L;

    public CameraException() {
    }

    public CameraException(String detailMessage) {
        super(detailMessage);
    }
}
