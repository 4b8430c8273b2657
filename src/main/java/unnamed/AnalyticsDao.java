package unnamed;

import java.util.List;

/**
 * Storage of the tracker's records (the "analytics" table): adding and updating records, and
 * building, marking and removing the uploads made of them.
 */
public interface AnalyticsDao {

    boolean addRecord(String udid, String appKey, String sessionId, String type, String content, String time);

    boolean updateDevice(String udid, String appKey, String sessionId, String type, String content, String time);

    boolean updateContent(String sessionid, String type, String content);

    List<String> getAllSessionIds();

    void modifyPostStatus(List<String> sessionIds, SessionBundle rebuildResult, String status);

    SessionBundle reconstructAllSessions(String url, boolean skipFirstSession, boolean isPerformance);

    SessionBundle reconstructAllSessionsWithExtra(String url, boolean skipFirstSession, boolean isPerformance,
            String extraValue, String extraKey);

    void removeSessions(List<String> sessionIds, SessionBundle rebuildResult);

    String getDeviceContent();
}
