/*
 * Holds a fixed table of module entries keyed by module id string, each entry with a normal icon,
 * a disabled icon and the activity class to open. getModuleEntries builds the map on its first
 * call and returns that same instance afterwards, so every caller shares one map and sees any
 * change made to it.
 */
package unnamed;

import com.prirator.R;

import com.prirator.yohood.map.MapShowActivity;
import com.prirator.yohood.ui.LookQuickmarkActivity;
import com.prirator.yohood.ui.YohoodH5Activity;

import java.util.HashMap;
import java.util.Map;

public class ModuleEntryRegistry {
    private static Map<String, ModuleItem> entries = null;

    /**
     * The map has nine entries, with ids 4 to 10, 12 and 100, and any other id gets null from get.
     * Each key equals the id set on its item, so a key and its item's id always agree.
     */
    public static Map<String, ModuleItem> getModuleEntries() {
        if (entries != null) {
            return entries;
        }
        entries = new HashMap<String, ModuleItem>();

        // The one ModuleItem variable is reused, but a new object is created before each block of
        // setters, so earlier entries are not changed.
        ModuleItem item = new ModuleItem();
        item.setId("4");
        item.setImageResIDNormal(R.drawable.module_icon_boy);
        item.setImageResIDDisable(R.drawable.icon_img_boy);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("4", item);

        item = new ModuleItem();
        item.setId("5");
        item.setImageResIDNormal(R.drawable.module_icon_girl);
        item.setImageResIDDisable(R.drawable.icon_img_girl);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("5", item);

        item = new ModuleItem();
        item.setId("6");
        item.setImageResIDNormal(R.drawable.module_icon_children);
        item.setImageResIDDisable(R.drawable.icon_img_children);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("6", item);

        item = new ModuleItem();
        item.setId("7");
        item.setImageResIDNormal(R.drawable.module_icon_sport);
        item.setImageResIDDisable(R.drawable.icon_img_sport);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("7", item);

        item = new ModuleItem();
        item.setId("8");
        item.setImageResIDNormal(R.drawable.module_icon_lifestyle);
        item.setImageResIDDisable(R.drawable.icon_img_lifestyle);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("8", item);
        
        item = new ModuleItem();
        item.setId("9");
        item.setImageResIDNormal(R.drawable.module_icon_traffic);
        item.setImageResIDDisable(R.drawable.icon_img_map);
        // Id 9 opens MapShowActivity and id 100 opens LookQuickmarkActivity; every other entry
        // opens YohoodH5Activity.
        item.setClassIntent(MapShowActivity.class);
        entries.put("9", item);

        item = new ModuleItem();
        item.setId("10");
        item.setImageResIDNormal(R.drawable.module_icon_yoho);
        item.setImageResIDDisable(R.drawable.icon_img_yoho);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("10", item);
        
        item = new ModuleItem();
        item.setId("12");
        item.setImageResIDNormal(R.drawable.module_icon_store);
        item.setImageResIDDisable(2130841792);
        item.setClassIntent(YohoodH5Activity.class);
        entries.put("12", item);
        
        item = new ModuleItem();
        item.setId("100");
        item.setImageResIDNormal(R.drawable.module_icon_sweep);
        item.setImageResIDDisable(R.drawable.icon_img_sweep);
        item.setClassIntent(LookQuickmarkActivity.class);
        entries.put("100", item);

        return entries;
    }
}
