package unnamed;

import com.prirator.im.DB.entity.MessageEntity;

/**
 * 未读消息: counts the chat messages IMService hands over while no chat screen shows them.
 */
public class UnreadManager extends ContextComponent {
    private static UnreadManager instance = new UnreadManager();
    private Logger logger = Logger.getLogger(UnreadManager.class);
    private int unreadCount = 0;

    public static UnreadManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onMessageEvent(MessageEntity entity) {
        unreadCount++;
        logger.debug("unread#onMessageEvent count:%d", unreadCount);
    }

    public void resetUnread() {
        unreadCount = 0;
    }

    public void refreshUnread() {
        logger.debug("unread#refreshUnread count:%d", unreadCount);
    }

    public void invalidate() {
        unreadCount = 0;
    }
}
