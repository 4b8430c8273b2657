package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Local browse history of a logged-out user (table browse_history: product_skn, time), kept
 * until the next login uploads it.
 */
public class HistoryDbFunction extends MessageDbFunction {

    private static final String TABLE = "browse_history";

    public HistoryDbFunction(Context context) {
        super(context);
    }

    @Override
    public boolean saveMessage(HistoryItem item) {
        if (item == null) {
            return false;
        }
        try {
            SQLiteDatabase db = getDatabase(false);
            ContentValues values = new ContentValues();
            values.put("product_skn", item.getProductSkn());
            values.put("time", item.getTime());
            return db.insert(TABLE, null, values) != -1;
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public boolean clearMessages() {
        try {
            getDatabase(false).delete(TABLE, null, null);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * All saved items, oldest first; empty when the table cannot be read (the login screen
     * reverses and uploads the list without a null check).
     */
    @Override
    public List<HistoryItem> loadMessages() {
        Cursor cursor = null;
        try {
            cursor = getDatabase(true).query(TABLE, new String[]{"product_skn", "time"}, null, null, null, null, "_id");
            List<HistoryItem> items = new ArrayList<HistoryItem>();
            while (cursor.moveToNext()) {
                HistoryItem item = new HistoryItem();
                item.setProductSkn(cursor.getString(0));
                item.setTime(cursor.getString(1));
                items.add(item);
            }
            return items;
        } catch (Throwable th) {
            return new ArrayList<HistoryItem>();
        } finally {
            closeCursors(cursor);
        }
    }
}
