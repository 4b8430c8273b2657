/*
 * Declares the global-shop address and order-confirmation calls, each taking the user id and
 * returning an ApiResult. Two default methods give the preview and confirm calls a second name.
 */
package unnamed;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

public interface AddressApi {
    /**
     * 获取确认页地址
     */
    ApiResult getConfirmPreview(String uid);

    /**
     * 添加地址
     */
    ApiResult addAddress(String uid, GlobalAddress addressInfo);

    /**
     * 修改地址
     */
    ApiResult editAddress(String uid, GlobalAddress addressInfo);

    /**
     * 设置默认地址
     */
    ApiResult setDefaultAddress(String uid, String addressId);

    /**
     * 确认下单
     */
    ApiResult confirmOrder(String uid, String addressId, String mark);

    /** Names the global take-order screen calls. */
    default ApiResult getTakeOrderInfo(String uid) { return getConfirmPreview(uid); }

    /**
     * Forwards its arguments unchanged, in the same order, to confirmOrder.
     */
    default ApiResult createOrder(String uid, String addressId, String mark) { return confirmOrder(uid, addressId, mark); }
}
