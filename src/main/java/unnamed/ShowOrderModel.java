package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share orders (晒单) of a user, as show.ownerShareOrderList returns them (parsed by Gson): each
 * with its text, picture, rating, size verdict, praise state and count, the goods and the author.
 * ShowOrderItem is the element other share-order lists hold too.
 */
public class ShowOrderModel extends ApiResult {
    private static final long serialVersionUID = 1L;

    private ShowOrderData data;

    public ShowOrderData getData() {
        return data;
    }

    public void setData(ShowOrderData data) {
        this.data = data;
    }

    public static class ShowOrderData implements Serializable {
        private List<ShowOrderItem> list;
        private int totalCount;

        public List<ShowOrderItem> getList() {
            return list;
        }

        public void setList(List<ShowOrderItem> list) {
            this.list = list;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    public static class ShowOrderItem implements Serializable {
        private String id;
        private String uid;
        private String productId;
        private long createTime;
        private String url;
        private String content;
        private int satisfied;
        private String size;
        private int height;
        private int weight;
        private boolean anonymous;
        private boolean shareReward;
        private boolean recomReward;
        private String isPraise;
        private int praise_num;
        private ShareGoods goods;
        private ShareUserInfo userInfo;
        private List<TagInfo> shareOrderTagList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSatisfied() {
            return satisfied;
        }

        public void setSatisfied(int satisfied) {
            this.satisfied = satisfied;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        public boolean isShareReward() {
            return shareReward;
        }

        public void setShareReward(boolean shareReward) {
            this.shareReward = shareReward;
        }

        public boolean isRecomReward() {
            return recomReward;
        }

        public void setRecomReward(boolean recomReward) {
            this.recomReward = recomReward;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public int getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(int praise_num) {
            this.praise_num = praise_num;
        }

        public ShareGoods getGoods() {
            return goods;
        }

        public void setGoods(ShareGoods goods) {
            this.goods = goods;
        }

        public ShareUserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(ShareUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public List<TagInfo> getShareOrderTagList() {
            return shareOrderTagList;
        }

        public void setShareOrderTagList(List<TagInfo> shareOrderTagList) {
            this.shareOrderTagList = shareOrderTagList;
        }

        /** How the item is shown (set by the list adapters). */
        private int modelType;
        /** Whether the tag labels are unfolded (set by the list adapters). */
        private boolean showLabel;
        /** Measured widths of the tag labels by position, kept for the tag fold animation. */
        private Map<Integer, Integer> tagMaps = new HashMap<Integer, Integer>();

        public int getModelType() {
            return modelType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public boolean isShowLabel() {
            return showLabel;
        }

        public void setShowLabel(boolean showLabel) {
            this.showLabel = showLabel;
        }

        public Map<Integer, Integer> getTagMaps() {
            return tagMaps;
        }
    }

    public static class ShareGoods implements Serializable {
        private String productId;
        private String pruduct_name;
        private String factory_goods_name;
        private String goods_image;
        private String goods_price;
        private String size_name;
        private String product_url;
        private ShareBrand brand;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPruduct_name() {
            return pruduct_name;
        }

        public void setPruduct_name(String pruduct_name) {
            this.pruduct_name = pruduct_name;
        }

        public String getFactory_goods_name() {
            return factory_goods_name;
        }

        public void setFactory_goods_name(String factory_goods_name) {
            this.factory_goods_name = factory_goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getProduct_url() {
            return product_url;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }

        public ShareBrand getBrand() {
            return brand;
        }

        public void setBrand(ShareBrand brand) {
            this.brand = brand;
        }
    }

    public static class ShareBrand implements Serializable {
        private String id;
        private String brand_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }

    public static class ShareUserInfo implements Serializable {
        private String headIco;
        private String nickName;
        private long vipLevel;

        public String getHeadIco() {
            return headIco;
        }

        public void setHeadIco(String headIco) {
            this.headIco = headIco;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(long vipLevel) {
            this.vipLevel = vipLevel;
        }
    }
}
