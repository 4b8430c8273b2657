package unnamed;

import java.util.List;

/**
 * One upload of the tracker's stored records: the report text ("status") and, per session, the
 * keys of the records it holds (events, errors, performance, dns and patch), so that the sent
 * records can be removed or marked afterwards.
 */
public class SessionBundle {

    private String status;
    private List<SessionDetail> sessionDetails;

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SessionDetail> getSessionDetails() {
        return sessionDetails;
    }

    public void setSessionDetails(List<SessionDetail> sessionDetails) {
        this.sessionDetails = sessionDetails;
    }

    public class SessionDetail {
        private List<RecordDetail> events;
        private List<RecordDetail> errors;
        private List<RecordDetail> performance;
        private List<RecordDetail> dnsData;
        private List<RecordDetail> patch;

        public List<RecordDetail> getEvents() {
            return events;
        }

        public void setEvents(List<RecordDetail> events) {
            this.events = events;
        }

        public List<RecordDetail> getErrors() {
            return errors;
        }

        public void setErrors(List<RecordDetail> errors) {
            this.errors = errors;
        }

        public List<RecordDetail> getPerformance() {
            return performance;
        }

        public void setPerformance(List<RecordDetail> performance) {
            this.performance = performance;
        }

        public List<RecordDetail> getDnsData() {
            return dnsData;
        }

        public void setDnsData(List<RecordDetail> dnsData) {
            this.dnsData = dnsData;
        }

        public List<RecordDetail> getPatch() {
            return patch;
        }

        public void setPatch(List<RecordDetail> patch) {
            this.patch = patch;
        }
    }

    /** Which stored record: its session, device and time. */
    public class RecordDetail {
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
