/*
 * Builds image urls from templates and sets icon images on views. The url methods either cut off a
 * query string or fill {width}, {height}, {mode} and sometimes {quality} placeholders, falling
 * back to the input or a partial result when something throws. setIcon loads PNG files named by
 * icon from the icon directory into a RadioButton, TextView or ImageView, and given a pressed icon
 * it installs a touch listener that swaps icons on press and release.
 */
package com.prirator.yohobuy.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.IYohoBuyConst.IconModel;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.publicmodel.ViewClickEvent;

import de.greenrobot.event.EventBus;
import cn.cyretix.util.Logger;

/**
 * Gen Image urls
 * 
 */
public class ImageUrlUtil {
	private static final String TAG = "ImageUrlUtil";

	private static final String YOHO_IMG_TAG = "yhbimg";
	private static final String YOHO_IMG_PARAM_TAG = "?";

	//图片格式为PNG
	public static final String SUFFIX =".png";
	/**
	 * Filled into {mode} by every method here that takes no mode argument.
	 */
	private static final String DEFAULT_MODE="2";

	/**
	 * Returns everything before the first "?": "a.jpg?x=1" gives "a.jpg", a url with no "?" comes
	 * back whole, and empty or null gives null.
	 */
	public static String getImageUrl(String url) {
		String path = null;
		try {
			if (TextUtils.isEmpty(url)) {
				return path;
			}

			int index = url.indexOf(YOHO_IMG_PARAM_TAG);
			if (index >= 0) {
				path = url.substring(0, url.indexOf(YOHO_IMG_PARAM_TAG));
			} else {
				path = url;
			}
		} catch (Throwable e) {
			path = url;
			Logger.error(TAG, "getImageUrl error");
		}
		return path;
	}

	/**
	 * Plain text replacement of each placeholder: "p/{width}x{height}" with 640 and 960 gives
	 * "p/640x960"; placeholders absent from the url change nothing, and empty input gives null.
	 */
	public static String getImageUrl(String url, int width, int height) {
		String path = null ;
		if (TextUtils.isEmpty(url)) {
			return path;
		}

		try {
			 path = url.replace("{width}", "" + width);
			 path = path.replace("{height}", "" + height);
			 path = path.replace("{mode}", DEFAULT_MODE);

		} catch (Throwable e) {
			path = url ;
			Logger.error(TAG, "getImageUrl error");
		}

		return path;
	}

	public static String getImageUrl(String url, int width, int height,String mode) {
		String path = null ;
		try {
			if (TextUtils.isEmpty(url)) {
				return path;
			}

			// A width of 0 removes the whole "/w/{width}" segment when the url has "/w/":
			// "i/w/{width}/h/{height}" with width 0 and height 300 gives "i/h/300". Height 0 works
			// the same way with "/h/{height}".
			if(width == 0){
				if (url.contains("/w/")) {
					path = url.replace("/w/{width}", "");
				} else {
					path = url.replace("{width}", "");
				}
			}
			else{
				 path = url.replace("{width}", "" + width);
			}
			if(height == 0){
				 if (path.contains("/h/")) {
					path = path.replace("/h/{height}", "");
				} else {
					path = path.replace("{height}", "");
				}
			}
			else{
				 path = path.replace("{height}", "" + height);
			}

			// A null mode throws here, leaving {mode} unfilled in the returned path.
			path = path.replace("{mode}", mode);

		} catch (Throwable e) {
			// keep the replacements done before the failure
			if (path == null) {
				path = url ;
			}
			Logger.error(TAG, "getImageUrl error");
		}

		return path;
	}

	/**
	 * Fills the same three placeholders with the same default mode as getImageUrl(url, width,
	 * height), so both give equal output.
	 */
	public static String getImageUrlSpecial(String url, int width, int height) {
		String path =null ;
		if (TextUtils.isEmpty(url)) {
			return path;
		}

		try {
			path = url.replace("{width}", "" + width);
			path = path.replace("{height}", "" + height);
			path = path.replace("{mode}", DEFAULT_MODE);
		} catch (Throwable e) {
			path = url ;
			Logger.error(TAG, "getImageUrl error");
		}

		return path;
	}

	/**
	 * Besides size and mode, fills {quality} with the EXCELLENT connection quality; a null url
	 * throws from the String copy.
	 */
	private static String getExcellentImgUrl(String url, int width, int height) {
		String excellentUrl = new String(url);
		excellentUrl = excellentUrl.replace("{width}", "" + width);
		excellentUrl = excellentUrl.replace("{height}", "" + height);
		excellentUrl = excellentUrl.replace("{mode}", DEFAULT_MODE);

		excellentUrl = excellentUrl.replace("{quality}", ""
				+ Connectivity.ImgConnectionQuality.EXCELLENT.getQuality());

		return excellentUrl;
	}

	private static boolean isExistExcellentImg(String url, int width, int height) {
		// check the img whether exists
		boolean isExist = false;

		// Only the url decides: the answer is whether Fresco already holds it in its disk cache,
		// and width and height are not read.
		isExist = FrescoManager.isInDiskCache(url);

		return isExist;
	}
	
