// Stand-in for GSYVideoPlayer's LockClickListener under the obfuscated name the app uses
// (com.shuyu.gsyvideoplayer.listener.wi; a(view, locked) = onClick). Not served by any registry.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface wi {
    void a(View view, boolean lock);
}
