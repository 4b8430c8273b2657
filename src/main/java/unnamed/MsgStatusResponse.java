/*
 * Wraps one MsgStatus, whose int flag can be read back only as a boolean.
 */
package unnamed;

public class MsgStatusResponse extends ApiResult {
    private static final long serialVersionUID = 1L;
    private MsgStatus data;

    public MsgStatus getData() {
        return data;
    }

    public void setData(MsgStatus data) {
        this.data = data;
    }

    public class MsgStatus {
        private int msg_status;

        /**
         * True only when msg_status is exactly 1. The unset default of 0 and every other value
         * give false.
         */
        public boolean isOpen() {
            return 1 == msg_status;
        }

        public void setMsg_status(int msg_status) {
            this.msg_status = msg_status;
        }

    }
}
