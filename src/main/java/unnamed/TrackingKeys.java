package unnamed;

/**
 * Names of the parameters sent with analytics events (page, floor, item, product, tab).
 */
public class TrackingKeys {
    public static final String productNameKey = "PAGE_NAME";
    public static final String productParamKey = "PAGE_PARAM";
    public static final String productSknKey = "PRD_SKN";
    public static final String itemIndexKey = "I_INDEX";
    public static final String actionUrlKey = "ACTION_URL";
    public static final String filterIdKey = "F_ID";
    public static final String filterNameKey = "F_NAME";
    public static final String filterIndexKey = "F_INDEX";
    public static final String tabIdKey = "TAB_ID";
    public static final String tabNameKey = "TAB_NAME";
    public static final String l2TabIdKey = "L2_TAB_ID";
    public static final String l2TabNameKey = "L2_TAB_NAME";
    public static final String recIdKey = "REC_ID";
    public static final String recPosKey = "REC_POSE";
    public static final String articleIdKey = "ARTICLE_ID";
    public static final String PAGE_NAME = "PAGE_NAME";
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String FLOOR_ID = "F_ID";
    public static final String FLOOR_NAME = "F_NAME";
    public static final String FLOOR_INDEX = "F_INDEX";
    public static final String FLOOR_URL = "F_URL";
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    public static final String EXPOSURE_TYPE = "EXPOSURE_TYPE";
    public static final String ITEM_INDEX = "I_INDEX";
    public static final String IMAGE_INDEX = "IMAGE_INDEX";
    public static final String POSITION = "POSITION";
    public static final String URL = "URL";
}
