/*
 * Holds one filter group parsed from JSON, from either the JsonObjectView wrapper or org.json,
 * plus its current selection. The group keeps two item lists, allItemList and itemList. The
 * selection methods set the selected flag on matching items in both lists, and on one level of
 * children in allItemList, while recording the chosen ids and a display name string. While
 * parsing, the kind of sub-list the group needs is derived from its items. The class is
 * Serializable, so the group and its items can travel as one object.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.filter.ui.FilterData;

public class FilterGroup implements FilterData, Serializable {
    /**
     * Values of subFilterType: DefaultType when no item has children or an alif key, IndexType
     * when some item has alif, and ExpandType when some item has children.
     */
    public static final int DefaultType = 0;
    public static final int IndexType = 1;
    public static final int ExpandType = 2;
    private static final long serialVersionUID = 1L;
    // 过滤项ID
    private String filterId;
    // 过滤表名
    private String filterName;
    // 是否多选
    private boolean multiSelect = false;
    // 是否可以展开
    private boolean expanse = false;
    // 展开初始化状态
    private boolean expanseInitState = false;
    // 全部子项目
    private List<FilterItem> allItemList;
    // 子项目列表
    private List<FilterItem> itemList;

    // 选中的ItemId
    private List<String> selectInfoIds;
    // 选中Name
    private String selectInfoNames;

    // 是否隐藏
    private boolean hidden = false;

    /**
     * Derived only in the constructors from allItemList; it starts at DefaultType and has no
     * setter.
     */
    private int subFilterType = DefaultType;

    public FilterGroup(JsonObjectView json) {
        filterId = json._getString("filterId");
        filterName = json._getString("filterName");
        multiSelect = json._getBooleanValue("multiSelect");
        expanse = json._getBooleanValue("expanse");
        // An expanding group always starts open, so expanseInitState is read from JSON only when
        // expanse is false.
        if (expanse) {
            expanseInitState = true;
        } else {
            expanseInitState = json._getBooleanValue("expanseInitState");
        }

        allItemList = new ArrayList<>();
        if (json._containsKey("allItemList")) {
            JsonArrayView allItems = json._getJSONArray("allItemList");
            if (allItems != null) {
                for (int i = 0; i < allItems._size(); i++) {
                    JsonObjectView o = allItems._getJSONObject(i);
                    if (o != null) {
                        FilterItem item = new FilterItem(o);
                        // ExpandType wins over IndexType: once any item has children the type
                        // becomes ExpandType and stays there, while IndexType is set only while
                        // the type is still DefaultType. Example: an item with alif "A" and then
                        // an item with two children gives IndexType, then ExpandType. The reverse
                        // order stays ExpandType.
                        if (subFilterType != ExpandType && item.getChildItemNum() > 0) {
                            subFilterType = ExpandType;
                        } else if (subFilterType == DefaultType && !TextUtils.isEmpty(item.getAlif())) {
                            subFilterType = IndexType;
                        }
                        allItemList.add(item);
                    }
                }
            }
        }

        // itemList is parsed the same way but never changes subFilterType.
        itemList = new ArrayList<>();
        if (json._containsKey("itemList")) {
            JsonArrayView items = json._getJSONArray("itemList");
            if (items != null) {
                for (int i = 0; i < items._size(); i++) {
                    JsonObjectView o = items._getJSONObject(i);
                    if (o != null) {
                        itemList.add(new FilterItem(o));
                    }
                }
            }
        }
    }


    /**
     * Mirrors the JsonObjectView constructor field for field for org.json input. There optString
     * gives an empty string and optBoolean gives false for a missing key.
     */
    public FilterGroup(JSONObject json) {
        filterId = json.optString("filterId");
        filterName = json.optString("filterName");
        multiSelect = json.optBoolean("multiSelect");
        expanse = json.optBoolean("expanse");
        if (expanse) {
            expanseInitState = true;
        } else {
            expanseInitState = json.optBoolean("expanseInitState");
        }

        allItemList = new ArrayList<>();
        if (json.has("allItemList")) {
            JSONArray allItems = json.optJSONArray("allItemList");
            if (allItems != null) {
                for (int i = 0; i < allItems.length(); i++) {
                    JSONObject o = allItems.optJSONObject(i);
                    if (o != null) {
                        FilterItem item = new FilterItem(o);
                        if (subFilterType != ExpandType && item.getChildItemNum() > 0) {
                            subFilterType = ExpandType;
                        } else if (subFilterType == DefaultType && !TextUtils.isEmpty(item.getAlif())) {
                            subFilterType = IndexType;
                        }
                        allItemList.add(item);
                    }
                }
            }
        }

        itemList = new ArrayList<>();
        if (json.has("itemList")) {
            JSONArray items = json.optJSONArray("itemList");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.optJSONObject(i);
                    if (o != null) {
                        itemList.add(new FilterItem(o));
                    }
                }
            }
        }
    }

    public List<String> getSelectInfoIds() {
        // Created lazily so callers always get a list they can add to, never null.
        if (selectInfoIds == null) {
            selectInfoIds = new ArrayList<>();
        }
        return selectInfoIds;
    }

    public void setSelectInfoIds(List<String> selectInfoIds) {
        this.selectInfoIds = selectInfoIds;
    }

    public String getSelectInfoIdsOfString() {
        // Returns null, not an empty string, when nothing is selected; otherwise the ids are
        // joined by commas, so ids 3 and 7 give "3,7".
        String multiSelectedValue = null;
        if (selectInfoIds != null && selectInfoIds.size() > 0) {
            multiSelectedValue = TextUtils.join(",", selectInfoIds);
        }
        return  multiSelectedValue;
    }

    public String getSelectInfoNames() {
        return selectInfoNames;
    }

    public void setSelectInfoNames(String selectInfoNames) {
        this.selectInfoNames = selectInfoNames;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isExpanse() {
        return expanse;
    }

    public void setExpanse(boolean expanse) {
        this.expanse = expanse;
    }

    public boolean isExpanseInitState() {
        return expanseInitState;
    }

    public void setExpanseInitState(boolean expanseInitState) {
        this.expanseInitState = expanseInitState;
    }

    public List<FilterItem> getAllItemList() {
        return allItemList;
    }

    public List<FilterItem> getItemList() {
        return itemList;
    }

    public void setHidden(boolean isHidden) {
        hidden = isHidden;
    }

    public int getSubFilterType() {
        return subFilterType;
    }

    @Override
    public int getViewItemType() {
        // Groups report view type 0 and plain items 1; FilterFactory looks this value up when no
        // row class is given.
        return 0;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Items in allItemList are cleared with all their descendants, while items in itemList are
     * cleared only at the top level.
     */
    public void clearAllSelected() {
        // 清除所有项的选中状体
        if (allItemList != null) {
            for (FilterItem item : allItemList) {
                item.clearAllSelected();
            }
        }
        if (itemList != null) {
            for (FilterItem item : itemList) {
                item.setSelected(false);
            }
        }
        if (selectInfoIds != null) {
            selectInfoIds.clear();
        }
        // The name string is reset to null rather than to an empty string.
        selectInfoNames = null;
    }

    /**
     * 单选选中项
     */
    public void setSingleSelected(String itemId) {
        // A null or empty id leaves the selection untouched. Otherwise each item in allItemList
        // and its direct children, then each item in itemList, is selected only if its id matches.
        // selectInfoNames takes the name of the last match in that order.
        if (!TextUtils.isEmpty(itemId)) {
            if (allItemList != null) {
                for (FilterItem item : allItemList) {
                    if (itemId.equals(item.getItemId())) {
                        item.setSelected(true);
                        selectInfoNames = item.getItemName();
                    } else {
                        item.setSelected(false);
                    }
                    if (item.getChildItemNum() > 0) {
                        List<FilterItem> childItems = item.getChildItems();
                        for (FilterItem childItem : childItems) {
                            if (itemId.equals(childItem.getItemId())) {
                                childItem.setSelected(true);
                                selectInfoNames = childItem.getItemName();
                            } else {
                                childItem.setSelected(false);
                            }
                        }
                    }
                }
            }
            if (itemList != null) {
                for (FilterItem item : itemList) {
                    if (itemId.equals(item.getItemId())) {
                        item.setSelected(true);
                        selectInfoNames = item.getItemName();
                    } else {
                        item.setSelected(false);
                    }
                }
            }
            // The recorded ids become exactly the one given id, even when no item matched it.
            if (selectInfoIds != null) {
                selectInfoIds.clear();
            } else {
                selectInfoIds = new ArrayList<>();
            }
            selectInfoIds.add(itemId);
        }
    }

    /**
     * 批量设置选中的itemId，如果不能选中，则设置未选中
     */
    public void setItemSelected(List<String> ids) {
        // A null or empty id list clears the whole selection, the same as clearAllSelected.
        if (ids == null || ids.size() == 0) {
            clearAllSelected();
        } else {
            List<String> names = new ArrayList<>();
            if (allItemList != null) {
                for (FilterItem item : allItemList) {
                    // Every match in allItemList and its direct children adds its name, one name
                    // per match.
                    if (ids.contains(item.getItemId())) {
                        item.setSelected(true);
                        names.add(item.getItemName());
                    } else {
                        item.setSelected(false);
                    }
                    if (item.getChildItemNum() > 0) {
                        for (FilterItem childItem : item.getChildItems()) {
                            if (ids.contains(childItem.getItemId())) {
                                childItem.setSelected(true);
                                names.add(childItem.getItemName());
                            } else {
                                childItem.setSelected(false);
                            }
                        }
                    }
                }
            }
            if (itemList != null) {
                for (FilterItem item : itemList) {
                    if (ids.contains(item.getItemId())) {
                        item.setSelected(true);
                        // A name from itemList is added only if not already present, so an item
                        // named in both lists appears once.
                        if (!names.contains(item.getItemName())) {
                            names.add(item.getItemName());
                        }
                    } else {
                        item.setSelected(false);
                    }
                }
            }
            if (selectInfoIds != null) {
                selectInfoIds.clear();
            } else {
                selectInfoIds = new ArrayList<>();
            }
            // The given ids are copied into the group's own list as passed, including ids that
            // matched no item. The names are joined by commas, so ids 3 and 7 naming Red and Blue
            // give "Red,Blue".
            selectInfoIds.addAll(ids);
            selectInfoNames = TextUtils.join(",", names);
        }
    }
}
