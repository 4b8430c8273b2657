/*
 * Routes a jump URL to a screen. It pulls the action JSON out of the URL, reads its "action" name,
 * builds the matching BaseAction2 subclass and hands that object the JSON or a parameter map,
 * which runs the subclass's prepare and execute. createAction stores the extracted JSON in
 * lastActionJson, and the open methods read it right afterwards, so createAction must run just
 * before each loadJson call. One shared instance holds that field. A missing or unknown action
 * name yields no action, and the open methods then only log a warning.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制跳转的类
 */
public class ActionIntentUtil {

    /**
     * Created on the first getInstance call and then kept in this static field. The private
     * constructor leaves no other way to build one.
     */
    private static ActionIntentUtil instance;

    /**
     * JSON extracted by the most recent createAction call, or null when the URL had none.
     * openAction and openActionWithFlag pass it to the action they just created, so they rely on
     * no other createAction call running in between.
     */
    private String lastActionJson;

    private ActionIntentUtil() {

    }

    /**
     * Builds the instance lazily on first use, and later calls return the same object.
     */
    public static ActionIntentUtil getInstance() {
        if (instance == null) {
            instance = new ActionIntentUtil();
        }
        return instance;
    }

    /**
     * Returns null when the URL carries no action JSON or its name matches no known action. The
     * varargs go unchanged to createActionByName, where only go.weblogin reads them.
     */
    public BaseAction2 createAction(Context context, String actionUrl, String... params) {
        BaseAction2 action = null;
        String actionJson = toActionJson(actionUrl);
        // Recorded even when null, so a failed extraction also clears the JSON left by the
        // previous call.
        lastActionJson = actionJson;
        if (!TextUtils.isEmpty(actionJson)) {
            String actionString = null;
            try {
                // optString gives an empty string when "action" is absent, and an empty string
                // matches no constant, so the result is null.
                actionString = new JSONObject(actionJson).optString(ActionIntentUtil.ACTION_STRING);
            } catch (JSONException e) {
                // On malformed JSON, actionString stays null, and createActionByName returns null
                // for it.
                e.printStackTrace();
            }
            // Only the name is passed here. The JSON reaches the action later, through the
            // loadJson call in openAction or openActionWithFlag.
            action = createActionByName(context, actionString, params);
        }
        return action;

    }

