/*
 * RelativeLayout that forces its measured size to a fixed width-to-height ratio by shrinking
 * whichever side is too long. The ratio defaults to 4:3 and is inverted when the hosting Activity
 * requests portrait, so the same camera ratio fits an upright screen.
 */
package com.prirator.yohobuy.shareorder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CameraPreviewLayout extends RelativeLayout {

  private double aspectRatio;

  public CameraPreviewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    /* 设置默认的分辨率 */
    setAspectRatio(4d / 3);
  }

  public void setAspectRatio(double aspectRatio) {
    if (aspectRatio <= 0) {
      throw new IllegalArgumentException();
    }

    // The context must be an Activity or this cast throws.
    if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      aspectRatio = 1 / aspectRatio;
    }
    // Only an actual change triggers a new layout pass.
    if (this.aspectRatio != aspectRatio) {
      this.aspectRatio = aspectRatio;
      requestLayout();
    }
  }

  /**
   * 调整预览大小, 以达到选定的分辨率和与屏幕大小一致的预览.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int origWidth = MeasureSpec.getSize(widthMeasureSpec);
    int origHeight = MeasureSpec.getSize(heightMeasureSpec);
    int w = origWidth;
    int h = origHeight;
    // Example in portrait with ratio 0.75: a 1080x1920 space fails this test, so h = (int)(1080 /
    // 0.75 + .5) = 1440; the .5 rounds to nearest.
    if(w > h * aspectRatio){
        w = (int)(h * this.aspectRatio + .5); 
    }else{
        h = (int)(w / this.aspectRatio + .5); 
    }

    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
  }
}
