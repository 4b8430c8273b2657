/*
 * Shrinks and fades ViewPager pages by their offset from the centre, hiding any page more than one
 * page width away.
 */
package com.prirator.yohobuy.home;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图的缩放动画效果
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 1) {
            // Scale shrinks with distance but never goes below 0.85. At position 0.1 the scale is
            // 0.9 and the alpha is 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67; from position 0.15 onward,
            // both stay at 0.85 and 0.5.
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;


            if (position < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));

        } else {
            page.setAlpha(0);
        }
    }
}
