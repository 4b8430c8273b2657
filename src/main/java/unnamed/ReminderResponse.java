/*
 * Holds a reminder reply as the inherited result fields plus one nested object of a boolean and a
 * message, with plain getters and setters and no logic.
 */
package unnamed;

/**
 * 优惠券提醒: data.flag 为 true 时弹出优惠券提示, remindMsg 是提示语.
 */
public class ReminderResponse extends ApiResult {

    private ReminderData data;

    public ReminderData getData() {
        return data;
    }

    public void setData(ReminderData data) {
        this.data = data;
    }

    public static class ReminderData {

        /**
         * A Java boolean starts false, so a reply without this key reads as false.
         */
        private boolean flag;

        private String remindMsg;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getRemindMsg() {
            return remindMsg;
        }

        public void setRemindMsg(String remindMsg) {
            this.remindMsg = remindMsg;
        }
    }
}
