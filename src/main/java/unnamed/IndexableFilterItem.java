/*
 * Adapts a FilterItem to the IndexableEntity interface of the indexing list library, using the
 * item's alif as the grouping key. Selection is passed straight through to the wrapped item, so
 * changes made here are seen by every holder of that item.
 */
package unnamed;

import me.yokeyword.indexablerv.IndexableEntity;

public class IndexableFilterItem implements IndexableEntity {

    private FilterItem filterItem;

    public IndexableFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public String getItemId() {
        return filterItem.getItemId();
    }

    public String getItemName() {
        return filterItem.getItemName();
    }

    public boolean isSelected() {
        return filterItem.isSelected();
    }

    public void setSelected(boolean selected) {
        filterItem.setSelected(selected);
    }

    @Override
    public String getFieldIndexBy() {
        return filterItem.getAlif();
    }

    @Override
    public void setFieldIndexBy(String indexByField) {
        filterItem.setAlif(indexByField);
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
