/*
 * Shows a small edge image in its own system window, sliding in from the left or right edge of the
 * screen. The constructor builds the view tree and the window layout, and show() and hide() add
 * and remove it through the WindowManager. Side 1 sits at the right edge and any other value at
 * the left. The static fields are shared by every instance. The two side URLs must be set before
 * an indicator is built or switched by setSide, because they are read only at those moments.
 */
package com.prirator.yohobuy.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;

public class EdgeIndicator {
  /**
   * Shared across all instances. reset() restores lastIndex, imageList, count and firstRun, but
   * leaves firstSideUrl and secondSideUrl untouched.
   */
  public static int lastIndex = -1;
  public static int count = 0;
  public static ArrayList<String> imageList = new ArrayList<String>();
  public static String firstSideUrl = null;
  public static String secondSideUrl = null;
  public static boolean firstRun = true;

  private YohobuyImageView imageView;
  private FrameLayout container;
  private WindowManager.LayoutParams layoutParams;
  private WindowManager windowManager;
  private int width;
  private boolean shown = false;

  private int side = 1;
  private Context context;

  public EdgeIndicator(Context context,int side){
    this.context = context;
    this.side = side;
    container = new FrameLayout(this.context);
    imageView = new YohobuyImageView(this.context);
    container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    // Side 1 aligns the placeholder and the loaded picture to the end of the view (FIT_END), so
    // they hug the right edge. Every other side value aligns them to the start.
    imageView.setPlaceHolderImage2( side == 1 ? 2130841307 : 2130841308, side == 1 ? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
    imageView.setActualImageScaleType(side == 1 ? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
    // A null URL leaves only the placeholder showing.
    String url = side == 1 ? firstSideUrl :  secondSideUrl;
    if(url != null) {
      imageView.loadImageUrl(url);
    }

    windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(
        Context.WINDOW_SERVICE);
    int layoutFlag = 0;
    // From KITKAT on the window is created as a toast-type window, and on older releases as a
    // phone-type window.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      layoutFlag = WindowManager.LayoutParams.TYPE_TOAST;
    } else {
      layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
    }
    width = DensityUtils.dp2px(context, 30);
    int height = DensityUtils.dp2px(context, 40);
    // With LEFT|TOP gravity, x and y are offsets from the top-left corner. Side 1 puts the
    // window's left edge at the screen width, and the other side puts it at 0. The window is 30 dp
    // wide and 40 dp tall, and its top sits 400 dp down.
    int xPosition = this.side == 1 ? (YohoBuyApplicationLike.SCREEN_W) : 0;
    int yPosition = DensityUtils.dp2px(context, 400);
    // Not focusable and not touchable, so key and touch input keep going to the app underneath.
    layoutParams = new WindowManager.LayoutParams(width, height, xPosition, yPosition, layoutFlag,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
  }
  public void show(){
    windowManager.addView(container,layoutParams);
    // The image starts one window width outside its window, to the right for side 1 and to the
    // left otherwise. It then slides to 0 over 400 ms. For example, at 30 dp it begins 30 dp off
    // and ends flush.
    ObjectAnimator oa = ObjectAnimator.ofFloat(
        imageView,
        "translationX",
        side == 1 ? width : -width,
        0);
    oa.setDuration(400);
    oa.start();
    shown = true;
  }

  public void hide(){
    // Precondition: the container must currently be added by show(), or the WindowManager rejects
    // the removal. isShown() tells the caller which state applies.
    windowManager.removeView(container);
    shown = false;
  }

  public boolean isShown(){
    return shown;
  }

  public static void reset(){
    lastIndex = -1;
    imageList.clear();
    count = 0;
    firstRun = true;
  }

  public void setSide(int side){
    if(this.side != side){
      this.side = side;
      // Same side-to-image mapping as the constructor. Only a real change of side reloads the
      // image and moves x, which show() then uses.
      imageView.setPlaceHolderImage2(side == 1 ? 2130841307 : 2130841308, side == 1 ? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
      imageView.setActualImageScaleType(side == 1 ? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
      String url = side == 1 ? firstSideUrl :  secondSideUrl;
      if(url != null){
        imageView.loadImageUrl(url);
      }
      layoutParams.x = side == 1 ? YohoBuyApplicationLike.SCREEN_W : 0;
    }

  }
}
