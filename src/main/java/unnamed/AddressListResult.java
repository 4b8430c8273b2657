package unnamed;

import java.util.List;

/**
 * Result carrying a list of addresses.
 */
public class AddressListResult extends ApiResult {
    List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }

    public void setData(List<AddressInfo> data) {
        this.data = data;
    }
}
