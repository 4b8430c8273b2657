/*
 * Shared key strings plus the per-upload image limit. Code that stores a value and code that reads
 * it must use the same constant, since the keys are matched by their literal text.
 */
package com.prirator.yohobuy.widget.imgPickerAShow.data;

public class ImgExtraContants {
	
	public static final String START_POSITION = "startPosition";
	public static final String CHECKED_IMG_URLS = "checkedImgUrls";
	
	public static final String PREVIEW_IMG_URLS = "previewImgUrls";
	
	public static final String CHECKED_IMG_COUNT = "checkedImgCount";

	/** 再添加几张*/
	public static final String CURRENT_CHECKED_IMG_COUNT = "currentCheckedImgCount";
	/** 上传的总共图片数量 */
	public static final String TOTAL_IMG_COUNT = "total_img_count";
	/** 修改后的照片 */
	public static final String EDIT_IMG = "editImg";
	public static final String HIDE_EDIT_IMG = "hideEditImg";

	/** 单次上传最大图片张数*/
	public static final int MAX_IMG_COUNT = 4;
}
