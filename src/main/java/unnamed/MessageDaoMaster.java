/*
 * Defines a schema version 12 database of five DAO tables. OpenHelper creates all of them when the
 * database is first opened, and DevOpenHelper handles any upgrade by dropping every table and
 * creating them again, which loses all stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MessageDaoMaster extends AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO creates its own table, and the flag is passed on unchanged to every call.
        ConversationDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ConversationDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop still succeeds when a table was never created under the
            // old schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper compares 12 with the stored version, so raising this number
            // triggers onUpgrade on the next open.
            super(context, name, factory, 12);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 12");
            // No IF NOT EXISTS guard is used, because onCreate runs only on a new, empty database.
            createAllTables(db, false);
        }
    }
}