	/**
	 * No pressed icon is given, so the three-argument form installs no touch listener.
	 */
	public static void setIcon(final View image,String defIcon) {
		setIcon(image,defIcon,null);
	}
	
	public static void setIcon(final View image,final String defIcon,final String preIcon) {
		// RadioButton is checked first because it is itself a TextView and would otherwise take
		// the TextView branch, which sets the drawable differently.
		if(image instanceof RadioButton) {
				Bitmap bm = BitmapUtil.decodeFile(IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+defIcon+SUFFIX);
				// If the PNG cannot be decoded, the view keeps whatever drawable it had.
				if(bm!=null) {
				BitmapDrawable UnSelectedDrawable = new BitmapDrawable(YohoBuyApplicationLike.getContext().getResources(),bm);
				((RadioButton)image).setCompoundDrawablesWithIntrinsicBounds(null, UnSelectedDrawable, null, null);
				}
		} else if(image instanceof TextView) {
					Bitmap bitmap = BitmapUtil.decodeFile(IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+defIcon+SUFFIX);
					if(bitmap!=null) {
					Drawable drawable = new BitmapDrawable(YohoBuyApplicationLike.getContext().getResources(),bitmap);
					// setCompoundDrawables needs bounds set beforehand, so they come from the
					// drawable's minimum size; the other branches use the WithIntrinsicBounds
					// call, which sets them itself.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					((TextView)image).setCompoundDrawables(null, drawable, null, null);
					}
			} else if(image instanceof ImageView) {
			BitmapUtil.decodeFile((ImageView)image,IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+defIcon+SUFFIX);
			} 
		
	// Without a pressed icon nothing more happens; with one, the listener below swaps to it on
	// press and back to defIcon on release or cancel.
	if(!TextUtils.isEmpty(preIcon)) {
			image.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if(image instanceof RadioButton) {
								Bitmap bm = BitmapUtil.decodeFile(IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+preIcon+SUFFIX);
								if(bm!=null) {
								BitmapDrawable UnSelectedDrawable = new BitmapDrawable(YohoBuyApplicationLike.getContext().getResources(),bm);
								((RadioButton)image).setCompoundDrawablesWithIntrinsicBounds(null, UnSelectedDrawable, null, null);
								}
							} else if(image instanceof TextView) {
								Bitmap bm = BitmapUtil.decodeFile(IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+preIcon+SUFFIX);
								if(bm!=null) {
								BitmapDrawable UnSelectedDrawable = new BitmapDrawable(YohoBuyApplicationLike.getContext().getResources(),bm);
								((TextView)image).setCompoundDrawablesWithIntrinsicBounds(null, UnSelectedDrawable, null, null);
								}
							} else if(image instanceof ImageView) {
							BitmapUtil.decodeFile((ImageView)image,IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+preIcon+SUFFIX);
							} 
						break;
						case MotionEvent.ACTION_MOVE:
							// Only an ImageView reverts on move, and only once the finger leaves
							// the view plus the scaled touch slop; the other views keep the
							// pressed icon until release.
							if (image instanceof ImageView) {
								if (!GestureUtil.pointInView(view, event.getX(), event.getY(), ViewConfiguration.get(YohoBuyApplicationLike.getContext()).getScaledTouchSlop())) {
									BitmapUtil.decodeFile((ImageView) image, IconModel.ICON_SWITCHER_DIR_PATH_DETAIL + defIcon + SUFFIX);
								}
							}
						break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
						if(image instanceof RadioButton) {
							Bitmap bm = BitmapUtil.decodeFile(IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+defIcon+SUFFIX);
							if(bm!=null) {
							BitmapDrawable UnSelectedDrawable = new BitmapDrawable(YohoBuyApplicationLike.getContext().getResources(),bm);
							((RadioButton)image).setCompoundDrawablesWithIntrinsicBounds(null, UnSelectedDrawable, null, null);
							}
						} else if(image instanceof TextView) {
							Bitmap bm = BitmapUtil.decodeFile(IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+defIcon+SUFFIX);
							if(bm!=null) {
							BitmapDrawable UnSelectedDrawable = new BitmapDrawable(YohoBuyApplicationLike.getContext().getResources(),bm);
							((TextView)image).setCompoundDrawablesWithIntrinsicBounds(null, UnSelectedDrawable, null, null);
							}
						} else if(image instanceof ImageView) {
							BitmapUtil.decodeFile((ImageView)image,IconModel.ICON_SWITCHER_DIR_PATH_DETAIL+defIcon+SUFFIX);
							// A tap on an ImageView counts only if the release is inside the view
							// plus slop. The jump is then sent as a ViewClickEvent rather than
							// through a click listener.
							if (GestureUtil.pointInView(view, event.getX(), event.getY(), ViewConfiguration.get(YohoBuyApplicationLike.getContext()).getScaledTouchSlop())) {
								EventBus.getDefault().post(new ViewClickEvent(image));
							}
						}
						break;
						default:
				}
					// Returning true takes every touch event. A TextView or RadioButton still gets
					// its own touch handling so clicks and checks happen; an ImageView's click
					// listeners never fire.
					if (image instanceof TextView) {
						image.onTouchEvent(event);
					}
					return true;
				}
		});
    }
	}
}
