package unnamed;

import com.prirator.yohobuy.restrictedchannel.model.MyRemindItemParams;

import java.util.List;

/**
 * Reply of app.reminder.getUserReminder (parsed by Gson, key "data"): the limited-sale products
 * the user asked to be reminded of, ordered by sale time.
 */
public class RemindListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private List<MyRemindItemParams> data;

    public List<MyRemindItemParams> getData() {
        return data;
    }

    public void setData(List<MyRemindItemParams> data) {
        this.data = data;
    }
}
