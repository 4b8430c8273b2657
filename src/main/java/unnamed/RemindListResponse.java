package unnamed;

import java.util.List;

/**
 * Reply of app.reminder.getUserReminder (parsed by Gson, key "data"): the limited-sale products
 * the user asked to be reminded of, ordered by sale time.
 */
public class RemindListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private List<ReminderProduct> data;

    public List<ReminderProduct> getData() {
        return data;
    }

    public void setData(List<ReminderProduct> data) {
        this.data = data;
    }
}
