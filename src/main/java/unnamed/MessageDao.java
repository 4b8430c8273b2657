/*
 * Creates and drops the SQLite Message table that holds chat message rows, through static helpers
 * that take the database and a flag for an IF NOT EXISTS or IF EXISTS guard.
 */
package unnamed;

import com.prirator.im.DB.entity.MessageEntity;

import android.database.sqlite.SQLiteDatabase;

public class MessageDao  extends TypedKeyBase<MessageEntity, Long>
{

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, both the table statement and the index statement get the
        // guard, so repeated calls do not fail on objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Message' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MESSAGE_OBJECT_ID' TEXT NOT NULL ," + // 1: message_objectId
                "'SEND_TIME' INTEGER NOT NULL ," + // 2: sendTime
                "'CONVERSATION_ID' INTEGER," + // 3: conversationId
                "'UUID' TEXT NOT NULL ," + // 4: uuid
                "'SESSION_ID' TEXT," + // 5: sessionId
                "'TYPE' INTEGER NOT NULL ," + // 6: type
                "'DISPLAY_TYPE' INTEGER NOT NULL ," + // 7: display_type
                "'CONTENT' TEXT," + // 8: content
                "'NEW_CONTENT' TEXT," + // 9: new_content
                "'IS_MINE' INTEGER NOT NULL ," + // 10: is_mine
                "'STATUS' INTEGER);"); // 11: status

        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_SEND_TIME ON Message"
                + " (SEND_TIME);");
    }
    /**
     * Drops only the table; SQLite removes the SEND_TIME index along with it.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Message'";
        db.execSQL(sql);
    }
}
