/*
 * Lays out up to nine post images in a three-by-three grid of image views that the caller
 * supplies, choosing an arrangement by image count and sizing each image from its "WIDTHxHEIGHT"
 * size string. bind stores the pictures and view arrays in static fields, flattens the rows into
 * one nine-slot array, computes the column width, then hands off to one layout method per count.
 * Each shown image gets a resized URL, which is skipped when it matches the URL kept in the view's
 * tag. Each also gets a click listener that opens a preview either directly or through an EventBus
 * PreviewEvent. Because all state is static, each bind replaces the previous grid's state.
 */
package unnamed;

import com.prirator.app.community.model.PostList;
import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.CommunityApplication;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.NetworkUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are static and shared, so bind must run before any layout method, since those methods
 * read pictures, the row arrays, allImagers and columnWidth as bind left them. maxSingleWidth is
 * converted from 227dp once at class load, so the application context must exist when the class is
 * first used. allImagers holds the three rows in row-major order, at index row*3+column.
 */
public class ImageGrid {
	/** The pictures. */
	private static List<PostList.Block> pictures = new ArrayList<PostList.Block>();
	
	/** The all imagers. */
	private static AutoLoadImager[] allImagers = new AutoLoadImager[9];
	
	/** The urls. */
	private static String[] urls;
	
	/** The image count. */
	private static int imageCount;
	
	/** The row one imagers. */
	private static AutoLoadImager[] rowOneImagers;
	
	/** The row two imagers. */
	private static AutoLoadImager[] rowTwoImagers;
	
	/** 第三行 图片. */
	private static AutoLoadImager[] rowThreeImagers;
	
	/** 每行的layout. */
	private static LinearLayout[] rowLayouts;
	
	/** 每张图片显示的最大宽度. */
	private static int maxSingleWidth = DensityUtils.dip2px(CommunityApplication.getContext(), 227);
	
	/** 列宽. */
	private static int columnWidth;

	/**
	 * 点击图片事件.
	 */
	private static class ImageClickListener implements View.OnClickListener {
		
		/** The urls. */
		private String[] urls;
		
		/** The position. */
		private int position;
		
		/** The context. */
		private Context context;

		/**
		 * Instantiates a new image click listener.
		 *
		 * @param urls     the urls
		 * @param position the position
		 * @param context the context
		 */
		public ImageClickListener(String[] urls, int position, Context context) {
			// This is the array bind built at that time, so the listener keeps that array even
			// after a later bind replaces the static field.
			this.urls = urls;
			this.position = position;
			this.context=context;
		}

		@Override
		public void onClick(View v) {
			// When the flag equals 1 the preview activity is started here; any other value leaves
			// the preview to whatever handles PreviewEvent on the bus.
			if (AppConfig.FlagConfig.flagValue == 1 ) {
				List<String> list = new ArrayList<String>();
				if (urls != null) {
					for (int i = 0; i < urls.length; i++) {
						// The array is copied into a list because startPreview is given a List of
						// URLs.
						list.add(urls[i]);
					}

					// Starting the preview needs an Activity; with any other Context, or a null
					// one, the click does nothing.
					if(context!=null && context instanceof Activity){					
						ImagePreviewNoCheckActivity.startPreview((Activity)context, list, position);
					}

				}
			}else{
				// The event is posted on the default bus with the same array and index, so a
				// subscriber elsewhere must open the preview.
				EventBus.getDefault().post(new PreviewEvent(urls, position));
			}
		}
	}

