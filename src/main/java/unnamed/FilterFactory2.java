package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirator.yohoview.gpuimage.EarlybirdFilter;
import com.prirator.yohoview.gpuimage.Filter1977;
import com.prirator.yohoview.gpuimage.HefeFilter;
import com.prirator.yohoview.gpuimage.HudsonFilter;
import com.prirator.yohoview.gpuimage.InkwellFilter;
import com.prirator.yohoview.gpuimage.LomofiFilter;
import com.prirator.yohoview.gpuimage.LordKelvinFilter;
import com.prirator.yohoview.gpuimage.NashvilleFilter;
import com.prirator.yohoview.gpuimage.RadialLookupFilter;
import com.prirator.yohoview.gpuimage.SaturationLutFilter;
import com.prirator.yohoview.gpuimage.ShaderFilter;
import com.prirator.yohoview.gpuimage.SierraFilter;
import com.prirator.yohoview.gpuimage.SingleBitmapFilter;
import com.prirator.yohoview.gpuimage.SutroFilter;
import com.prirator.yohoview.gpuimage.ToasterFilter;
import com.prirator.yohoview.gpuimage.TonemapCurveFilter;
import com.prirator.yohoview.gpuimage.TonemapMappedFilter;
import com.prirator.yohoview.gpuimage.VignetteFilter;
import com.prirator.yohoview.gpuimage.XproIIFilter;

import unnamed.FilterPresets.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a FilterType name into a configured filter, decoding the bitmap resources each filter
 * needs.
 */
public class FilterFactory2 {

	/**
	 * The name must exactly match a FilterType constant name, case included. A name that matches
	 * nothing leaves type null, and createFilter then switches on null, which throws
	 * NullPointerException.
	 */
	public static com.prirator.yohoview.gpuimage.BaseFilter createFilterByName(Context context, String name){
		FilterType[] data = FilterType.values();
        FilterType type = null;
		// Constant names are unique, so at most one iteration assigns type; the loop still runs to
		// the end.
		for (int i = 0; i< data.length; i++){
			if (data[i].toString().equals(name)){
				type = data[i];
			}
		}
		return createFilter(context, type);
	}
	
