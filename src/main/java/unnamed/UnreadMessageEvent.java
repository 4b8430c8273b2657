/*
 * Event pairing an unread-message event kind with the chat session it concerns.
 */
package unnamed;

public class UnreadMessageEvent {

    public static enum UnreadEventType {
        UNREAD_MSG_LIST_OK,
        UNREAD_MSG_RECEIVED,
        SESSION_READED_UNREAD_MSG;
    }

    public UnreadEventType type;
    public ChatSession session;
}
