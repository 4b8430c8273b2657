package unnamed;

import com.prirator.yohobuy.addressmanager.model.AddressInfoNew;

import java.util.List;

/**
 * Reply of app.address.provinces: the areas (id, caption) under one parent area.
 */
public class ListDataResponse extends ApiResult {
	private List<AddressInfoNew> data;

	public List<AddressInfoNew> getData() {
		return data;
	}

	public void setData(List<AddressInfoNew> data) {
		this.data = data;
	}
}
