/*
 * Result whose data holds a list of GlobalAddress entries; data stays null until setData is
 * called.
 */
package unnamed;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

import java.util.List;

public class AddressListResult extends ApiResult {
    List<GlobalAddress> data;

    public List<GlobalAddress> getData() {
        return data;
    }

    public void setData(List<GlobalAddress> data) {
        this.data = data;
    }
}
