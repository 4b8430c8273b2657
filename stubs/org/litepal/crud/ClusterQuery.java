/*
 * Filters in-memory rows instead of building SQL as LitePal does, and reads only the first
 * condition with its one argument. A condition of fewer than three words, or one without an
 * argument, matches every row. An order column that does not exist leaves the rows unsorted.
 */
package org.litepal.crud;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for LitePal 1.x org.litepal.crud.ClusterQuery: where("col like ?" | "col = ?", arg),
 * order("col [asc|desc]"), limit(n) and find(Class) over the in-memory rows of DataSupport.
 */
public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;
    int mLimit = -1;

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = value;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<T>();
        synchronized (DataSupport.class) {
            for (DataSupport row : DataSupport.table(modelClass)) {
                if (matches(row)) {
                    result.add((T) row);
                }
            }
        }
        if (mOrderBy != null) {
            String[] parts = mOrderBy.trim().split("\\s+");
            final Field f = DataSupport.field(modelClass, parts[0]);
            final boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
            if (f != null) {
                Collections.sort(result, new Comparator<T>() {
                    @Override
                    public int compare(T a, T b) {
                        int c = compareValues(value(f, a), value(f, b));
                        return desc ? -c : c;
                    }
                });
            }
        }
        if (mLimit >= 0 && result.size() > mLimit) {
            return new ArrayList<T>(result.subList(0, mLimit));
        }
        return result;
    }

    private boolean matches(Object row) {
        if (mConditions == null || mConditions.length == 0) {
            return true;
        }
        String[] parts = mConditions[0].trim().split("\\s+");
        if (parts.length < 3 || mConditions.length < 2) {
            return true;
        }
        Field f = DataSupport.field(row.getClass(), parts[0]);
        Object v = f == null ? null : value(f, row);
        String s = v == null ? "" : String.valueOf(v);
        String arg = mConditions[1];
        if (parts[1].equalsIgnoreCase("like")) {
            String regex = java.util.regex.Pattern.quote(arg.toLowerCase()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            return s.toLowerCase().matches(regex);
        }
        return s.equals(arg);
    }

    private static Object value(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
