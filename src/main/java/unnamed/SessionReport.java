package unnamed;

import java.util.List;

/**
 * One upload of the analytics records: the report text sent and, per session, the keys of the
 * records it holds (events, errors, performance, dns and patch records), so that the sent records
 * can be removed or marked afterwards.
 */
public class SessionReport {

    private String content;
    private List<RecordGroup> recordGroups;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public List<RecordGroup> getRecordGroups() {
        return recordGroups;
    }

    public void setRecordGroups(List<RecordGroup> recordGroups) {
        this.recordGroups = recordGroups;
    }

    public class RecordGroup {
        private List<RecordKey> events;
        private List<RecordKey> errors;
        private List<RecordKey> performances;
        private List<RecordKey> dnsRecords;
        private List<RecordKey> patches;

        public List<RecordKey> getEvents() {
            return events;
        }

        public void setEvents(List<RecordKey> events) {
            this.events = events;
        }

        public List<RecordKey> getErrors() {
            return errors;
        }

        public void setErrors(List<RecordKey> errors) {
            this.errors = errors;
        }

        public List<RecordKey> getPerformances() {
            return performances;
        }

        public void setPerformances(List<RecordKey> performances) {
            this.performances = performances;
        }

        public List<RecordKey> getDnsRecords() {
            return dnsRecords;
        }

        public void setDnsRecords(List<RecordKey> dnsRecords) {
            this.dnsRecords = dnsRecords;
        }

        public List<RecordKey> getPatches() {
            return patches;
        }

        public void setPatches(List<RecordKey> patches) {
            this.patches = patches;
        }
    }

    /** Which stored record: its session, device and time. */
    public class RecordKey {
        private String sessionId;
        private String udid;
        private String time;

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
