package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table 'Session' of the IM database (one file per user, see DbManager); MessageDaoMaster creates and
 * drops it with the other IM tables.
 */
public class SessionDao extends TypedKeyBase<Object, Long>
{

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Session' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SESSION_KEY' TEXT NOT NULL UNIQUE ," + // 1: sessionKey
                "'PEER_ID' INTEGER NOT NULL ," + // 2: peerId
                "'PEER_TYPE' INTEGER NOT NULL ," + // 3: peerType
                "'CREATED' INTEGER NOT NULL ," + // 4: created
                "'UPDATED' INTEGER NOT NULL );"); // 5: updated
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Session'";
        db.execSQL(sql);
    }
}
