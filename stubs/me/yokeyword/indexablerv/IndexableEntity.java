// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableEntity (not served by any
// registry): an item that tells the index it is grouped under.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