    /**
     * Picks the class by exact, case-sensitive comparison of the name with the constants below,
     * and the first match wins. Each call builds a new action object. A null or unknown name
     * returns null.
     */
    public BaseAction2 createActionByName(Context context, String actionString, String... params) {

        BaseAction2 action = null;
        // Calling equals on the constant keeps a null name from throwing.
        if (ActionIntentUtil.STORE.equals(actionString)) {//品牌店跳转
            action = new BrandStoreJump(context);
        } else if (ActionIntentUtil.PRODUCT_DETAIL.equals(actionString)) {//商品详情
            action = new ProductDetailAction2(context);
        } else if (ActionIntentUtil.PRODUCT_DETAIL_COMM.equals(actionString)){
            action = new ProductDetailAction2(context);
        } else if (ActionIntentUtil.COUPON.equals(actionString)) {//优惠券
            action = new CouponJump(context);
        } else if (ActionIntentUtil.FAV.equals(actionString)) {//跳到收藏
            action = new FavJump(context);
        } else if (ActionIntentUtil.MINE.equals(actionString)) {//跳到我的页面
            action = new MineTabAction(context);
        } else if (ActionIntentUtil.CATEGORY.equals(actionString)) {//跳到分类
            action = new CategoryAction(context);
        } else if (ActionIntentUtil.ATTENTION.equals(actionString)) {//跳到发现
            action = new AttentionAction(context);
        } else if (ActionIntentUtil.PLUS.equals(actionString)) {//跳转到品牌墙1
            // go.plus and go.star open two different brand-wall classes.
            action = new StarBrandAction(context);
        } else if (ActionIntentUtil.STAR.equals(actionString)) {//跳转到品牌墙
            action = new StarBrandAction2(context);
        } else if (ActionIntentUtil.NEW.equals(actionString)) {//跳转上新
            action = new NewArrivalAction(context);
        } else if (ActionIntentUtil.SALE.equals(actionString)) {//跳转特卖
            action = new SaleAction(context);
        } else if (ActionIntentUtil.SHARE.equals(actionString)) {  //分享
            action = new ShareAction(context);
        } else if (ActionIntentUtil.H5.equals(actionString) || ActionIntentUtil.H5_COMM.equals(actionString)) {              //banner
            action = new BannerRouteAction(context);
        } else if (ActionIntentUtil.ACTIVITY.equals(actionString)) {       //活动跳转
            action = new ActivityAction(context);
        } else if (ActionIntentUtil.GUANG.equals(actionString)) {       //广场
            action = new TabMainAction(context);
        } else if (ActionIntentUtil.GENDER.equals(actionString)) {          //性别
            action = new GenderSwitchAction(context);
        } else if (ActionIntentUtil.WEBLOGIN.equals(actionString)) {       //h5授权自动登录
            // Only an exact first parameter of "brandstore_home" is passed on. Example:
            // openAction(ctx, url, "brandstore_home") gives BrandStoreHomeAction(ctx,
            // "brandstore_home"). Any other value, or no parameter, gives the action a null
            // argument.
            if (params != null && params.length > 0 && TextUtils.equals(params[0], "brandstore_home")) {
                action = new BrandStoreHomeAction(context, params[0]);
            } else {
                action = new BrandStoreHomeAction(context, null);
            }
        } else if (ActionIntentUtil.HOME.equals(actionString)) {       //首页
            action = new HomeChannelAction(context);
        } else if (ActionIntentUtil.YOHOOD.equals(actionString)) {       //潮流圈
            action = new YohoodHomeAction(context);
        } else if (ActionIntentUtil.TOP100.equals(actionString)) {       //爆款
            action = new HotSaleAction(context);
        } else if (ActionIntentUtil.ACTIVITYTEMPLATE.equals(actionString)) {                   //促销活动页
            action = new ActivityTemplateAction(context);
        } else if (ActionIntentUtil.GLOBAL_SHOPPING.equals(actionString)) {
            action = new GlobalShopRouteAction(context);//全球购
        } else if (ActionIntentUtil.SECLVCHAN.equals(actionString)) {
            action = new SecLvChanJump(context);
        } else if (ActionIntentUtil.ORDER.equals(actionString) || ActionIntentUtil.MYORDER.equals(actionString)) {
            action = new OrderListAction(context);  //订单列表
        }  else if (ActionIntentUtil.SHAREORDERLIST.equals(actionString)) {
            action = new MyShareOrderAction(context);  //我的晒单列表
        } else if (ActionIntentUtil.SHOW_GOODS.equals(actionString)) {
            action = new ShowGoodsAction(context);
        } else if (ActionIntentUtil.LIMIT_PRODUCTS.equals(actionString)) {
            action = new LimitProductAction(context);
        } else if (ActionIntentUtil.SHORTINSIZE.equals(actionString)) {
            action = new ShortInSizeAction(context);
        } else if (ActionIntentUtil.VIPDETAIL.equals(actionString)) {
            action = new VipDetailListAction(context);
        } else if (ActionIntentUtil.VIP_INFO.equals(actionString)) {
            action = new MemberShipLevelAction(context);
        } else if (ActionIntentUtil.DISCOUNTMARKET.equals(actionString)) {//汉化H5页面
            action = new DiscountJump(context);
        } else if (ActionIntentUtil.DISCOUNTMARKETPRO.equals(actionString)) {//专题列表跳转到商品列表
            action = new SpecialSubjectJump(context);
        } else if (ActionIntentUtil.YOHO_TIPS.equals(actionString)) {//签到
            action = new SignInAction(context);
        } else if (ActionIntentUtil.SHOP.equals(actionString)) { //品牌店
            action = new BrandStoreAction(context);
        } else if (ActionIntentUtil.OUTLET.equals(actionString)) {
            action = new OutletHomeAction(context);                //奥莱首页
        } else if (ActionIntentUtil.OUTLETACTIVITY.equals(actionString)) {
            action = new OutletDetailAction(context);              //奥莱二级页
        } else if (ActionIntentUtil.INSTALMENTLIST.equals(actionString)) {
            action = new InstallmentListAction(context);
        } else if (ActionIntentUtil.INSTALMENTREPAYMENT.equals(actionString)) {
            action = new BatchRepayAction(context);
        } else if (ActionIntentUtil.INSTALMENTACTIVATED.equals(actionString)) {
            action = new InstallmentStatusAction(context);
        } else if (ActionIntentUtil.INSTALMENTPROTOCOL.equals(actionString)) {
            action = new ProtocolUrlAction(context);
        }  else if (ActionIntentUtil.BINDCARDRESULT.equals(actionString)) {
            action = new BindCardResultAction(context);
        } else if (ActionIntentUtil.INSTALMENTACCOUNT.equals(actionString)) {
            action = new InstallmentAccountAction(context);
        } else if (ActionIntentUtil.INSTALMENT_MY_CARD.equals(actionString)) {
            // This name uses the one-argument constructor, while the two card-success names below
            // pass true as a second argument.
            action = new InstallmentMyCardAction(context); //主页到卡列表
        } else if (ActionIntentUtil.INSTALMENTMYCARDDETAIL.equals(actionString)) {
            action = new CardDetailAction(context);//主页中卡片支持点击事件
        } else if (ActionIntentUtil.INSTALMENTMYCARDADD.equals(actionString)) {
            action = new AddCardAction(context);//添加银行卡
        } else if (ActionIntentUtil.RELIEVECARDSUCCESS.equals(actionString)) {
            // Same class as go.instalmentMyCard, but with true as the second constructor argument.
            // go.instalmentMyCardList does the same.
            action = new InstallmentMyCardAction(context, true); //解绑银行卡成功后--到卡列表
        } else if (ActionIntentUtil.INSTALMENTMYCARDLIST.equals(actionString)) {
            action = new InstallmentMyCardAction(context, true); //添加银行卡成功后---到卡列表
        } else if (ActionIntentUtil.MYINSTALMENT.equals(actionString)) {
            action = new InstallmentAction(context); //我的分期主页
        } else if (ActionIntentUtil.INSTALMENTOPEN.equals(actionString)) {
            action = new OpenInstallmentAction(context);  //开通分期
        } else if (ActionIntentUtil.INSTALMENTSTATUS.equals(actionString)) {
            action = new InstallStatusAction(context); //授信状态
        } else if (ActionIntentUtil.INSTALMENTMYORDER.equals(actionString)) {
            action = new InstallmentOrderAction(context);//我的分期主页--到订单列表
        } else if (ActionIntentUtil.INSTALMENTMYORDERDETAIL.equals(actionString)) {
            action = new InstallmentOrderDetailAction(context); //订单列表--到订单详情
        } else if (ActionIntentUtil.INSTALMENT_REPAYLIST.equals(actionString)) {
            action = new RepayListAction(context);   //批量还款
        } else if (ActionIntentUtil.INSTALMENTREPAYRECORDDETAIL.equals(actionString)) {
            action = new RepayDetailAction(context);  //批量还款记录详情
        } else if (ActionIntentUtil.INSTALMENTREPAYRECORDLIST.equals(actionString)) {
            action = new RepayRecordAction(context);  //批量还款记录列表
        } else if (ActionIntentUtil.PICKER.equals(actionString)) { //好物推荐页
            action = new StrollLabelAction2(context);  // 选标签
        } else if (ActionIntentUtil.ORDERDETAIL.equals(actionString)) {
            action = new OrderDetailAction(context); // 订单详情
        } else if (ActionIntentUtil.ORDEREVALUATE.equals(actionString)) {
            action = new ShareOrderEvaluateAction(context); // 订单评价
        } else if (ActionIntentUtil.LOGISTICSDETAIL.equals(actionString)) {
            action = new LogisticsAction(context);  // 物流详情
        } else if (ActionIntentUtil.POOLIST.equals(actionString)) {  // 好物推荐--搭配详情
            // go.poollist uses BannerRouteAction2, which is a separate class from the h5 banner
            // route above.
            action = new BannerRouteAction2(context);
        } else if (ActionIntentUtil.GO_VIDEOLIVE.equals(actionString)) {  // 直播间
            action = new LiveVideoRoomAction(context);
        } else if (ActionIntentUtil.GO_VIDEOREPLY.equals(actionString)) { // 直播录播
            action = new LiveVideoAction(context);
        } else if (ActionIntentUtil.SHARE_COPY.equals(actionString)) { // 口令跳转
            action = new ClipboardShareJump(context);
        } else if (ActionIntentUtil.COUPON_HOME.equals(actionString)) { // 优惠券活动页
            action = new RnCouponsJump(context);
        } else if (ActionIntentUtil.GO_SHOPCART.equals(actionString)) { // 购物车
            action = new ShoppingCartAction(context);
        } else if (ActionIntentUtil.GO_LOGINPCQR.equals(actionString)) { // 扫码登陆
            // Besides explicit links, toActionJson builds this name itself for URLs that contain
            // GO_SIGNIN_QR.
            action = new LoginPcAction(context);
        } else if (ActionIntentUtil.GO_YOHOCOIN.equals(actionString)) { // 安格币
            action = new YohoCoinAction(context);
        } else if (ActionIntentUtil.GO_REFUNDORDERDETAIL.equals(actionString)) {  //退款
            action = new RefundOrderDetailAction(context);
        } else if (ActionIntentUtil.GO_CHANGEORDERDETAIL.equals(actionString)) {  //退货
            action = new ReturnsStatusJump(context);
        } else if (ActionIntentUtil.GO_ORDERSERVICE.equals(actionString)) { //退货/换货
            action = new ReturnChangeAction(context);
        } else if (ActionIntentUtil.GO_BIRTHCOUPONS.equals(actionString)) { //生日专享券
            action = new BirthdayCouponJump(context);
        } else if (ActionIntentUtil.GO_MESSAGELIST.equals(actionString)) { //消息列表
            action = new MessageListAction(context);
        } else if (ActionIntentUtil.GO_PAY_SUCCESS.equals(actionString)) { //支付成功页面
            action = new PaymentDoneAction(context);
        } else if(ActionIntentUtil.GO_ASSOCIATEPHONE.equals(actionString)){//认证的手机号码
            action = new AssociatePhoneAction(context);
        } else if (ActionIntentUtil.GO_BROWSERHISTORYACTIVITY.equals(actionString)) { //浏览历史
            action = new BrowseHistoryJump(context);
        } else if (ActionIntentUtil.GO_GLOBALORDERLIST.equals(actionString)) {//全球购订单列表
            action = new GlobalOrderListAction(context);
        } else if (ActionIntentUtil.GO_MEMBERBILLACTIVITY.equals(actionString)) { //账单
            action = new MemberBillAction(context);
        } else if (ActionIntentUtil.GO_MEMBERBILLREACTACTIVITY.equals(actionString)) {
            action = new MemberBillReactAction(context);
        } else if (ActionIntentUtil.GO_STROLL_LABEL.equals(actionString)) { //亲，选标签
            action = new StrollLabelAction(context);
        } else if (ActionIntentUtil.GO_STROLL_SAVE.equals(actionString)) { //亲，逛单儿
            action = new StrollSaveAction(context);
        } else if (ActionIntentUtil.GO_MINE_USER_INFO.equals(actionString)) { // 用户信息
            action = new MineInfoAction(context);
        } else if (ActionIntentUtil.GO_PURCHASE_CODE.equals(actionString)) { // 限购码
            action = new PurchaseCodeAction(context);
        } else if (ActionIntentUtil.GO_RED_ENVELOPE.equals(actionString)) { // 红包
            action = new RedenvelopesAction(context);
        } else if (ActionIntentUtil.GO_SERVICE_FEEDBACK.equals(actionString)) { // 意见反馈+客服
            action = new ServiceFeedbackAction(context);
        } else if (ActionIntentUtil.GO_MINE_SETTING.equals(actionString)) { // 设置页面
            action = new SettingAction(context);
        } else if (ActionIntentUtil.GO_STUDENT_CERTIFICATE.equals(actionString)) { // 学生证
            action = new StudentCertificateAction(context);
        } else if (ActionIntentUtil.GO_BLK_BRAND_CATEGORY.equals(actionString)) {
            action = new BlkBrandCategoryAction(context);
        } else if (ActionIntentUtil.GO_RNRECOMMEND.equals(actionString)) { // 好货推荐
            action = new RnGoodsRecommendAction(context);
        } else if (ActionIntentUtil.GO_MINEABOUT.equals(actionString)) { // 关于鸭鸭页面
            action = new AboutUsAction(context);
        } else if (ActionIntentUtil.GO_AboutHelp.equals(actionString)) { // 帮助中心
            action = new HelpAction(context);
        } else if (ActionIntentUtil.GO_APPRECOMMOND.equals(actionString)) { // 推荐
            action = new RecommendAction(context);
        } else if (ActionIntentUtil.GO_ABOUT_WEB_DETAIL.equals(actionString)) { // 帮助信息
            action = new HelpInfoAction(context);
        } else if (ActionIntentUtil.GO_COUPON_PRODUCT_LIST.equals(actionString)) { // 优惠券专享
            action = new CouponProductJump(context);
        }

        if(action != null){
            // setActionUrl stores the matched action name, not the URL the caller passed, so
            // getActionUrl later returns a value such as "go.home".
            action.setActionUrl(actionString);
        }
        return action;
    }

