package unnamed;

import com.prirator.AppConfig;
import com.prirator.ConfigManager;
import com.prirator.yohobuy.publicmodel.MessageItem;

import java.util.ArrayList;
import java.util.List;

import cn.yohoutils.StorageUtil;

/**
 * Keeps the user's inbox messages on disk, one serialized list per user id (like MineManager does
 * for push messages), so the message screen can show and edit them without the network.
 */
public class MineService {

    private static final String MESSAGE_ITEMS = "MESSAGE_ITEMS";
    private static MineService instance;

    public static synchronized MineService getInstance() {
        if (instance == null) {
            instance = new MineService();
        }
        return instance;
    }

    /**
     * The stored messages of uid; an empty uid means the logged-in user, or "0" when nobody is
     * logged in. Null when nothing was stored.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<MessageItem> loadMessages(String uid) {
        Object stored = StorageUtil.FileToObject(fileName(uid));
        return stored instanceof ArrayList ? (ArrayList<MessageItem>) stored : null;
    }

    public void saveMessages(String uid, List<MessageItem> messages) {
        StorageUtil.SerializeToFile(messages == null ? new ArrayList<MessageItem>() : new ArrayList<MessageItem>(messages), fileName(uid));
    }

    private static String fileName(String uid) {
        if (uid == null || uid.length() == 0) {
            uid = AppConfig.getLoginUser() != null ? AppConfig.getLoginUser().getUid() : null;
        }
        if (uid == null || uid.length() == 0) {
            uid = "0";
        }
        return ConfigManager.YOHOBUY_DOWNLOAD + MESSAGE_ITEMS + "_" + uid + ".bin";
    }
}