    /**
     * Bind.
     *
     * @param context the context
     * @param pictures the pictures
     * @param row_1_images the row_1_images
     * @param row_2_imagers  the row_2_imagers
     * @param row_3_imagers the row_3_imagers
     * @param row_layouts the row_layouts
     */
	public static void bind(Context context, List<PostList.Block> pictures,
			AutoLoadImager[] row_1_images, AutoLoadImager[] row_2_imagers,
			AutoLoadImager[] row_3_imagers, LinearLayout[] row_layouts) {
		// The caller's list is kept as is, not copied, so clear() later empties the caller's list
		// too.
		ImageGrid.pictures = pictures;
		imageCount = null == ImageGrid.pictures ? 0 : ImageGrid.pictures.size();
		// The count is capped at the nine slots: 12 pictures give imageCount 9 and the many-images
		// layout, yet urls below still holds all 12 entries, so each listener passes a list longer
		// than the grid.
		imageCount = imageCount > 9 ? 9 : imageCount;
		// This runs after pictures is assigned because extractUrls reads the static field.
		urls = extractUrls();

		rowOneImagers = row_1_images;
		rowTwoImagers = row_2_imagers;
		rowThreeImagers = row_3_imagers;

		rowLayouts = row_layouts;

		// This must follow the three row assignments, since fillAllImagers copies from them, and
		// each row array needs at least three views.
		fillAllImagers();

		// The column width is computed before layoutForCount because classifySize compares picture
		// widths against this static value.
		columnWidth = calcColumnWidth();

		layoutForCount(context);
	}

	/**
	 * Layout for count.
	 *
	 * @param context the context
	 */
	private static void layoutForCount(Context context) {
		// Counts 1 to 6 each have their own arrangement, while 7, 8 and 9 share layoutManyImages;
		// the cap in bind keeps larger counts out.
		if (imageCount == 0) {
			// With no pictures only the three row containers are hidden; the image views keep
			// whatever settings they had before.
			hideRows();
		} else if (imageCount == 1) {
			layoutSingleImage(context);
		} else if (imageCount == 2) {
			layoutTwoImages(context);
		} else if (imageCount == 3) {
			layoutThreeImages(context);
		} else if (imageCount == 4) {
			layoutFourImages(context);
		} else if (imageCount == 5) {
			layoutFiveImages(context);
		} else if (imageCount == 6) {
			layoutSixImages(context);
		} else {
			layoutManyImages(context);
		}
	}

	/**
	 * Hide rows.
	 */
	private static void hideRows() {
		rowLayouts[0].setVisibility(View.GONE);
		rowLayouts[1].setVisibility(View.GONE);
		rowLayouts[2].setVisibility(View.GONE);
	}

	/**
	 * Layout single image.
	 *
	 * @param context the context
	 */
	private static void layoutSingleImage(Context context) {
		// 处理单张图片的宽度
		int[] singleSize = fitSize(pictures.get(0).getSize());
		// Width and height are the pixel box from fitSize; a new LayoutParams replaces the view's
		// previous one, so any weight it had is dropped.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				singleSize[0], singleSize[1]);
		lp.width = singleSize[0];
		lp.height = singleSize[1];
		rowOneImagers[0].setLayoutParams(lp);

		// Concatenating with "" turns a null result into the text "null", so newSrc is never null
		// and equals below can be called on it.
		String newSrc = "" + ImageUrlUtil.getResizedImageUrl(pictures.get(0).getContentData(), singleSize[0], singleSize[1]);
		// The tag holds the URL last loaded into this view, so rebinding with the same picture and
		// size skips reloading.
		if (!newSrc.equals(rowOneImagers[0].getTag())) {
			rowOneImagers[0].setImageUrl(newSrc);
		}		

		// 绑定图片点击事件
		rowOneImagers[0].setOnClickListener(new ImageClickListener(urls, 0,context));
		rowOneImagers[0].setVisibility(View.VISIBLE);
		// The tag is set after the comparison, so it records the URL now shown for the next bind
		// to compare against.
		rowOneImagers[0].setTag(newSrc);

		// The other row-one slots get zero weight and zero width, so the single image keeps its
		// computed width, and they are made INVISIBLE.
		for (int i = 1; i < rowOneImagers.length; i++) {

			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) rowOneImagers[i].getLayoutParams();
			l.weight = 0.0f;
			l.width = 0;
			rowOneImagers[i].setLayoutParams(l);
			rowOneImagers[i].setVisibility(View.INVISIBLE);

		}

