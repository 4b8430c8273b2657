package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Submitted share order; every field travels as a String, including height, size and weight.
 */
public class ShareOrderSubmit implements Serializable {

    public String uid;//string 用户id
    public String taggedPic;//string 主图url
    public String height;//图片高度
    public String size;//大小
    public String content;//string 秀单品内容/感想
    public String productId;//string 商品id
    public String productSkn;//string 商品skn
    public String erpSkuId;//string 商品erp_sku_id
    public String satisfied;//string 满意度
    public String orderCode;//string 订单code
    public String goodsId;//string 商品sku
    public String anonymous;//匿名
    public String type;//string 秀单内容类型
    public String orderId;// string 订单id
    public String weight;//重量
    public String url;//商品url

    /**
     * Starts as an empty list, so callers can add tags without a null check.
     */
    public List<MoodTagData> shareOrderTagList = new ArrayList<>();
}
