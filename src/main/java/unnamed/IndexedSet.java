/*
 * Holds entries keyed by a short, at most one per key, and stamps each stored entry with the set's
 * id. Two sets are equal when their ids and sizes match and each of the other set's entries with a
 * non-reserved key equals this set's entry under the same key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class IndexedSet {
    private static final int[] KEYS = new int[]{0, 1, 2, 3, 4};
    private final Map<Short, KeyedEntry> entries = new HashMap<>();
    private int count = 0;
    private final int id;

    protected static int[] getKeys() {
        return KEYS;
    }

    protected KeyedEntry[] getEntries() {
        // Returns a new array of the current entries, in the HashMap's iteration order, which has
        // no fixed sequence.
        return this.entries.values().toArray(new KeyedEntry[this.entries.size()]);
    }

    protected int getId() {
        return this.id;
    }

    protected KeyedEntry get(short k) {
        return this.entries.get(k);
    }

    /**
     * Sets the entry's group id before storing it. An existing entry under the same key is
     * replaced and returned; otherwise the result is null.
     */
    protected KeyedEntry put(KeyedEntry entry) {
        entry.setGroupId(this.id);
        return this.entries.put(entry.getKey(), entry);
    }

    protected int size() {
        return this.entries.size();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(!(obj instanceof IndexedSet)) {
            return false;
        }

        IndexedSet other = (IndexedSet)obj;
        if(other.getId() != this.id) {
            return false;
        }

        if(other.size() != this.size()) {
            return false;
        }

        for(KeyedEntry entry : other.getEntries()) {
            // Entries with reserved keys are not compared.
            if(!ShortKeys.isReserved(entry.getKey()) && !entry.equals(this.entries.get(entry.getKey()))) {
                return false;
            }
        }

        return true;
    }

    IndexedSet(int id) {
        this.id = id;
    }
}
