/*
 * Wraps an ApiResult with a RedPacketData payload of two string fields, reachable both as public
 * fields and through the accessors.
 */
package unnamed;

public class RedPacketResponse extends ApiResult {
    public RedPacketData data;

    public RedPacketData getData() {
        return data;
    }

    public void setData(RedPacketData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so creating one needs an enclosing RedPacketResponse instance.
     */
    public class RedPacketData {

        public String redpacket_num;
        public String useable_time;

        public String getRedpacket_num() {
            return redpacket_num;
        }

        public void setRedpacket_num(String redpacket_num) {
            this.redpacket_num = redpacket_num;
        }

        public String getUseable_time() {
            return useable_time;
        }

        public void setUseable_time(String useable_time) {
            this.useable_time = useable_time;
        }
    }
}