    /**
     * Extracts the action JSON from a URL. When the URL contains "yohobuy=", the JSON is whatever
     * follows it. When it contains the PC sign-in QR path instead, a JSON string is built.
     * Otherwise, and for null or empty input, it returns null.
     */
    public String toActionJson(String actionUrl) {
        String json = null;
        if (!TextUtils.isEmpty(actionUrl) && actionUrl.contains("yohobuy=")) {
            // Example: "...?yohobuy={"action":"go.home"}" splits into two parts and returns
            // {"action":"go.home"}. A second "yohobuy=" gives three parts. A URL that ends in
            // "yohobuy=" gives one part, because split drops trailing empty strings. Both of those
            // return null.
            String[] arr = actionUrl.split("yohobuy=");
            if (arr.length == 2) {
                json = arr[1];
            }
        } else if (!TextUtils.isEmpty(actionUrl) && actionUrl.contains(GO_SIGNIN_QR)) {
            // The login address runs from the first "http" to the end of the input. The input must
            // contain "http", because indexOf returns -1 otherwise and subSequence rejects a
            // negative start.
            int start = actionUrl.indexOf("http");
            String subStr = (String) actionUrl.subSequence(start, actionUrl.length());
            StringBuilder builder = new StringBuilder();
            // Builds {"action":"go.loginpcqr","params":{"loginpcqr_url":"<address>"}}, so QR links
            // follow the same JSON path as yohobuy= links. The address is inserted as it stands,
            // so a double quote inside it would stop the result from parsing.
            builder.append("{");
            builder.append("\"" + ACTION_STRING + "\"").append(":").append("\"" + ActionIntentUtil.GO_LOGINPCQR + "\"");
            builder.append(",");
            builder.append("\"" + ACTION_PARAMS + "\"").append(":").append("{").append("\"" + ActionIntentUtil.PARAM_LOGINPCQR_URL+"\"").append(":")
                    .append("\"" + subStr + "\"").append("}");
            builder.append("}");
            json = builder.toString();
        }
        return json;
    }

