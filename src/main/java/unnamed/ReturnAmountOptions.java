package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app.change.getDelivery (parsed by Gson): the ways goods can be sent back or refunded.
 */
public class ReturnAmountOptions extends ApiResult {
    private static final long serialVersionUID = 1L;

    private List<AmountMode> data;

    public List<AmountMode> getData() {
        return data;
    }

    public void setData(List<AmountMode> data) {
        this.data = data;
    }

    /**
     * One mode; is_default is "Y" for the one to preselect.
     */
    public static class AmountMode implements Serializable {
        private String id;
        private String name;
        private String is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
