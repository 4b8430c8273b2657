/*
 * Stores each saved object itself as its row, unlike LitePal, which copies values into SQLite.
 * Changing a saved object therefore changes what later queries return, even without another save.
 */
package org.litepal.crud;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for LitePal 1.x org.litepal.crud.DataSupport (the ORM is not served by Maven Central):
 * only the members the app calls. Rows live in memory for the life of the process, one table per
 * model class; save() gives a new row the next id, update(id) overwrites that row, updateAll()
 * writes into every row.
 */
public class DataSupport {

    static final Map<Class<?>, List<DataSupport>> TABLES = new HashMap<Class<?>, List<DataSupport>>();
    private static final Map<Class<?>, Long> NEXT_ID = new HashMap<Class<?>, Long>();

    static synchronized List<DataSupport> table(Class<?> cls) {
        List<DataSupport> rows = TABLES.get(cls);
        if (rows == null) {
            rows = new ArrayList<DataSupport>();
            TABLES.put(cls, rows);
        }
        return rows;
    }

    public synchronized boolean save() {
        List<DataSupport> rows = table(getClass());
        if (rows.contains(this)) {
            return true;
        }
        Long next = NEXT_ID.get(getClass());
        long id = next == null ? 1 : next;
        NEXT_ID.put(getClass(), id + 1);
        setId(this, id);
        rows.add(this);
        return true;
    }

    /**
     * Replaces the whole row with this object, default values included, whereas LitePal leaves
     * fields that hold default values unchanged.
     */
    public synchronized int update(long id) {
        List<DataSupport> rows = table(getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (getId(rows.get(i)) == id) {
                setId(this, id);
                rows.set(i, this);
                return 1;
            }
        }
        return 0;
    }

    /** Copies this object's fields that hold a value, all but the id, into every stored row. */
    public synchronized int updateAll(String... conditions) {
        List<DataSupport> rows = table(getClass());
        for (DataSupport row : rows) {
            for (Class<?> c = getClass(); c != DataSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals("id") || java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        Object value = f.get(this);
                        if (value != null && !value.equals(0) && !value.equals(0L) && !value.equals(false)) {
                            f.set(row, value);
                        }
                    } catch (IllegalAccessException e) {
                        // the row keeps this field
                    }
                }
            }
        }
        return rows.size();
    }

    /**
     * The ids are ignored and every row comes back, whereas LitePal returns only the rows with
     * those ids.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return new ClusterQuery().find(modelClass);
    }

    /**
     * The conditions are ignored and the whole table is emptied, whereas LitePal deletes only the
     * matching rows.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        List<DataSupport> rows = table(modelClass);
        int n = rows.size();
        rows.clear();
        return n;
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.mOrderBy = column;
        return query;
    }

    static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    static long getId(Object row) {
        try {
            Field f = field(row.getClass(), "id");
            return f == null ? 0 : ((Number) f.get(row)).longValue();
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    private static void setId(Object row, long id) {
        try {
            Field f = field(row.getClass(), "id");
            if (f == null) {
                return;
            }
            if (f.getType() == int.class || f.getType() == Integer.class) {
                f.set(row, (int) id);
            } else {
                f.set(row, id);
            }
        } catch (IllegalAccessException e) {
            // the row keeps its id
        }
    }
}