    /**
     * Returns the "params" object of a URL's action JSON as a string map. The argument goes
     * through toActionJson first, so it must be a full URL, not bare JSON. Anything thrown along
     * the way is caught and logged, and null is returned.
     */
    public HashMap<String, String> parseParams(String jsonData) {
        HashMap<String, String> hashMap = null;
        try {
            String json = toActionJson(jsonData);
            JSONObject jsonObject = new JSONObject(json);
            // Rebinds to the nested object, and a missing "params" key gives null here.
            jsonObject = jsonObject.optJSONObject("params");
            hashMap = Utils.jsonToMap(jsonObject);
        } catch(Throwable e) {
            Logger.info("ActionIntentUtil", "getParams error");
        }
        return hashMap;
    }

    /**
     * Logs the URL, creates the action, and runs it through loadJson with the JSON that
     * createAction just stored. A null or empty URL returns at once.
     */
    public void openAction(Context context, String actionUrl, String... params) {
        Logger.info("SHOPAPP", "actionUrl=" + actionUrl);
        if (TextUtils.isEmpty(actionUrl)){
            return;
        }
        // Full-width equals signs (U+FF1D) become "=" first, so a link written with "yohobuy"
        // followed by a full-width equals sign still splits on "yohobuy=".
        actionUrl = actionUrl.replace("\uFF1D", "=");
        BaseAction2 action = createAction(context, actionUrl, params);
        if (action == null) {
            Logger.warn(ActionIntentUtil.class.getSimpleName(), actionUrl);
        } else {
            // loadJson always calls execute with false, so the target starts without the new-task
            // flag.
            action.loadJson(lastActionJson);
        }
    }


