package com.prirator.yohobuy.shareorder.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * Image of an emoji that replaces its [name] text in a share-order text.
 */
public class EmojiImageSpan extends ImageSpan {

    public EmojiImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }
}
