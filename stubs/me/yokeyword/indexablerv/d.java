// Stand-in for IndexableRecyclerView's IndexableAdapter under the obfuscated name the app's adapter
// extends (me.yokeyword.indexablerv.d). Not served by any registry.
package me.yokeyword.indexablerv;

public abstract class d<T extends IndexableEntity> extends IndexableAdapter<T> {
}
