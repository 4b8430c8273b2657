/*
 * Keeps a content-provider table of filter rows (drawable_name, text_name, enum_name, order1) in
 * line with a default list built once, in the constructor, from FilterPresets. queryFilters reads
 * every row and reseeds from that list when the table is empty or does not hold exactly 18 rows,
 * so insertDefaultFilters depends on the constructor having filled filterItems first. moveItem
 * reorders rows by rewriting their order1 values through the content resolver, which it gets from
 * the application context held in the single shared instance.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.provider.FilterContract.Filter.FilterContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题列表管理器
 *
 */
public class FilterManager2 {

    // 上下文环境
    private Context context;

    // 实例
    private static FilterManager2 instance;

    // 分享标题列表集合
    private List<TagDescriptor> filterItems;

    /**
     * 单例
     */
    public static FilterManager2 getInstance() {
        // The instance is created lazily on the first call; every later call returns that same
        // object and its already-built default list.
        if (instance == null) {
            instance = new FilterManager2();
        }
        return instance;
    }

    private FilterManager2() {
        // The application context is the only source of the ContentResolver used by every query,
        // insert, update and delete below.
        context = YohoBuyApplicationLike.getContext();
        // The default list is built once here, so each later reseed in insertDefaultFilters
        // inserts the same entries.
        initFilterItems();
    }

    /**
     * 初始化标题列表集合
     */
    private void initFilterItems() {
        filterItems = new ArrayList<TagDescriptor>();

        List<String> tagLabels = FilterPresets.getCityNames();
        List<String> names = FilterPresets.getFilterNames();
        FilterPresets.FilterType[] types = FilterPresets.FilterType.values();
        // The loop length comes from the city-name list alone, so the filter-name list and the
        // FilterType enum need at least as many entries, or get() or the array index throws.
        int typeCount = tagLabels.size();
        for (int i = 0; i < typeCount; i++) {
            TagDescriptor item = new TagDescriptor();
            item.drawableName = names.get(i);
            item.textName = tagLabels.get(i);
            item.enumName = types[i].toString();
            // Orders are 1-based: index 0 gets order 1, so with 18 presets the orders run 1 to 18,
            // which are the order1 values moveItem works on.
            item.order = i + 1;

            filterItems.add(item);
        }
    }