    /**
     * Resources are decoded and handed to the filter in the order they are added, so the order of
     * the add calls matters. The result is null when a create helper fails.
     */
    private static com.prirator.yohoview.gpuimage.BaseFilter createFilter(Context context, FilterType filterType){
    	List<Integer> resources = new ArrayList<Integer>();
    	com.prirator.yohoview.gpuimage.BaseFilter filter = null;

    	switch (filterType) {
	    	case IF_NORMAL_FILTER: {
	    		filter = new com.prirator.yohoview.gpuimage.NormalFilter();
	    		break;
	    	}
	        case IF_AMARO_FILTER: {
                resources.clear();
                resources.add(2130837641);
                resources.add(2130840705);
                resources.add(2130837596);
                // Returns null if the class cannot be instantiated or a resource fails to decode.
                filter = FilterFactory2.createMultiFilter(context, TonemapMappedFilter.class, resources);
	            break;
	        }
	        case IF_RISE_FILTER: {
	            resources.clear();
	            resources.add(2130837641);
	            resources.add(2130840705);
	            resources.add(2130840922);
	            filter = FilterFactory2.createMultiFilter(context, TonemapCurveFilter.class, resources);
	            break;
	        }
	        case IF_HUDSON_FILTER: {
                resources.clear();
                resources.add(2130839775);
                resources.add(2130840705);
                resources.add(2130839776);
                filter = FilterFactory2.createMultiFilter(context, HudsonFilter.class, resources);
	            break;
	        }
	        case IF_XPROII_FILTER: {
	            resources.clear();
	            resources.add(2130841819);
                resources.add(2130841786);
                filter = FilterFactory2.createMultiFilter(context, XproIIFilter.class, resources);
	            break;
	        }
	        case IF_SIERRA_FILTER: {
	            resources.clear();
	            resources.add(2130841292);
	            resources.add(2130840705);
	            resources.add(2130841291);
	            filter = FilterFactory2.createMultiFilter(context, SierraFilter.class, resources);
	            break;
	        }
	        case IF_LOMOFI_FILTER: {
	            resources.clear();
	            resources.add(2130840494);
	            resources.add(2130841786);
	            filter = FilterFactory2.createMultiFilter(context, LomofiFilter.class, resources);
	            break;
	        }
	        case IF_EARLYBIRD_FILTER: {
	        	resources.clear();
	        	resources.add(2130837934);
	        	resources.add(2130837937);
	        	resources.add(2130841786);
	        	resources.add(2130837935);
	        	resources.add(2130837936);
	        	filter = FilterFactory2.createMultiFilter(context, EarlybirdFilter.class, resources);
	            break;
	        }
	        case IF_SUTRO_FILTER: {
	        	resources.clear();
	        	resources.add(2130841786);
	        	resources.add(2130841334);
	        	resources.add(2130841310);
	        	resources.add(2130841333);
	        	resources.add(2130841332);
	        	filter = FilterFactory2.createMultiFilter(context, SutroFilter.class, resources);
	            break;
	        }
	        case IF_TOASTER_FILTER: {
	        	resources.clear();
	        	resources.add(2130841395);
	        	resources.add(2130841396);
	        	resources.add(2130841394);
	        	resources.add(2130841397);
	        	resources.add(2130841393);
	        	filter = FilterFactory2.createMultiFilter(context, ToasterFilter.class, resources);
	            break;
	        }
	        case IF_BRANNAN_FILTER: {
	        	resources.clear();
	        	resources.add(2130837683);
	        	resources.add(2130837680);
	        	resources.add(2130837681);
	        	resources.add(2130837682);
	        	resources.add(2130837684);
	        	filter = FilterFactory2.createMultiFilter(context, VignetteFilter.class, resources);
	            break;
	        }
	        case IF_INKWELL_FILTER: {
	        	// Filters built on SingleBitmapFilter take exactly one resource instead of a list.
	        	filter = FilterFactory2.createSingleFilter(context, InkwellFilter.class, 2130839946);
	            break;
	        }
	        case IF_WALDEN_FILTER: {
	        	resources.clear();
	        	resources.add(2130841794);
	        	resources.add(2130841786);
	        	filter = FilterFactory2.createMultiFilter(context, RadialLookupFilter.class, resources);
	            break;
	        }
	        case IF_HEFE_FILTER: {
	        	resources.clear();
	        	resources.add(2130837938);
	        	resources.add(2130839702);
	        	resources.add(2130839701);
	        	resources.add(2130839704);
	        	resources.add(2130839703);
	        	filter = FilterFactory2.createMultiFilter(context, HefeFilter.class, resources);
	            break;
	        }
	        case IF_VALENCIA_FILTER: {
	        	resources.clear();
	        	resources.add(2130841756);
	        	resources.add(2130841755);
	        	filter = FilterFactory2.createMultiFilter(context, SaturationLutFilter.class, resources);
	            break;
	        }
	        case IF_NASHVILLE_FILTER: {
	        	filter = FilterFactory2.createSingleFilter(context, NashvilleFilter.class, 2130840600);
	            break;
	        }
	        case IF_1977_FILTER: {
	        	filter = FilterFactory2.createSingleFilter(context, Filter1977.class, 2130840650);
	            break;
	        }
	        case IF_LORDKELVIN_FILTER: {
	        	filter = FilterFactory2.createSingleFilter(context, LordKelvinFilter.class, 2130840391);
	            break;
	        }
	        // No current constant reaches this branch; a constant added without its own case falls
	        // back to NormalFilter here.
	        default:
	            filter = new com.prirator.yohoview.gpuimage.NormalFilter();
	            break;
    	}
        return filter;
    }
    
	/**
	 * The class needs an accessible no-argument constructor for newInstance. Any exception is
	 * printed and turned into a null result rather than thrown.
	 */
	private static com.prirator.yohoview.gpuimage.BaseFilter createSingleFilter(Context context, Class<? extends SingleBitmapFilter> clazz, int resource){
    	SingleBitmapFilter filter = null;
    	try {
    		filter = clazz.newInstance();
    		filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), resource));
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
    }
    
    
	/**
	 * Every resource is decoded before setBitmaps is called, so a decode exception returns null
	 * instead of a partly configured filter. All bitmaps stay in memory together.
	 */
	private static com.prirator.yohoview.gpuimage.BaseFilter createMultiFilter(Context context, Class<? extends ShaderFilter> clazz, List<Integer> resources){
    	ShaderFilter filter = null;
    	try {
    		filter = clazz.newInstance();
    		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        	for(int i = 0; i < resources.size(); i++){
        		bitmaps.add(BitmapFactory.decodeResource(context.getResources(), resources.get(i)));
        	}
        	filter.setBitmaps(bitmaps);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
    }
    
}
