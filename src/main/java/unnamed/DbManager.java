/*
 * Keeps one process-wide database helper bound to a logged-in user id. init creates a helper on a
 * file named after the uid, and creates a new one only when the context or uid changes; close
 * releases the helper and clears the binding.
 */
package unnamed;

import android.content.Context;

/**
 * 聊天记录 GreenDao
 * 
 */
public class DbManager {
    private Logger logger = Logger.getLogger(DbManager.class);
    private static DbManager instance = null;

    private MessageDaoMaster.DevOpenHelper openHelper;

    private Context context = null;
    private int loginId = 0;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据库，原理是以uid为dbName.
     *
     * @param context
     * @param uid
     */
    public void init(Context context, int uid) {
        // A null context or a uid of zero or below is rejected before any state changes.
        if (context == null || uid <= 0) {
            throw new RuntimeException("#DBInterface# init DB exception!");
        }

        // A repeat call with the same context and uid keeps the current helper; for example, uid
        // 42 maps to the file tt_42.db.
        if (this.context != context || this.loginId != uid) {
            close();
            this.context = context;
            this.loginId = uid;
            logger.log("DB init,loginId:%d", uid);

            String dbName = "tt_" + uid + ".db";
            openHelper = new MessageDaoMaster.DevOpenHelper(context, dbName, null);
        }
    }

    public void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            context = null;
            loginId = 0;
        }
    }
}
