package unnamed;

import java.util.List;

/**
 * Reasons offered when an order is cancelled or returned: the reply {code, message, data: [{id,
 * reason}]} as Gson reads it.
 */
public class ReasonData extends ApiResult {

    public static class ReasonItem {
        private String id;
        private String reason;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }
    }

    private List<ReasonItem> data;

    public List<ReasonItem> getData() {
        return data;
    }
}
