package unnamed;

import com.prirator.im.DB.entity.PeerEntity;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table 'Group' of the IM database (one file per user, see DbManager); MessageDaoMaster creates and
 * drops it with the other IM tables.
 */
public class GroupDao extends TypedKeyBase<PeerEntity, Long>
{

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Group' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PEER_ID' INTEGER NOT NULL UNIQUE ," + // 1: peerId
                "'MAIN_NAME' TEXT," + // 2: mainName
                "'AVATAR' TEXT," + // 3: avatar
                "'CREATED' INTEGER NOT NULL ," + // 4: created
                "'UPDATED' INTEGER NOT NULL );"); // 5: updated
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Group'";
        db.execSQL(sql);
    }
}