    /**
     * Works like openAction, but the caller's fromService flag reaches execute, which then adds
     * the new-task flag. It has no empty check and no full-width replacement. A null or empty URL
     * still yields a null action and a warning, because toActionJson returns null for it.
     */
    public void openActionWithFlag(Context context, String actionUrl, boolean fromService) {
        Logger.info("SHOPAPP", "actionUrl=" + actionUrl);
        BaseAction2 action = createAction(context, actionUrl);
        if (action == null) {
            Logger.warn(ActionIntentUtil.class.getSimpleName(), actionUrl);
        } else {
            action.loadJsonWithFlag(lastActionJson, fromService);
        }
    }


    /**
     * Skips the URL step: the action is found by name and fed the map directly through
     * loadParamMap. No extra parameters reach createActionByName, so go.weblogin gets a null
     * argument on this path. A null map leaves the action's parameters untouched, but execute
     * still runs.
     */
    public void openActionWithParams(Context context, String actionString, HashMap<String, String> params, boolean inService, String... string) {

        BaseAction2 action = createActionByName(context, actionString);
        if (action == null) {
            Logger.warn(ActionIntentUtil.class.getSimpleName(), actionString);
        } else {
            action.loadParamMap(params, inService);
        }
    }

    /**
     * Adds or replaces one key in the params object of a yohobuy= URL and returns the rebuilt URL.
     * The input comes back unchanged when it lacks exactly one "yohobuy=", when the JSON fails to
     * parse, or when there is no params object, because the resulting exception is caught before
     * actionUrl is reassigned.
     */
    public String putParam(String actionUrl, String key, String value) {
        try {
            if (!TextUtils.isEmpty(actionUrl) && actionUrl.contains("yohobuy=")) {
                String[] arr = actionUrl.split("yohobuy=");
                if (arr.length == 2) {
                    String json = arr[1];
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.optJSONObject("params").put(key, value);
                    // JSONObject.toString may escape characters with a backslash, such as writing
                    // "/" as "\/". Removing every backslash undoes that, so the URL keeps plain
                    // slashes.
                    actionUrl=arr[0]+"yohobuy="+jsonObject.toString().replace("\\","");
                }
            }
        } catch (Exception e) {
            // 解析失败时返回原地址
        }

        return actionUrl;
    }

