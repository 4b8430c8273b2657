/*
 * Builds GPUImage filters from FilterType presets. createFilterByName turns a string into a
 * constant and hands it to createFilter, which picks a filter class and an ordered list of
 * drawable resources for that preset. createMultiFilter or createSingleFilter then creates the
 * class by reflection and decodes each resource into a Bitmap through the Context's resources.
 * Either helper returns null when a step throws, and createFilter passes that null straight back.
 * No state is kept between calls, so every call decodes its bitmaps again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirator.R;
import com.prirator.yohoview.gpuimage.GPUImageMoreInputFilter;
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
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import unnamed.FilterPresets.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterFactory2 {

	/**
	 * The name must exactly match a FilterType constant name, case included. A name that matches
	 * nothing falls back to the normal filter.
	 */
	public static GPUImageFilter createFilterByName(Context context, String name){
		// Matching uses toString(), which for this enum is the constant name, so a city label such
		// as "Tokyo" or a lowercase name also falls back; a null name never matches because
		// equals(null) is false.
		FilterType[] data = FilterType.values();
        FilterType type = FilterType.IF_NORMAL_FILTER;
		// The loop does not stop at a match; constant names are distinct, so at most one can
		// match.
		for (int i = 0; i< data.length; i++){
			if (data[i].toString().equals(name)){
				type = data[i];
			}
		}
		return createFilter(context, type);
	}
	
    private static GPUImageFilter createFilter(Context context, FilterType filterType){
    	// Ordered resource IDs; the order they are added in is the order of the bitmaps handed to
    	// setBitmap.
    	List<Integer> resources = new ArrayList<Integer>();
    	GPUImageFilter filter = null;

    	// A null filterType throws NullPointerException here, since switching on an enum
    	// dereferences it; createFilterByName always passes a non-null constant.
    	switch (filterType) {
	    	// Needs no images and is built directly, so this preset never comes back null.
	    	case IF_NORMAL_FILTER: {
	    		filter = new GPUImageYohoNormalFilter();
	    		break;
	    	}
	        // Each case pairs one preset with one filter class, and positions line up with
	        // getCityNames: IF_AMARO_FILTER is ordinal 1 and gets the class named after Tokyo,
	        // entry 1 of that list.
	        case IF_AMARO_FILTER: {
                resources.clear();
                resources.add(R.drawable.blackboard1024);
                resources.add(R.drawable.overlay_map);
                resources.add(R.drawable.amaro_map);
                filter = FilterFactory2.createMultiFilter(context, GPUImageYohoTokyoFilter.class, resources);
	            break;
	        }
	        case IF_RISE_FILTER: {
	            resources.clear();
	            resources.add(R.drawable.blackboard1024);
	            resources.add(R.drawable.overlay_map);
	            resources.add(R.drawable.rise_map);
	            filter = FilterFactory2.createMultiFilter(context, GPUImageYohoHongKongFilter.class, resources);
	            break;
	        }
	        case IF_HUDSON_FILTER: {
                resources.clear();
                resources.add(R.drawable.hudson_background);
                resources.add(R.drawable.overlay_map);
                resources.add(R.drawable.hudson_map);
                filter = FilterFactory2.createMultiFilter(context, GPUImageYohoOsakaFilter.class, resources);
	            break;
	        }
	        // Two-image presets like this one still use createMultiFilter, because their classes
	        // take a list of bitmaps.
	        case IF_XPROII_FILTER: {
	            resources.clear();
	            resources.add(R.drawable.xpro_map);
                resources.add(R.drawable.vignette_map);
                filter = FilterFactory2.createMultiFilter(context, GPUImageYohoShanghaiFilter.class, resources);
	            break;
	        }
	        case IF_SIERRA_FILTER: {
	            resources.clear();
	            resources.add(R.drawable.sierra_vignette);
	            resources.add(R.drawable.overlay_map);
	            resources.add(R.drawable.sierra_map);
	            filter = FilterFactory2.createMultiFilter(context, GPUImageYohoBeijingFilter.class, resources);
	            break;
	        }
	        case IF_LOMOFI_FILTER: {
	            resources.clear();
	            resources.add(R.drawable.lomo_map);
	            resources.add(R.drawable.vignette_map);
	            filter = FilterFactory2.createMultiFilter(context, GPUImageYohoSeoulFilter.class, resources);
	            break;
	        }
	        // Presets list between two and five images; createMultiFilter decodes every entry, so
	        // each added ID costs one bitmap decode per call.
	        case IF_EARLYBIRD_FILTER: {
	        	resources.clear();
	        	resources.add(R.drawable.early_birdcurves);
	        	resources.add(R.drawable.earlybird_overlaymap);
	        	resources.add(R.drawable.vignette_map);
	        	resources.add(R.drawable.earlybird_blowout);
	        	resources.add(R.drawable.earlybird_map);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoBangkokFilter.class, resources);
	            break;
	        }
	        case IF_SUTRO_FILTER: {
	        	resources.clear();
	        	// The same drawable can appear in several presets and at different positions; here
	        	// it comes first, while other presets put it later.
	        	resources.add(R.drawable.vignette_map);
	        	resources.add(R.drawable.sutro_metal);
	        	resources.add(R.drawable.soft_light);
	        	resources.add(R.drawable.sutro_edgeburn);
	        	resources.add(R.drawable.sutro_curves);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoSingaporeFilter.class, resources);
	            break;
	        }
	        case IF_TOASTER_FILTER: {
	        	resources.clear();
	        	resources.add(R.drawable.toaster_metal);
	        	resources.add(R.drawable.toaster_softlight);
	        	resources.add(R.drawable.toaster_curves);
	        	resources.add(R.drawable.toaster_verlaymapwarm);
	        	resources.add(R.drawable.toaster_colorshift);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoTaipeiFilter.class, resources);
	            break;
	        }
	        case IF_BRANNAN_FILTER: {
	        	resources.clear();
	        	resources.add(R.drawable.brannan_process);
	        	resources.add(R.drawable.brannan_blowout);
	        	resources.add(R.drawable.brannan_contrast);
	        	resources.add(R.drawable.brannan_luma);
	        	resources.add(R.drawable.brannan_screen);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoNewYorkFilter.class, resources);
	            break;
	        }
	        case IF_INKWELL_FILTER: {
	        	// Filters built on GPUImageTwoInputFilter take exactly one resource instead of a list.
	        	filter = FilterFactory2.createSingleFilter(context, GPUImageYohoLondonFilter.class, R.drawable.inkwell_map);
	            break;
	        }
	        case IF_WALDEN_FILTER: {
	        	resources.clear();
	        	resources.add(R.drawable.walden_map);
	        	resources.add(R.drawable.vignette_map);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoParisFilter.class, resources);
	            break;
	        }
	        case IF_HEFE_FILTER: {
	        	resources.clear();
	        	resources.add(R.drawable.edge_burn);
	        	resources.add(R.drawable.hefe_map);
	        	resources.add(R.drawable.hefe_gradientmap);
	        	resources.add(R.drawable.hefe_softlight);
	        	resources.add(R.drawable.hefe_metal);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoHawaiiFilter.class, resources);
	            break;
	        }
	        case IF_VALENCIA_FILTER: {
	        	resources.clear();
	        	resources.add(R.drawable.valencia_map);
	        	resources.add(R.drawable.valencia_gradientmap);
	        	filter = FilterFactory2.createMultiFilter(context, GPUImageYohoLAFilter.class, resources);
	            break;
	        }
	        // NASHVILLE, 1977 and LORDKELVIN also go through createSingleFilter, each with its own
	        // map image.
	        case IF_NASHVILLE_FILTER: {
	        	filter = FilterFactory2.createSingleFilter(context, GPUImageYohoBerlinFilter.class, R.drawable.nashville_map);
	            break;
	        }
	        case IF_1977_FILTER: {
	        	filter = FilterFactory2.createSingleFilter(context, GPUImageYohoSydneyFilter.class, R.drawable.onss_map);
	            break;
	        }
	        case IF_LORDKELVIN_FILTER: {
	        	filter = FilterFactory2.createSingleFilter(context, GPUImageYohoCopenhagenFilter.class, R.drawable.kelvin_map);
	            break;
	        }
	        // Reached only by a constant without its own case; every constant now declared in
	        // FilterType has one.
	        default:
	            filter = new GPUImageYohoNormalFilter();
	            break;
    	}
        // May be null when a helper failed; only the normal preset is certain to be non-null.
        return filter;
    }
    
	/**
	 * Needs a public no-argument constructor for newInstance; any exception from creating the
	 * instance, decoding or setBitmap is printed and turned into a null result rather than thrown.
	 */
	private static GPUImageFilter createSingleFilter(Context context, Class<? extends GPUImageTwoInputFilter> clazz, int resource){
    	GPUImageTwoInputFilter filter = null;
    	try {
    		// Class.newInstance also passes on any exception thrown by the constructor, which the
    		// broad catch absorbs.
    		filter = clazz.newInstance();
    		filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), resource));
		} catch (Exception e) {
			e.printStackTrace();
			// Reset so that an instance created before the failure is not returned
			// half-configured.
			filter = null;
		}
		return filter;
    }
    
    
	/**
	 * Decodes every resource in list order and passes the whole list in one setBitmap call; a
	 * failure at any point yields null, so no partly loaded filter is returned.
	 */
	private static GPUImageFilter createMultiFilter(Context context, Class<? extends GPUImageMoreInputFilter> clazz, List<Integer> resources){
    	GPUImageMoreInputFilter filter = null;
    	try {
    		filter = clazz.newInstance();
    		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        	for(int i = 0; i < resources.size(); i++){
        		// BitmapFactory.decodeResource returns null instead of throwing when a resource
        		// cannot be decoded, so a null bitmap can reach setBitmap without triggering the
        		// catch.
        		bitmaps.add(BitmapFactory.decodeResource(context.getResources(), resources.get(i)));
        	}
        	filter.setBitmap(bitmaps);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
    }
    
}
