/*
 * ApiResult whose data is a list of OrderInfo entries, null until set and exposed through a plain
 * getter and setter.
 */
package unnamed;

import com.prirator.yohobuy.shareorder.model.OrderInfo;

import java.util.List;

public class TagListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;
    private List<OrderInfo> data;

   public List<OrderInfo> getData() {
      return data;
   }

   public void setData(List<OrderInfo> data) {
      this.data = data;
   }
}
