/*
 * Declares the message calls: inbox list, unread count and inbox index.
 */
package unnamed;

public interface MessageApi {
    ApiResult getInboxList(String type, String lastedTime, String limit, String fromPage);
    ApiResult getUnreadCount(String fromPage);
    ApiResult getInboxIndex();
}