		// Only row one is shown; rows two and three are hidden whatever they held.
		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.GONE);
		rowLayouts[2].setVisibility(View.GONE);

	}

	/**
	 * Layout two images.
	 *
	 * @param context the context
	 */
	private static void layoutTwoImages(Context context) {
				
		// Pictures 0 and 1 go into row-one slots 0 and 1, with weight 1 each and aspect ratio 1,
		// so they split the row's spare space equally.
		for (int i = 0; i < 2; i++) {
			String size = pictures.get(i).getSize();
			ImageSizeType type = classifySize(size);
			// Passing 1 makes resolveScale return scaleFor(type), the scale for the picture's
			// shape class.
			float scale = resolveScale(1, type);

			// computeImageSize picks its width from the static imageCount, here 2, so the width is
			// the column width and the height follows the picture's ratio; the scale does not
			// change the result.
			int[] targetSize = computeImageSize(size, scale);	
			String p = pictures.get(i).getContentData();			
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowOneImagers[i].getLayoutParams();
			lp.weight = 1.0f;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			rowOneImagers[i].setLayoutParams(lp);
			rowOneImagers[i].setAspectRatio(1);
			
			
			String newSrc = "" + ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(rowOneImagers[i].getTag())) {
				rowOneImagers[i].setImageUrl(newSrc);
			}
			
			rowOneImagers[i].setOnClickListener(new ImageClickListener(urls, i,context));
			rowOneImagers[i].setVisibility(View.VISIBLE);
			rowOneImagers[i].setTag(newSrc);
		}

		// Slot 2 gets weight 0 and is GONE, so only the two pictures share row one.
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) rowOneImagers[2].getLayoutParams();
		l.weight = 0.0f;
		l.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		l.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		rowOneImagers[2].setLayoutParams(l);
		rowOneImagers[2].setVisibility(View.GONE);

		// Slots 3 to 8 belong to rows two and three; they are reset and hidden along with those
		// row containers.
		for (int i = 3; i < allImagers.length; i++) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) allImagers[i].getLayoutParams();
			ll.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ll.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(ll);
			allImagers[i].setVisibility(View.GONE);
		}

		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.GONE);
		rowLayouts[2].setVisibility(View.GONE);
	}

	/**
	 * Layout three images.
	 *
	 * @param context the context
	 */
	private static void layoutThreeImages(Context context) {
	
		// All row-one slots get weight 1; the check below skips any index past 2 or a null entry
		// in the list.
		for (int i = 0; i < rowOneImagers.length; i++) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowOneImagers[i].getLayoutParams();
			lp.weight = 1.0f;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			rowOneImagers[i].setLayoutParams(lp);
			rowOneImagers[i].setAspectRatio(1);

			if (null == pictures) {
				continue;
			}
			
			if (i>=3 || null==pictures.get(i)) {
				continue;
			}			
			

			// Scale 1 is passed directly; with imageCount 3, computeImageSize uses the column
			// width either way.
			int[] targetSize = computeImageSize(
					pictures.get(i).getSize(), 1);		

			String newSrc = "" + ImageUrlUtil.getResizedImageUrl(pictures.get(i).getContentData(), targetSize[0], targetSize[1]);
			if (!newSrc.equals(rowOneImagers[i].getTag())) {
				rowOneImagers[i].setImageUrl(newSrc);
			}
			rowOneImagers[i].setOnClickListener(new ImageClickListener(urls, i, context));
			rowOneImagers[i].setVisibility(View.VISIBLE);
			rowOneImagers[i].setTag(newSrc);

		}

		for (int i = 3; i < allImagers.length; i++) {
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) allImagers[i].getLayoutParams();
			l.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			l.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(l);
			allImagers[i].setVisibility(View.GONE);
		}

		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.GONE);
		rowLayouts[2].setVisibility(View.GONE);
	}

	/**
	 * Layout four images.
	 *
	 * @param context the context
	 */
	private static void layoutFourImages(Context context) {
	
		// Pictures 0 and 1 fill row one and pictures 2 and 3 fill row two below, giving a
		// two-by-two block.
		for (int i = 0; i < 2; i++) {
			String size = pictures.get(i).getSize();
			ImageSizeType type = classifySize(size);
			float scale = resolveScale(1, type);

			int[] targetSize = computeImageSize(size, scale);
            
			String p = pictures.get(i).getContentData();
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowOneImagers[i].getLayoutParams();
			lp.weight = 1.0f;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			rowOneImagers[i].setLayoutParams(lp);
			rowOneImagers[i].setAspectRatio(1);
			

			String newSrc = ""
					+ ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(rowOneImagers[i].getTag())) {
				rowOneImagers[i].setImageUrl(newSrc);
			}
			// 绑定图片点击事件
			rowOneImagers[i].setOnClickListener(new ImageClickListener(urls, i,context));
			rowOneImagers[i].setVisibility(View.VISIBLE);
			rowOneImagers[i].setTag(newSrc);
		}

		// Row one's third slot is GONE with weight 0, as in the two-image layout.
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) rowOneImagers[2]
				.getLayoutParams();
		l.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		l.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		l.weight = 0.0f;
		rowOneImagers[2].setLayoutParams(l);
		rowOneImagers[2].setVisibility(View.GONE);

		for (int i = 0; i < 2; i++) {
			// Row-two slot i shows picture i+2, and its listener also gets i+2, so the preview
			// opens on the picture that was clicked.
			String size = pictures.get(i + 2).getSize();
			ImageSizeType type = classifySize(size);
			float scale = resolveScale(1, type);

			int[] targetSize = computeImageSize(size, scale);

			String p = pictures.get(i + 2).getContentData();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowTwoImagers[i]
					.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.weight = 1.0f;
			rowTwoImagers[i].setLayoutParams(lp);
			rowTwoImagers[i].setAspectRatio(1);
			
			String newSrc = ""
					+ ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(rowTwoImagers[i].getTag())) {
				rowTwoImagers[i].setImageUrl(newSrc);
			}
			rowTwoImagers[i]
					.setOnClickListener(new ImageClickListener(urls, i + 2,context));
			rowTwoImagers[i].setVisibility(View.VISIBLE);
			rowTwoImagers[i].setTag(newSrc);
		}

		// Row two's third slot is hidden the same way, so each row holds two images.
		LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) rowTwoImagers[2]
				.getLayoutParams();
		l1.weight = 0.0f;
		l1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		l1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		rowTwoImagers[2].setLayoutParams(l1);
		rowTwoImagers[2].setVisibility(View.GONE);

		// Counting starts at 6, the first slot of row three in allImagers.
		for (int i = 0 + 6; i < allImagers.length; i++) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) allImagers[i]
					.getLayoutParams();
			ll.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ll.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(ll);
			allImagers[i].setVisibility(View.GONE);
		}

		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.VISIBLE);
		rowLayouts[2].setVisibility(View.GONE);
	}

	/**
	 * Layout five images.
	 *
	 * @param context the context
	 */
	private static void layoutFiveImages(Context context) {		

		// Two pictures go on row one, with its third slot hidden below, and three go on row two.
		for (int i = 0; i < 2; i++) {
			String size = pictures.get(i).getSize();
			ImageSizeType type = classifySize(size);
			float scale = resolveScale(1, type);

			int[] targetSize = computeImageSize(size, scale);

			String p = pictures.get(i).getContentData();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowOneImagers[i]
					.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.weight = 1.0f;
			rowOneImagers[i].setLayoutParams(lp);
			rowOneImagers[i].setAspectRatio(1);

			String newSrc = ""
					+ ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(rowOneImagers[i].getTag())) {
				rowOneImagers[i].setImageUrl(newSrc);
			}

			rowOneImagers[i].setOnClickListener(new ImageClickListener(urls, i,context));
			rowOneImagers[i].setVisibility(View.VISIBLE);
			rowOneImagers[i].setTag(newSrc);

		}

		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) rowOneImagers[2]
				.getLayoutParams();
		l.weight = 0.0f;
		l.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		l.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		rowOneImagers[2].setLayoutParams(l);
		rowOneImagers[2].setVisibility(View.GONE);

		// The bound is row two's length, so pictures 2, 3 and 4 fill it when the row has three
		// views; imageCount 5 guarantees that those pictures exist.
		for (int i = 0; i < rowTwoImagers.length; i++) {
			String size = pictures.get(i + 2).getSize();
			ImageSizeType type = classifySize(size);
			float scale = resolveScale(1, type);

			int[] targetSize = computeImageSize(size, scale);

			String p = pictures.get(i + 2).getContentData();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowTwoImagers[i]
					.getLayoutParams();
			lp.weight = 1.0f;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			rowTwoImagers[i].setLayoutParams(lp);
			rowTwoImagers[i].setAspectRatio(1);

			String newSrc = ""
					+ ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(rowTwoImagers[i].getTag())) {
				rowTwoImagers[i].setImageUrl(newSrc);
			}
			rowTwoImagers[i]
					.setOnClickListener(new ImageClickListener(urls, i + 2,context));
			rowTwoImagers[i].setVisibility(View.VISIBLE);
			rowTwoImagers[i].setTag(newSrc);

		}

		for (int i = 0 + 6; i < allImagers.length; i++) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) allImagers[i]
					.getLayoutParams();
			ll.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ll.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(ll);
			allImagers[i].setVisibility(View.GONE);
		}

		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.VISIBLE);
		rowLayouts[2].setVisibility(View.GONE);
	}

	/**
	 * Layout six images.
	 *
	 * @param context the context
	 */
	private static void layoutSixImages(Context context) {
	
		// Going through allImagers maps index i straight to row i/3 and column i%3: picture 4
		// lands in the middle view of row two.
		for (int i = 0; i < imageCount; i++) {
			String size = pictures.get(i).getSize();
			ImageSizeType type = classifySize(size);
			float scale = resolveScale(1, type);

			int[] targetSize = computeImageSize(size, scale);

			String p = pictures.get(i).getContentData();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) allImagers[i]
					.getLayoutParams();
			lp.weight = 1.0f;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(lp);
			allImagers[i].setAspectRatio(1);
			

			String newSrc = ""
					+ ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(allImagers[i].getTag())) {
				allImagers[i].setImageUrl(newSrc);
			}
			allImagers[i]
					.setOnClickListener(new ImageClickListener(urls, i,context));
			allImagers[i].setVisibility(View.VISIBLE);
			allImagers[i].setTag(newSrc);
		}

		// Row three's slots are hidden, and its container is made GONE below.
		for (int i = 0 + 6; i < allImagers.length; i++) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) allImagers[i]
					.getLayoutParams();
			ll.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ll.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(ll);
			allImagers[i].setVisibility(View.GONE);
		}

		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.VISIBLE);
		rowLayouts[2].setVisibility(View.GONE);
	}

	/**
	 * Layout many images.
	 *
	 * @param context the context
	 */
	private static void layoutManyImages(Context context) {
		
	
		// Seven to nine pictures fill slots in row-major order across all three rows.
		for (int i = 0; i < imageCount; i++) {
			String size = pictures.get(i).getSize();
			ImageSizeType type = classifySize(size);
			float scale = resolveScale(1, type);

			int[] targetSize = computeImageSize(size, scale);

			String p = pictures.get(i).getContentData();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) allImagers[i]
					.getLayoutParams();
			lp.weight = 1.0f;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(lp);
			allImagers[i].setAspectRatio(1);

			String newSrc = ""
					+ ImageUrlUtil.getResizedImageUrl(p, targetSize[0], targetSize[1]);
			if (!newSrc.equals(allImagers[i].getTag())) {
				allImagers[i].setImageUrl(newSrc);
			}
			allImagers[i]
					.setOnClickListener(new ImageClickListener(urls, i,context));
			allImagers[i].setVisibility(View.VISIBLE);
			allImagers[i].setTag(newSrc);
		}

		// Unused slots keep weight 1 and aspect ratio 1 but become INVISIBLE rather than GONE, so
		// they still take space and the last row's images line up with the columns above; with 7
		// pictures, slots 7 and 8 are blank.
		for (int i = imageCount; i < 9; i++) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) allImagers[i]
					.getLayoutParams();
			ll.weight = 1.0f;
			ll.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ll.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			allImagers[i].setLayoutParams(ll);
			allImagers[i].setAspectRatio(1);
			allImagers[i].setVisibility(View.INVISIBLE);
		}

		rowLayouts[0].setVisibility(View.VISIBLE);
		rowLayouts[1].setVisibility(View.VISIBLE);
		rowLayouts[2].setVisibility(View.VISIBLE);
	}

	/**
	 * Extract urls.
	 *
	 * @return the string[]
	 */
	private static String[] extractUrls() {

		List<String> urls = new ArrayList<String>();
		// A null list gives an empty array, so listeners built after this never get a null urls
		// array from it.
		if (pictures == null) {
			return new String[0];
		}
		for (PostList.Block pic : pictures) {
			// split takes a regex, hence the escaped question mark; index 0 is the text before the
			// first "?", so "a/b.jpg?w=100" becomes "a/b.jpg", and a URL without "?" is kept
			// whole.
			urls.add(pic.getContentData().split("\\?")[0]);
		}

		return urls.toArray(new String[0]);
	}

	/**
	 * Resolve scale.
	 *
	 * @param imageCount the image count
	 * @param type the type
	 * @return the float
	 */
	private static float resolveScale(int imageCount, ImageSizeType type) {
		// Only a count of exactly 1 picks a scale by shape; every other count gets
		// getDefaultScale, which is 1.0.
		if (imageCount == 1) {
			return scaleFor(type);
		}

		return getDefaultScale();
	}

	/**
	 * Scale for.
	 *
	 * @param type the type
	 * @return the float
	 */
	private static float scaleFor(ImageSizeType type) {
		float scale;

		// Wide pictures get a scale above 1 and tall ones below 1; computeImageSize only checks
		// which side of 1.0 the scale falls on, not its exact value.
		if (ImageSizeType.widthLarger == type) {
			scale = 1.3352941f;
		} else if (ImageSizeType.heightLarger == type) {
			scale = 0.7488987f;
		} else if (ImageSizeType.equal == type) {
			scale = 880f / 880f;
		} else {
			// lessNormalWidth, and any other type, gets 1.0, the same as equal.
			scale = 1.0f;
		}

		return scale;
	}

	/**
	 * 判断图片的宽高类型.
	 *
	 * @param size 格式 为100x200
	 * @return the image size type
	 */
	private static ImageSizeType classifySize(String size) {

		// Empty, malformed, non-numeric or zero-sided sizes are all classed as equal.
		if (TextUtils.isEmpty(size)) {
			return ImageSizeType.equal;
		}
		
		// Lowercasing lets "100X200" split on "x" the same way as "100x200".
		size = size.toLowerCase();

		// Parts after the second are ignored, so "100x200x3" reads as 100 by 200.
		String[] temp = size.split("x");
		if (temp == null || temp.length < 2) {
			return ImageSizeType.equal;
		}

		int width = 0;
		if (NetworkUtil.isNumeric(temp[0])) {
			width = Integer.valueOf(temp[0]);
		}
		int height = 0;
		if (NetworkUtil.isNumeric(temp[1])) {
			height = Integer.valueOf(temp[1]);
		}
		if (width == 0 || height == 0) {
			return ImageSizeType.equal;
		}
		
		// Width is tested against the current column width before orientation, so any picture no
		// wider than a column is lessNormalWidth even when tall: with a column width of 308,
		// "300x900" is lessNormalWidth, not heightLarger.
		if( width <= columnWidth){
			return ImageSizeType.lessNormalWidth;
		}
		

		if (height > width) {
			return ImageSizeType.heightLarger;
		} else if (height < width) {
			return ImageSizeType.widthLarger;
		} else {
			return ImageSizeType.equal;
		}

	}

	/**
	 * 计算一张图片的尺寸.
	 *
	 * @param size the size
	 * @return the int[]
	 */
	private static int[] fitSize(String size) {
		// The default box is 170dp square in pixels, returned unchanged when the size string can't
		// be parsed or has a zero side.
		int[] targetSize = new int[2];
        targetSize[0] = DensityUtils.dip2px(CommunityApplication.getContext(), 170);
		targetSize[1] = DensityUtils.dip2px(CommunityApplication.getContext(), 170);

		if (TextUtils.isEmpty(size)) {
			return targetSize;
		}
		size = size.toLowerCase();
		String[] temp = size.split("x");
		if (temp == null || temp.length < 2) {
			return targetSize;
		}

		int width = 0;
		if (NetworkUtil.isNumeric(temp[0])) {
			width = Integer.valueOf(temp[0]);
		}
		int height = 0;
		if (NetworkUtil.isNumeric(temp[1])) {
			height = Integer.valueOf(temp[1]);
		}
		if (width == 0 || height == 0) {
			return targetSize;
		}

		// A square picture keeps its own size only when it is no larger than maxSingleWidth;
		// otherwise it gets the default square.
		if (width == height) {
			if (maxSingleWidth >= height) {
				targetSize[0] = width;
				targetSize[1] = height;
			}
		} else if (height > width) {
			// A tall picture whose height fits is used as is; otherwise the height stays at the
			// default D and the width scales, so "200x600" gives 200*D/600, a third of D after
			// integer truncation.
			if (maxSingleWidth >= height) {
				targetSize[0] = width;
				targetSize[1] = height;
			} else {
				targetSize[0] = width * targetSize[1] / height;
			}
		} else {
			// A wide picture that fits is used as is; otherwise the width stays at D, so "400x200"
			// gives a height of D*200/400, half of D.
			if (maxSingleWidth >= width) {
				targetSize[0] = width;
				targetSize[1] = height;
			} else {
				targetSize[1] = targetSize[0] * height / width;
			}
		}

		return targetSize;
	} 

	/**
	 * Gets the column width.
	 *
	 * @return the column width
	 */
	private static int calcColumnWidth() {

		int screenWidth = CommunityApplication.SCREEN_W;
		int padding = getOuterPadding();
		int gap = getInnerGap();

		// Three columns share the width left after two outer paddings and two inner gaps: if these
		// come to 48 and 30 pixels on a 1080-pixel screen, the result is (1080-96-60)/3 = 308.
		int columnWidth = (screenWidth - padding * 2 - gap * 2) / 3;

		return columnWidth;
	}

	/**
	 * Gets the outer padding.
	 *
	 * @return the outer padding
	 */
	private static int getOuterPadding() {
		return DensityUtils.dip2px(CommunityApplication.getContext(), 16);
	}

	/**
	 * Gets the inner gap.
	 *
	 * @return the inner gap
	 */
	private static int getInnerGap() {
		return DensityUtils.dip2px(CommunityApplication.getContext(), 10);
	}

	/**
	 * Gets the default scale.
	 *
	 * @return the default scale
	 */
	private static float getDefaultScale() {
		return 1.0f;
	}

	/**
	 * Gets the content width.
	 *
	 * @return the content width
	 */
	private static int getContentWidth() {
		int screenWidth = CommunityApplication.SCREEN_W;
		int padding = getOuterPadding();

		// This is the full inner width with gaps not removed; computeImageSize uses it only for
		// single-image widths.
		int w = screenWidth - padding * 2;

		return w;
	}

	/**
	 * 计算图片最终的尺寸.
	 *
	 * @param date 图片尺寸，格式为100x200
	 * @param scale 缩放比例
	 * @return the int[]
	 */
	public static int[] computeImageSize(String date, float scale) {
		int targetSize[] = new int[2];

		// This local value shadows the static field, so the result does not depend on when bind
		// last ran.
		int columnWidth = calcColumnWidth();
		int contentWidth = getContentWidth();

		// 如果是一张图，则动态计算宽度
		// 如果是多张图，则宽度则是列宽
		int minW = columnWidth;
		// Only a single image gets a wider box: above 1.0 it is two thirds of the content width,
		// below 1.0 half of it, and at exactly 1.0 the column width; a content width of 984 gives
		// 656 or 492.
		if (imageCount == 1) {
			if (scale == 1.0f) {
				minW = columnWidth;
			} else if (scale > 1.0f) { //宽图	
				minW =contentWidth * 2/3;
				
			} else { // less then 1 长图
				minW = contentWidth /2;
			}
		}

		// Missing or malformed sizes yield a box of minW by the column width.
		if (TextUtils.isEmpty(date)) {
			targetSize[0] = minW;
			targetSize[1] = columnWidth;
			return targetSize;
		}

		date = date.toLowerCase();
		String[] temp = date.split("x");
		if (temp == null || temp.length < 2) {
			targetSize[0] = minW;
			targetSize[1] = columnWidth;
			return targetSize;
		}
		int oriWidth = 0;
		if (NetworkUtil.isNumeric(temp[0])) {
			oriWidth = Integer.valueOf(temp[0]);
		}
		// The height keeps the picture's ratio at width minW, so "600x300" with minW 308 gives
		// 300*308/600 = 154; a zero or non-numeric width takes the fallback box, which avoids
		// dividing by zero.
		if (NetworkUtil.isNumeric(temp[1]) && oriWidth != 0) {
			targetSize[0] = minW;
			targetSize[1] = Integer.valueOf(temp[1]) * minW / oriWidth;

		} else {
			targetSize[0] = minW;
			targetSize[1] = columnWidth;
		}

		return targetSize;
	}

	/**
	 * Fill all imagers.
	 */
	private static void fillAllImagers() {
		// The slot index is row*3+column, so slot 4 is row two's middle view; a row array shorter
		// than three throws ArrayIndexOutOfBoundsException here.
		allImagers[0] = rowOneImagers[0];
		allImagers[1] = rowOneImagers[1];
		allImagers[2] = rowOneImagers[2];

		allImagers[3] = rowTwoImagers[0];
		allImagers[4] = rowTwoImagers[1];
		allImagers[5] = rowTwoImagers[2];

		allImagers[6] = rowThreeImagers[0];
		allImagers[7] = rowThreeImagers[1];
		allImagers[8] = rowThreeImagers[2];
	}

	/**
	 * The Enum ImageSizeType.
	 */
	public static enum ImageSizeType {
		/** The width larger. */
		widthLarger,
		/** The height larger. */
		heightLarger,
		/** The equal. */
		equal,
		/** The less normal width. */
		lessNormalWidth
	}

	/**
	 * The Class PreviewEvent.
	 */
	public static class PreviewEvent {

		/**
		 * 构造函数.
		 *
		 * @param urls the urls
		 * @param position the position
		 */
		public PreviewEvent(String[] urls, int position) {
			// The array reference is stored as given, so the event shares it with the listener
			// that posted it.
			this.urls = urls;
			this.position = position;
		}

		/** The urls. */
		private String[] urls;
		
		/** The position. */
		private int position;

		public String[] getUrls() {
			return urls;
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * Clear.
	 */
	public static void clear() {
		// This empties the very list passed to the last bind, then removes every child from the
		// three row containers, which leaves the row arrays in the static fields pointing at
		// detached views.
		if(pictures !=null) {
			pictures.clear();
		}
		if(rowLayouts !=null) {
			for(LinearLayout ll: rowLayouts){
				ll.removeAllViews();
			}
		}
	}
	
}
