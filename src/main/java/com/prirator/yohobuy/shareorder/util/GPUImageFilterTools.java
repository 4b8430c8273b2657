/*
 * Builds a GPUImage filter from a filter name. getFilter turns the name into a
 * FrameFilterUtil.FilterType. createFilterForType then picks a filter class and the drawable ids
 * it needs, and createFilter or createBlendFilter instantiates that class by reflection and hands
 * it bitmaps decoded from those ids. Normal needs no bitmaps, four types use one blend bitmap, and
 * the rest pass two to five bitmaps in a fixed order. A creation failure is printed and gives
 * null, so a caller of getFilter can receive null instead of a filter.
 */
package com.prirator.yohobuy.shareorder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirator.R;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import com.prirator.yohoview.gpuimage.GPUImageMoreInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoBangkokFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoBeijingFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoBerlinFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoCopenhagenFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoHawaiiFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoHongKongFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoLAFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoLondonFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoNewYorkFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoNormalFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoOsakaFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoParisFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoSeoulFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoShanghaiFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoSingaporeFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoSydneyFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoTaipeiFilter;
import com.prirator.yohoview.gpuimage.GPUImageYohoTokyoFilter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterTools {

	private static GPUImageFilter createFilterForType(final Context context,
			final FrameFilterUtil.FilterType type) {
		// Each branch starts from this fresh list; the clear calls leave it as it was.
		List<Integer> bitmaps = new ArrayList<Integer>();
		switch (type) {
		case IF_NORMAL_FILTER:
			return new GPUImageYohoNormalFilter();
		case IF_AMARO_FILTER:
			// The id order is kept through decoding into the list given to setBitmap, so
			// reordering ids changes which bitmap the filter receives at each position.
			bitmaps.clear();
			bitmaps.add(R.drawable.blackboard1024);
			bitmaps.add(R.drawable.overlay_map);
			bitmaps.add(R.drawable.amaro_map);
			return createFilter(context, GPUImageYohoTokyoFilter.class, bitmaps);
		case IF_RISE_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.blackboard1024);
			bitmaps.add(R.drawable.overlay_map);
			bitmaps.add(R.drawable.rise_map);
			return createFilter(context, GPUImageYohoHongKongFilter.class, bitmaps);
		case IF_HUDSON_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.hudson_background);
			bitmaps.add(R.drawable.overlay_map);
			bitmaps.add(R.drawable.hudson_map);
			return createFilter(context, GPUImageYohoOsakaFilter.class, bitmaps);
		case IF_XPROII_FILTER:
			bitmaps.clear();
			// Two bitmaps here, the same count as Lomofi, Walden and Valencia; Amaro, Rise, Hudson
			// and Sierra pass three.
			bitmaps.add(R.drawable.xpro_map);
			bitmaps.add(R.drawable.vignette_map);
			return createFilter(context, GPUImageYohoShanghaiFilter.class,
					bitmaps);
		case IF_SIERRA_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.sierra_vignette);
			bitmaps.add(R.drawable.overlay_map);
			bitmaps.add(R.drawable.sierra_map);
			return createFilter(context, GPUImageYohoBeijingFilter.class,
					bitmaps);
		case IF_LOMOFI_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.lomo_map);
			bitmaps.add(R.drawable.vignette_map);
			return createFilter(context, GPUImageYohoSeoulFilter.class, bitmaps);
		case IF_EARLYBIRD_FILTER:
			bitmaps.clear();
			// Five bitmaps, as for Sutro, Toaster, Brannan and Hefe.
			bitmaps.add(R.drawable.early_birdcurves);
			bitmaps.add(R.drawable.earlybird_overlaymap);
			bitmaps.add(R.drawable.vignette_map);
			bitmaps.add(R.drawable.earlybird_blowout);
			bitmaps.add(R.drawable.earlybird_map);
			return createFilter(context, GPUImageYohoBangkokFilter.class,
					bitmaps);
		case IF_SUTRO_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.vignette_map);
			bitmaps.add(R.drawable.sutro_metal);
			bitmaps.add(R.drawable.soft_light);
			bitmaps.add(R.drawable.sutro_edgeburn);
			bitmaps.add(R.drawable.sutro_curves);
			return createFilter(context, GPUImageYohoSingaporeFilter.class,
					bitmaps);
		case IF_TOASTER_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.toaster_metal);
			bitmaps.add(R.drawable.toaster_softlight);
			bitmaps.add(R.drawable.toaster_curves);
			bitmaps.add(R.drawable.toaster_verlaymapwarm);
			bitmaps.add(R.drawable.toaster_colorshift);
			return createFilter(context, GPUImageYohoTaipeiFilter.class,
					bitmaps);
		case IF_BRANNAN_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.brannan_process);
			bitmaps.add(R.drawable.brannan_blowout);
			bitmaps.add(R.drawable.brannan_contrast);
			bitmaps.add(R.drawable.brannan_luma);
			bitmaps.add(R.drawable.brannan_screen);
			return createFilter(context, GPUImageYohoNewYorkFilter.class,
					bitmaps);
		case IF_INKWELL_FILTER:
			// Inkwell, Nashville, 1977 and LordKelvin each take one bitmap through a two-input
			// filter instead of a list.
			return createBlendFilter(context, GPUImageYohoLondonFilter.class,
					R.drawable.inkwell_map);
		case IF_WALDEN_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.walden_map);
			bitmaps.add(R.drawable.vignette_map);
			return createFilter(context, GPUImageYohoParisFilter.class, bitmaps);
		case IF_HEFE_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.edge_burn);
			bitmaps.add(R.drawable.hefe_map);
			bitmaps.add(R.drawable.hefe_gradientmap);
			bitmaps.add(R.drawable.hefe_softlight);
			bitmaps.add(R.drawable.hefe_metal);
			return createFilter(context, GPUImageYohoHawaiiFilter.class, bitmaps);
		case IF_VALENCIA_FILTER:
			bitmaps.clear();
			bitmaps.add(R.drawable.valencia_map);
			bitmaps.add(R.drawable.valencia_gradientmap);
			return createFilter(context, GPUImageYohoLAFilter.class, bitmaps);
		case IF_NASHVILLE_FILTER:
			return createBlendFilter(context, GPUImageYohoBerlinFilter.class,
					R.drawable.nashville_map);
		case IF_1977_FILTER:
			return createBlendFilter(context, GPUImageYohoSydneyFilter.class,
					R.drawable.onss_map);
		case IF_LORDKELVIN_FILTER:
			return createBlendFilter(context,
					GPUImageYohoCopenhagenFilter.class, R.drawable.kelvin_map);

		// getFilter passes IF_NORMAL_FILTER when no name matches, so it never passes null here.
		default:
			return new GPUImageYohoNormalFilter();
		}

	}

	public static GPUImageFilter getFilter(Context context, String filterMode) {
		// Compares filterMode with each constant's name, exactly and case-sensitively.
		// "IF_HEFE_FILTER" selects Hefe, while "if_hefe_filter", "Hawaii" or null keep the normal
		// default. Names are unique, so at most one constant matches even without a break.
		FrameFilterUtil.FilterType[] types = FrameFilterUtil.FilterType.values();
		FrameFilterUtil.FilterType type = FrameFilterUtil.FilterType.IF_NORMAL_FILTER;
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(filterMode)) {
				type = types[i];
			}
		}
		// Where a type uses bitmaps, they are decoded anew on each call, so each filter gets its
		// own copies.
		return createFilterForType(context, type);
	}

	private static GPUImageFilter createBlendFilter(
			final Context context,
			final Class<? extends GPUImageTwoInputFilter> filterClass,
			final int bitmapResource) {

		GPUImageTwoInputFilter filter = null;
		try {
			// newInstance needs an accessible no-argument constructor; any exception here or in
			// decoding is printed and null is returned.
			filter = filterClass.newInstance();
			// decodeResource returns null rather than throwing when a resource cannot be decoded,
			// and that null is passed on to the filter.
			filter.setBitmap(BitmapFactory.decodeResource(
					context.getResources(), bitmapResource));
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	private static GPUImageFilter createFilter(
			final Context context,
			final Class<? extends GPUImageMoreInputFilter> filterClass,
			List<Integer> bitmaps) {
		GPUImageMoreInputFilter filter = null;
		try {
			filter = filterClass.newInstance();
			List<Bitmap> blendImages = new ArrayList<Bitmap>();
			// One failing step drops the whole filter: the partly built bitmap list is discarded
			// and null is returned.
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap image = BitmapFactory.decodeResource(
						context.getResources(), bitmaps.get(i));
				blendImages.add(image);
			}
			filter.setBitmap(blendImages);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	/**
	 * Callback that carries a single chosen GPUImageFilter.
	 */
	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(final GPUImageFilter filter);
	}
}