    /**
     * action_string 不能随意改动
     */
    public static final String ACTION_STRING = "action";//json string

    /**
     * Key of the nested object that BaseAction2 loads into params. parseParams and putParam use
     * the literal "params" instead of this constant.
     */
    public static final String ACTION_PARAMS = "params";//params
    /**
     * Each constant from here on is an exact, case-sensitive "action" value that
     * createActionByName matches. Changing one stops links that carry the old value from
     * resolving.
     */
    public static final String H5 = "go.h5";                     //h5
    public static final String H5_COMM = "go.comm.h5";// h5统一路由
    public static final String HOME = "go.home";        //首页
    public static final String GUANG = "go.guangchannel";
    public static final String STORE = "go.brand";   //品牌店跳转
    public static final String PRODUCT_DETAIL = "go.productDetail"; //商品详情
    public static final String PRODUCT_DETAIL_COMM = "go.comm.productDetail"; //通用商品Id
    public static final String COUPON = "go.coupon";  //优惠券
    public static final String FAV = "go.fav";    //跳转到收藏
    public static final String SHARE = "go.share";
    public static final String MINE = "go.mine";
    public static final String CATEGORY = "go.list";
    public static final String ATTENTION = "go.attention";
    public static final String PLUS = "go.plus";
    public static final String STAR = "go.star";
    public static final String NEW = "go.new";
    public static final String SALE = "go.sale";
    public static final String ACTIVITY = "go.activity";
    public static final String GENDER = "go.gender";  //性别
    public static final String WEBLOGIN = "go.weblogin";
    public static final String TOP100 = "go.top100"; //爆款
    public static final String YOHOOD = "go.newyohood"; //潮流圈
    public static final String POOLIST = "go.poollist"; // POOLIST
    public static final String ACTIVITYTEMPLATE = "go.activitytemplate"; //促销活动页
    public static final String GLOBAL_SHOPPING = "go.globalpurchase"; // 全球购
    public static final String SECLVCHAN = "go.subchannel";           // 全球购商品列表
    public static final String ORDER = "go.order";                      //待支付订单列表
    public static final String MYORDER = "go.myorder";                  //待发货，待收货，交易完成订单列表
    public static final String SHAREORDERLIST = "go.minesharelist";     //我的晒单列表
    public static final String SHOW_GOODS = "go.showgoods";           //晒货入口
    public static final String LIMIT_PRODUCTS = "go.limitpurchase";  //限时抢购
    public static final String SHORTINSIZE = "go.shortsize";         //缺货到货登记
    public static final String VIPDETAIL = "go.vippro";              //会员专享
    public static final String VIP_INFO = "go.vipInfo";            //会员等级
    public static final String DISCOUNTMARKET = "go.discountmarket";
    public static final String DISCOUNTMARKETPRO = "go.discountmarketpro";
    public static final String YOHO_TIPS = "go.signin"; //签到
    public static final String SHOP = "go.shop"; //品牌店（二级页）
    public static final String OUTLET = "go.newoutlet"; //奥莱首页
    public static final String OUTLETACTIVITY = "go.outletactivity"; //奥莱二级页
    public static final String INSTALMENTLIST = "go.instalmentlist"; //分期tool bar
    public static final String INSTALMENTREPAYMENT = "go.instalmentRepayment"; //批量还款成功
    public static final String INSTALMENTACTIVATED = "go.instalmentActivated"; //判断轮询结果
    public static final String INSTALMENTPROTOCOL = "go.instalmentProtocol";    //用户协议
    public static final String INSTALMENTACCOUNT = "go.instalmentAccount"; //绑定银行卡
    public static final String BINDCARDRESULT = "go.bindCardResult";//绑定银行卡成功/失败
    public static final String INSTALMENT_MY_CARD = "go.instalmentMyCard";//主页点击卡列表
    public static final String INSTALMENTMYCARDDETAIL = "go.instalmentMyCardDetail";//主页中卡片支持点击事件
    public static final String INSTALMENTMYCARDADD = "go.instalmentMyCardAdd";//添加银行卡
    public static final String RELIEVECARDSUCCESS = "go.relieveCardSuccess";//列表中解绑银行卡成功后
    public static final String INSTALMENTMYCARDLIST = "go.instalmentMyCardList";//添加银行卡成功后--到卡列表
    public static final String MYINSTALMENT = "go.myInstalment";  //我的分期主页
    public static final String INSTALMENTOPEN = "go.instalmentOpen"; //开通分期
    public static final String INSTALMENTSTATUS = "go.instalmentStatus"; //授信状态
    public static final String INSTALMENTMYORDER = "go.instalmentMyOrder";//我的分期主页--到订单列表
    public static final String INSTALMENTMYORDERDETAIL = "go.instalmentMyOrderDetail";//订单列表--到订单详情
    public static final String INSTALMENT_REPAYLIST = "go.instalmentRepayList";//批量还款
    public static final String INSTALMENTREPAYRECORDLIST = "go.instalmentRepayRecordList";//批量还款记录列表
    public static final String INSTALMENTREPAYRECORDDETAIL = "go.instalmentRepayRecordDetail";//批量还款记录详情
    public static final String PICKER = "go.picker";                 //标签

