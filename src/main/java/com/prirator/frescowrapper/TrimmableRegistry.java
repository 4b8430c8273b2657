/*
 * A singleton registry of Fresco's memory-trimmable caches. The pipeline registers them through
 * registerMemoryTrimmable because FrescoManager puts this instance in its config, and
 * FrescoManager.trimMemory walks getTrimmables to trim each one. getTrimmables returns the backing
 * ArrayList itself, so callers see later registrations.
 */
package com.prirator.frescowrapper;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.List;

public class TrimmableRegistry implements MemoryTrimmableRegistry {
    private static TrimmableRegistry instance = null;
    private List<MemoryTrimmable> trimmables = new ArrayList<>();

    /**
     * Created lazily under the class lock, giving one instance that the config and trimMemory
     * share.
     */
    public synchronized static TrimmableRegistry getInstance() {
        if (instance == null) {
            instance = new TrimmableRegistry();
        }
        return instance;
    }

    public List<MemoryTrimmable> getTrimmables() {
        return trimmables;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmables) {
        // Duplicates are kept, so a trimmable registered twice is trimmed twice.
        this.trimmables.add(trimmables);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmables) {
        // Removes the first equal entry; removing an entry that is absent does nothing.
        this.trimmables.remove(trimmables);
    }
}
