/*
 * Holds the filter catalogue: an enum of filter types plus two lists, one of drawable-style names
 * and one of display names, with 18 entries in each. Index i in both lists and ordinal i in
 * FilterType name the same filter, since GPUImageFilterTools builds, for each ordinal, the filter
 * class of the city at that index. An insert or reorder must therefore be made in all three
 * places.
 */
package com.prirator.yohobuy.shareorder.util;

import java.util.ArrayList;
import java.util.List;

public class FrameFilterUtil {
	private static final String TAG = "FrameFilterUtil";

	/**
	 * GPUImageFilterTools.getFilter matches the constant names as strings, so renaming one changes
	 * which filterMode value selects it.
	 */
	public static enum FilterType {
		IF_NORMAL_FILTER, // 普通
		IF_AMARO_FILTER, // Amaro
		IF_RISE_FILTER, // Rise
		IF_HUDSON_FILTER, // Hudson
		IF_XPROII_FILTER, // XProII
		IF_SIERRA_FILTER, // Sierra
		IF_LOMOFI_FILTER, // Lomofi
		IF_EARLYBIRD_FILTER, // EarlyBird
		IF_SUTRO_FILTER, // Sutro
		IF_TOASTER_FILTER, // Toaster
		IF_BRANNAN_FILTER, // Brannan
		IF_INKWELL_FILTER, // Inkwell
		IF_WALDEN_FILTER, // Walden
		IF_HEFE_FILTER, // Hefe
		IF_VALENCIA_FILTER, // Valencia
		IF_NASHVILLE_FILTER, // Nashville
		IF_1977_FILTER, // 1977
		IF_LORDKELVIN_FILTER, // LordKelvin
	}

	public static List<String> getFilterImages() {
		String[] images = {
				"pulish_filter_default",
				"pulish_filter_tokyo",
				"pulish_filter_hongkong",
				"pulish_filter_osaka",
				"pulish_filter_shanghai",
				"pulish_filter_beijing",
				"pulish_filter_seoul",
				"pulish_filter_bangkok",
				"pulish_filter_singapore",
				"pulish_filter_taipei",
				"pulish_filter_newyork",
				"pulish_filter_london",
				"pulish_filter_paris",
				"pulish_filter_hawaii",
				"pulish_filter_losangeles",
				"pulish_filter_berlin",
				"pulish_filter_sydney",
				"pulish_filter_copenhagen"
				};
		// A new mutable list is built on each call, so one caller's changes do not reach another.
		List<String> imageList = new ArrayList<String>();
		for (String filter : images) {
			imageList.add(filter);
		}
		return imageList;
	}
	public static List<String> getFilterList() {
		List<String> filters = new ArrayList<String>();
		filters.add("Normal");
		filters.add("Tokyo");
		filters.add("Hong Kong");
		filters.add("Osaka");
		filters.add("Shanghai");
		filters.add("Beijing");
		filters.add("Seoul");
		filters.add("Bangkok");
		filters.add("Singapore");
		filters.add("Taipei");
		filters.add("New York");
		filters.add("London");
		filters.add("Paris");
		filters.add("Hawaii");
		filters.add("Los Angeles");
		filters.add("Berlin");
		filters.add("Sydney");
		filters.add("Copenhagen");
		return filters;
	}

}
