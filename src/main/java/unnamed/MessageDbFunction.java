/*
 * Subclass of BaseDbFunction for message history. Save and clear each return false and
 * loadMessages returns null, and none of them opens the database.
 */
package unnamed;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.HistoryItem;

import java.util.List;

public class MessageDbFunction extends BaseDbFunction {

    protected MessageDbFunction(Context context) {
        super(context);
    }

    public boolean saveMessage(HistoryItem messages) {
        return false;
    }

    public boolean clearMessages() {
        return false;
    }

    public List<HistoryItem> loadMessages() {
        return null;
    }
}