    public static final String ORDERDETAIL = "go.orderDetail";      // 订单详情
    public static final String ORDEREVALUATE = "go.shareOrder";     // 订单评价
    public static final String LOGISTICSDETAIL = "go.logisticsDetail"; // 物流详情

    public static final String GO_VIDEOLIVE = "go.videolive";  //直播间
    public static final String GO_VIDEOREPLY = "go.videoreplay";
    public static final String SHARE_COPY = "go.copy"; //口令跳转
    public static final String COUPON_HOME = "go.couponCenter";//优惠券活动页
    public static final String GO_SHOPCART = "go.shopcart";   //购物车
    public static final String GO_LOGINPCQR = "go.loginpcqr"; //pc扫码登录
    /**
     * toActionJson looks for this text anywhere in the URL, not just as a prefix, and turns a
     * match into a go.loginpcqr action.
     */
    public static final String GO_SIGNIN_QR = "m.shop.example/signin.html?qr"; //pc扫码登录
    /**
     * Key under params that toActionJson fills with the address cut from the first "http".
     */
    public static final String PARAM_LOGINPCQR_URL = "loginpcqr_url";//扫码登录地址

    public static final String GO_YOHOCOIN = "go.yohocoin"; // 安格币
    public static final String GO_REFUNDORDERDETAIL = "go.refundorderdetail";         //退款
    public static final String GO_CHANGEORDERDETAIL = "go.changeorderdetail";          //退货
    public static final String GO_ORDERSERVICE = "go.orderService";                   //退货/换货
    public static final String GO_BIRTHCOUPONS = "go.birthCoupons";                   //生日专享券
    public static final String GO_MESSAGELIST = "go.messageList";                     //消息列表
    public static final String GO_PAY_SUCCESS = "go.paySuccess";                  //支付成功页面
    public static final String GO_ASSOCIATEPHONE = "go.associatephone";            //认证的手机号码
    public static final String GO_BROWSERHISTORYACTIVITY = "go.browserhistory";       // 浏览历史
    public static final String GO_GLOBALORDERLIST = "go.globalorderlist";        // 全球购订单列表
    public static final String GO_MEMBERBILLACTIVITY = "go.memberbill";             // 账单
    public static final String GO_MEMBERBILLREACTACTIVITY = "go.messagehome";
    public static final String GO_STROLL_LABEL = "go.mineactivity";             // 选标签
    public static final String GO_STROLL_SAVE = "go.mineguang";                // 逛单儿
    public static final String GO_MINE_USER_INFO = "go.mineinfo";              // 用户信息
    public static final String GO_PURCHASE_CODE = "go.minerestrictioncode";    // 限购码
    public static final String GO_RED_ENVELOPE = "go.mineredenvelop";          // 红包
    public static final String GO_SERVICE_FEEDBACK = "go.sfhome";              // 意见反馈+客服
    public static final String GO_MINE_SETTING = "go.setting";                 // 设置页面
    public static final String GO_BLK_BRAND_CATEGORY = "go.blkbrandcategory";  // 全球制造页刷新
    public static final String GO_RNRECOMMEND = "go.findgoodgoods";  // 好货推荐
    public static final String GO_MINEABOUT = "go.mineabout";  // 关于鸭鸭页面
    public static final String GO_AboutHelp = "go.aboutHelp";  // 帮助中心
    public static final String GO_APPRECOMMOND = "go.appRecommond";  // 推荐
    public static final String GO_ABOUT_WEB_DETAIL = "go.aboutWebDetail"; //帮助信息
    public static final String GO_COUPON_PRODUCT_LIST = "go.couponProductList";// 优惠券专享
    //学生证
    public static final String GO_STUDENT_CERTIFICATE = "go.studenthome"; // 学生证



}
