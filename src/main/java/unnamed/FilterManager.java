/*
 * Keeps a list of filter groups parsed from either JSON array type, builds the map of selected
 * filter ids, and hides groups named by a selected item's control ids. updateCtlFilterIds collects
 * those ids from every selected item, stores them, and sets each group's hidden flag. getSelectMap
 * skips hidden groups, so calling updateCtlFilterIds first keeps controlled groups out of the
 * selection. oldSelectMap is only stored and handed out here, created empty on first read.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多筛选
 */
public class FilterManager implements Serializable {
    /**
     * Parsed groups; both constructors leave it non-null, though setFilterList can replace it with
     * anything.
     */
    private List<FilterGroup> filterList;                    //筛选组
    private Map<String, String> oldSelectMap;                //选中组筛选ID
    private Map<String, String> selectMap;                //选中组筛选ID
    /**
     * Control ids stored by the last updateCtlFilterIds call that reported a change; null until
     * then unless set directly.
     */
    private Set<String> ctlFilterIds;
    private static final long serialVersionUID = 1L;

    /**
     * A null array gives an empty list, and null elements are skipped, so the list holds only
     * groups that were built.
     */
    public FilterManager(JsonArrayView jsonArray) {
        List<FilterGroup> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray._size(); i++) {
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                if (jsonObject != null) {
                    list.add(new FilterGroup(jsonObject));
                }
            }
        }
        this.filterList = list;
    }

    /**
     * Same as the constructor above for org.json arrays; optJSONObject yields null for entries
     * that are not objects, and those are skipped.
     */
    public FilterManager(JSONArray jsonArray) {
        List<FilterGroup> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    list.add(new FilterGroup(jsonObject));
                }
            }
        }
        this.filterList = list;
    }

    public List<FilterGroup> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterGroup> filterList) {
        this.filterList = filterList;
    }

    public Map<String, String> getOldSelectMap() {
        // Created on first read, so callers can put into the result without a null check.
        if (oldSelectMap == null) {
            oldSelectMap = new HashMap<>();
        }
        return oldSelectMap;
    }

    public void setOldSelectMap(Map<String, String> oldSelectMap) {
        this.oldSelectMap = oldSelectMap;
    }

    /**
     * Rebuilt from scratch on every call: each call returns a new map, and maps returned earlier
     * are not updated. Hidden groups, and groups with an empty filter id or an empty selection
     * string, are left out.
     */
    public Map<String, String> getSelectMap() {
        if (selectMap != null)
            selectMap = null;
        selectMap = new HashMap<>();
        if (filterList != null) {
            for (FilterGroup g : filterList) {
                if (g == null || g.isHidden())
                    continue;
                String selectStr = g.getSelectInfoIdsOfString();
                String filterId = g.getFilterId();
                if (!TextUtils.isEmpty(filterId) && !TextUtils.isEmpty(selectStr)) {
                    selectMap.put(filterId, selectStr);
                }
            }
        }
        return selectMap;
    }

    public Set<String> getCtlFilterIds() {
        return ctlFilterIds;
    }

    public void setCtlFilterIds(Set<String> ctlFilterIds) {
        this.ctlFilterIds = ctlFilterIds;
    }

    /**
     * Returns true only when the stored control set was replaced and every group's hidden flag was
     * rewritten.
     */
    public boolean updateCtlFilterIds() {
        boolean isChanged = false;
        // A set, so a control id named by several selected items is kept once.
        Set<String> updateCtlFilterIds = new HashSet<>();
        if (filterList != null) {
            for (FilterGroup g : filterList) {
                if (g == null)
                    continue;
                // Both the item list and the full item list are scanned; a selected item found in
                // both adds the same ids, which the set absorbs.
                if (g.getItemList() != null) {
                    for (FilterItem i : g.getItemList()) {
                        if (i.isSelected() && i.getCtlFilterIds() != null && i.getCtlFilterIds().size() > 0) {
                            for (String ctlId : i.getCtlFilterIds()) {
                                if (!TextUtils.isEmpty(ctlId))
                                    updateCtlFilterIds.add(ctlId);
                            }
                        }
                    }
                }
                if (g.getAllItemList() != null) {
                    for (FilterItem i : g.getAllItemList()) {
                        if (i.isSelected() && i.getCtlFilterIds() != null && i.getCtlFilterIds().size() > 0) {
                            for (String ctlId : i.getCtlFilterIds()) {
                                if (!TextUtils.isEmpty(ctlId))
                                    updateCtlFilterIds.add(ctlId);
                            }
                        }
                    }
                }
            }
        }
        // A null stored set never equals the new set, so the inner check treats null and empty
        // alike: nothing before and nothing now returns false. Example: stored {a} and nothing
        // selected now gives a change, and every group is unhidden.
        if (!updateCtlFilterIds.equals(ctlFilterIds)) {
            if ((ctlFilterIds == null || ctlFilterIds.size() == 0) && updateCtlFilterIds.size() == 0) {
                // nothing controlled before and nothing now: no change
            } else {
                isChanged = true;
                ctlFilterIds = updateCtlFilterIds;

                // Every non-null group's flag is rewritten, so groups no longer controlled become
                // visible again.
                for (FilterGroup g : filterList) {
                    if (g == null)
                        continue;
                    if (ctlFilterIds.contains(g.getFilterId())) {
                        g.setHidden(true);
                    } else {
                        g.setHidden(false);
                    }
                }
            }
        }
        return isChanged;
    }

}
