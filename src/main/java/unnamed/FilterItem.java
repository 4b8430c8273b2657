/*
 * Represents one selectable filter option parsed from JSON. It holds the option's id, display
 * name, alif index key and selected flag, its nested child options, and the ids listed under
 * ctlFilterIds. Both JSON constructors build the child tree recursively, so options can nest to
 * any depth, and clearAllSelected walks that whole tree. The class is Serializable along with the
 * groups that hold it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.filter.ui.FilterData;

public class FilterItem implements FilterData, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 选项编号
     */
    private String itemId;
    /**
     * 选项名称
     */
    private String itemName;
    /**
     * 字母索引
     */
    private String alif;

    /**
     * 选中状态
     */
    private boolean selected = false;

    /**
     * 子选项
     */
    private List<FilterItem> childItems;

    /**
     * 选中时控制过滤项Ids
     */
    private List<String> ctlFilterIds;

    /**
     * Leaves childItems and ctlFilterIds null. getChildItemNum copes with that, but getChildItems
     * then returns null.
     */
    public FilterItem() {

    }

    public FilterItem(JsonObjectView json) {
        itemId = json._getString("itemId");
        itemName = json._getString("itemName");
        alif = json._getString("alif");
        // After JSON parsing this is always a list: it is empty when the key is missing, and
        // entries that are not objects are skipped.
        childItems = new ArrayList<>();
        if (json._containsKey("childItems")) {
            JsonArrayView childs = json._getJSONArray("childItems");
            if (childs != null) {
                for (int i = 0; i < childs._size(); i++) {
                    JsonObjectView o = childs._getJSONObject(i);
                    if (o != null) {
                        childItems.add(new FilterItem(o));
                    }
                }
            }
        }

        ctlFilterIds = new ArrayList<>();
        if (json._containsKey("ctlFilterIds")) {
            JsonArrayView ctls = json._getJSONArray("ctlFilterIds");
            if (ctls != null) {
                for (int i = 0; i < ctls._size(); i++) {
                    String ctl = ctls._getString(i);
                    // Empty or null entries are dropped, so the list holds only non-empty ids.
                    if (!TextUtils.isEmpty(ctl)) {
                        ctlFilterIds.add(ctl);
                    }
                }
            }
        }
    }


    /**
     * Same parse for org.json input. optString returns an empty string, not null, for a missing
     * key, so itemId, itemName and alif are never null here.
     */
    public FilterItem(JSONObject json) {
        itemId = json.optString("itemId");
        itemName = json.optString("itemName");
        alif = json.optString("alif");
        childItems = new ArrayList<>();
        if (json.has("childItems")) {
            JSONArray childs = json.optJSONArray("childItems");
            if (childs != null) {
                for (int i = 0; i < childs.length(); i++) {
                    JSONObject o = childs.optJSONObject(i);
                    if (o != null) {
                        childItems.add(new FilterItem(o));
                    }
                }
            }
        }


        ctlFilterIds = new ArrayList<>();
        if (json.has("ctlFilterIds")) {
            JSONArray ctls = json.optJSONArray("ctlFilterIds");
            if (ctls != null) {
                for (int i = 0; i < ctls.length(); i++) {
                    String ctl = ctls.optString(i);
                    if (!TextUtils.isEmpty(ctl)) {
                        ctlFilterIds.add(ctl);
                    }
                }
            }
        }
    }


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAlif() {
        return alif;
    }

    public void setAlif(String alif) {
        this.alif = alif;
    }

    public List<FilterItem> getChildItems() {
        return childItems;
    }

    public void setChildItems(List<FilterItem> childItems) {
        this.childItems = childItems;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getCtlFilterIds() {
        return ctlFilterIds;
    }

    public void setCtlFilterIds(List<String> ctlFilterIds) {
        this.ctlFilterIds = ctlFilterIds;
    }

    public int getChildItemNum() {
        // Gives 0 for both a null and an empty child list, so callers can test it before calling
        // getChildItems.
        if (childItems == null || childItems.size() == 0) {
            return 0;
        }
        return childItems.size();
    }

    @Override
    public int getViewItemType() {
        // Items report view type 1 and groups 0.
        return 1;
    }

    @Override
    public boolean isHidden() {
        // An item never reports itself hidden; only a group carries a hidden flag.
        return false;
    }

    /**
     * Clears this option and, recursively, every descendant at any depth.
     */
    public void clearAllSelected() {
        setSelected(false);
        if (getChildItemNum() > 0) {
            for (FilterItem item : getChildItems()) {
                item.clearAllSelected();
            }
        }
    }

}