    /**
     * 选项移位
     * <p/>
     * {@link #shiftOrdersDown(ContentResolver, Uri, int, int)}, {@link #shiftOrdersUp(ContentResolver, Uri, int, int)}
     *
     *
     * @param from
     *            开始位置
     * @param to
     *            目的地
     */
    public void moveItem(int from, int to) {
        // Equal positions change nothing, so the method returns before any query is made.
        if (from == to) {
            return; // same spot...
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = FilterContent.CONTENT_URI;

        // A larger from means the item moves to a smaller order1; the rows in between then move
        // one step the other way.
        if (from > to) {
            // 上移位
            shiftOrdersUp(cr, uri, from, to);
        } else {
            // 下移位
            shiftOrdersDown(cr, uri, from, to);
        }
    }

    /**
     * <code>moveItem</code> 方法中的更新序列操作。<br>
     * <br>
     * 注意这时{@code from}<{@code to}，移位的逻辑是： <br>
     * 1. {@code from}位置原有元素移至{@code to}<br>
     * 2. {@code from}+1位置到{@code to}位置的元素值全部减一 <br>
     *
     *
     * @param from
     *            开始位置
     * @param to
     *            目的地
     *
     */
    private void shiftOrdersDown(ContentResolver cr, Uri uri, int from, int to) {
        Cursor c1 = null;
        Cursor c2 = null;
        try {
            String[] projection = new String[] {
                    "_id", "drawable_name", "text_name", "enum_name", "order1"
            };
            // Both cursors are queried before any update: c1 is the row at from, and c2 is every
            // row after from up to and including to.
            c1 = cr.query(uri, projection, "order1 = ?", new String[] {
                    from + ""
            }, null);
            c2 = cr.query(uri, projection, "order1 > ? AND order1 <= ?", new String[] {
                    from + "", to + ""
            }, null);

            // Only the first row at from is moved; if no row has that order, the others are still
            // shifted.
            if (c1 != null && c1.getCount() > 0 && c1.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("order1", to);
                cr.update(uri, values, "_id = ?", new String[] {
                        c1.getInt(c1.getColumnIndex("_id")) + ""
                });
            }
            if (c2 != null && c2.getCount() >= 0) {
                // Each row in (from, to] drops by one, closing the gap; e.g. from 2 to 5: the row
                // at 2 becomes 5, and rows 3, 4, 5 become 2, 3, 4.
                while (c2.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put("order1", c2.getInt(c2.getColumnIndex("order1")) - 1);
                    cr.update(uri, values, "_id = ?", new String[] {
                            c2.getInt(c2.getColumnIndex("_id")) + ""
                    });
                }
            }
        } finally {
            // Both cursors are closed in finally, so they are released even if an update throws.
            if (c1 != null) {
                c1.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
    }

    /**
     * <code>moveItem</code> 方法中的更新序列操作。<br>
     * <br>
     * 注意这时{@code from}>{@code to}，移位的逻辑是： <br>
     * 1. {@code from}位置原有元素移至{@code to}<br>
     * 2. {@code to}到{@code from}-1位置的元素值全部加一 <br>
     *
     *
     * @param from
     *            开始位置
     * @param to
     *            目的地
     */
    private void shiftOrdersUp(ContentResolver cr, Uri uri, int from, int to) {
        Cursor c1 = null;
        Cursor c2 = null;
        try {
            String[] projection = new String[] {
                    "_id", "drawable_name", "text_name", "enum_name", "order1"
            };
            c1 = cr.query(uri, projection, "order1 = ?", new String[] {
                    from + ""
            }, null);
            // Here c2 covers [to, from), the rows the moved item jumps over on its way to a
            // smaller order.
            c2 = cr.query(uri, projection, "order1 >= ? AND order1 < ?", new String[] {
                    to + "", from + ""
            }, null);

            if (c1 != null && c1.getCount() > 0 && c1.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("order1", to);
                cr.update(uri, values, "_id = ?", new String[] {
                        c1.getInt(c1.getColumnIndex("_id")) + ""
                });
            }
            if (c2 != null && c2.getCount() >= 0) {
                while (c2.moveToNext()) {

                    ContentValues values = new ContentValues();
                    // Each row in [to, from) rises by one; e.g. from 5 to 2: the row at 5 becomes
                    // 2, and rows 2, 3, 4 become 3, 4, 5.
                    values.put("order1", c2.getInt(c2.getColumnIndex("order1")) + 1);
                    cr.update(uri, values, "_id = ?", new String[] {
                            c2.getInt(c2.getColumnIndex("_id")) + ""
                    });
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
    }

    /**
     * 查询所有菜单（查询后返回）.<br>
     * 个数不符时重新插入默认选项。
     *
     * @return 游标, 可以直接查询.
     */
    public Cursor queryFilters() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = FilterContent.CONTENT_URI;

        String[] projection = new String[] {
                "_id", "drawable_name", "text_name", "enum_name", "order1"
        };

        // No selection and no sort order are given, so every row comes back in the provider's
        // default order.
        Cursor c = cr.query(uri, projection, null, null, null);
        // A null or empty result means the table was never seeded, so the defaults are inserted
        // and the query is run again.
        if (c == null || c.getCount() <= 0) {
            if (c != null) {
                c.close();
            }
            insertDefaultFilters();
            c = cr.query(uri, projection, null, null, null);
        } else {
            // 预期的选项个数
            int preCount = 18;
            // Any other count, e.g. 17 or 19 rows, wipes the table and inserts the default list
            // anew, which also resets every order1 value.
            if (c.getCount() != preCount) {
                Log.i("FilterManager", "当前个数不正常: " + preCount);

                c.close();
                deleteAllFilters();
                insertDefaultFilters();
                c = cr.query(uri, projection, null, null, null);
            }
        }

        Log.i("FilterManager", "当前个数: " + c.getCount());

        return c;
    }

    /**
     * 插入默认的标题菜单选项，出错时停止插入.
     *
     * @return 默认选项条数.
     */
    public int insertDefaultFilters() {
        // The return value is the size of the default list, not the number of inserts that
        // succeeded.
        int count = filterItems.size();
        try {
            for (TagDescriptor item : filterItems) {
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("drawable_name", item.drawableName);
                values.put("text_name", item.textName);
                values.put("enum_name", item.enumName);
                values.put("order1", item.order);
                cr.insert(FilterContent.CONTENT_URI, values);
            }
        } catch (Exception e) {
            // An exception ends the loop; rows inserted before it stay in the table, and the full
            // count is still returned.
            Logger.e("*****YOHO ERROR***** ",
                    "cause error" + FilterContent.CONTENT_URI.toString());
        }

        return count;
    }

    /**
     * 删除标识.
     *
     * @return 删除记录条数.
     */
    public int deleteAllFilters() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = FilterContent.CONTENT_URI;
        // With no selection every row is removed; the number deleted comes from the provider.
        return cr.delete(uri, null, null);
    }
}
