package unnamed;

import java.io.Serializable;

/**
 * Reply of app.helper.getServiceOnline: which kind of online customer service to open.
 */
public class OnlineServiceInfo extends ApiResult {
    private static final long serialVersionUID = 1L;

    private ServiceData data;

    public ServiceData getData() {
        return data;
    }

    public void setData(ServiceData data) {
        this.data = data;
    }

    public static class ServiceData implements Serializable {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Values of ServiceData.type. 3 (Live800) is also what the app falls back to when the
     * request fails or nothing is stored.
     */
    public static class ServiceType {
        public static final int TYPE_APP = 1;
        public static final int TYPE_H5 = 2;
        public static final int TYPE_LIVE800 = 3;
    }
}
