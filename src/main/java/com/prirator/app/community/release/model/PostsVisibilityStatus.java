/*
 * Holds one public visibility flag, set on construction and freely reassignable.
 */
package com.prirator.app.community.release.model;

public class PostsVisibilityStatus {

    public boolean isVisible;

    public PostsVisibilityStatus(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
