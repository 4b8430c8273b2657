/*
 * Defines the eighteen filter presets and two parallel label lists. Entry i of getCityNames and of
 * getFilterNames belongs to the FilterType constant with ordinal i, which in FilterFactory2 gets
 * the filter class named after that city, so any insertion or reordering must be made in all three
 * places.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterPresets {

	public static enum FilterType {
		IF_NORMAL_FILTER,
		IF_AMARO_FILTER,
		IF_RISE_FILTER,
		IF_HUDSON_FILTER,
		IF_XPROII_FILTER,
		IF_SIERRA_FILTER,
		IF_LOMOFI_FILTER,
		IF_EARLYBIRD_FILTER,
		IF_SUTRO_FILTER,
		IF_TOASTER_FILTER,
		IF_BRANNAN_FILTER,
		IF_INKWELL_FILTER,
		IF_WALDEN_FILTER,
		IF_HEFE_FILTER,
		IF_VALENCIA_FILTER,
		IF_NASHVILLE_FILTER,
		IF_1977_FILTER,
		IF_LORDKELVIN_FILTER,
	};

	/**
	 * Builds a new mutable list on each call, so callers may change it without affecting later
	 * calls.
	 */
	public static List<String> getCityNames(){
		List<String> dst = new ArrayList<String>();
		dst.add("Normal");
		dst.add("Tokyo");
		dst.add("Hong Kong");
		dst.add("Osaka");
		dst.add("Shanghai");
		dst.add("Beijing");
		dst.add("Seoul");
		dst.add("Bangkok");
		dst.add("Singapore");
		dst.add("Taipei");
		dst.add("New York");
		dst.add("London");
		dst.add("Paris");
		dst.add("Hawaii");
		dst.add("Los Angeles");
		dst.add("Berlin");
		dst.add("Sydney");
		dst.add("Copenhagen");
		return dst;
	}

	public static List<String> getFilterNames(){
		// Same eighteen positions as the enum; index 0 pairs with IF_NORMAL_FILTER.
		String[] data = {"pulish_filter_default", "pulish_filter_tokyo", "pulish_filter_hongkong", "pulish_filter_osaka",
				"pulish_filter_shanghai", "pulish_filter_beijing", "pulish_filter_seoul", "pulish_filter_bangkok",
				"pulish_filter_singapore", "pulish_filter_taipei", "pulish_filter_newyork", "pulish_filter_london",
				"pulish_filter_paris", "pulish_filter_hawaii", "pulish_filter_losangeles", "pulish_filter_berlin",
				"pulish_filter_sydney", "pulish_filter_copenhagen"};
		List<String> list = new ArrayList<String>();
		for(String str : data){
			list.add(str);
		}
		return list;
	}
}
