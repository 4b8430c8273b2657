/*
 * Holds the constants an analytics reporter uses: endpoint URLs, field names for each kind of
 * record, report-type labels, reporting policies, network and carrier codes, response codes and
 * preference keys. Nested interfaces group the field names by record kind. Several strings, such
 * as "uid", "sid" and "udid", repeat across groups with the same value. All values are
 * compile-time constants, so the compiler inlines them into callers, and changing one means
 * recompiling every user.
 */
package cn.prirator.analytics.core;

public class IAppAnalyticsConst {

    public static final String BASE_URL = "http://analytics.shop.example/";
    /**
     * Built by concatenation on BASE_URL, so changing the base moves this endpoint with it; as a
     * constant expression it is still inlined at compile time.
     */
    public static final String ANALYTICS_URL = BASE_URL + "yas_mobile";

    /**
     * A second host serves three endpoints, for general, DNS and patch reports, all derived from
     * BASE_URL_NJ by concatenation.
     */
    public static final String BASE_URL_NJ = "http://error-report.shop.example/";
    public static final String ANALYTICS_URL_NJ = BASE_URL_NJ + "android_report.do";
    public static final String ANALYTICS_URL_NJ_DNS = BASE_URL_NJ + "android_dns_report.do";
    public static final String ANALYTICS_URL_NJ_PATCH = BASE_URL_NJ + "android_patch_report.do";

    public static final String DUOMENG_URL = "http://203.0.113.10:8080/appActivate/domobA";
    public static final String BAIDU_URL = "http://m.baidu.com/";
    public static final String ANDROID_ID = "android_id";
    public static final String DEVICE_ID = "device_id";

    public static final String API_CALL = "API_CALL";
    public static final String VC_RENDER = "VC_RENDER";
    public static final String WEBVIEW_LOAD = "WEBVIEW_LOAD";
    public static final String IMG_LOAD = "IMG_LOAD";

    /**
     * Codes 0 to 5 are distinct, but STUIDENTIFY reuses 2, the same value as KID. Code that
     * receives 2 cannot tell them apart, and a switch cannot use both as case labels.
     */
    public static final int GIRL = 0;
    public static final int BOY = 1;
    public static final int KID = 2;
    public static final int LIFE_STYLE = 3;
    public static final int YOHOOD = 4;
    public static final int ACTIVITY = 5;
    public static final int STUIDENTIFY = 2;

    /**
     * Field names for the device record; CA and UDID hold the same strings as the like-named keys
     * in IStatusKey.
     */
    public interface IDeviceKey {

        public static final String CH = "ch"; // App Channel
        public static final String MAC = "mac"; // Mac Address
        public static final String DM = "dm"; // Device Model 设备型号
        public static final String OSV = "osv"; // OS Version
        public static final String SV = "sv";
        public static final String RES = "res"; // 设备Resolution
        public static final String AK = "ak";
        public static final String CA = "ca"; //设备CPU架构
        public static final String AFP = "afp"; //激活渠道
        public static final String ADUDID = "adudid";
        public static final String UDID = "udid"; // Device IMEI
        public static final String PS = "ps";
        public static final String OS = "os"; // OS Type

    }

    public interface IStatusKey {
        public static final String SID = "sid"; // 用户登录后生成的sessionID
        public static final String UDID = "udid"; // device imei
        public static final String NET = "net"; // 网络类型
        public static final String AV = "av"; // App Version
        public static final String LO = "lo"; // 地理位置经度
        public static final String LA = "la"; // 地理位置纬度
        public static final String CY = "cy"; // 城市
        public static final String LN = "ln"; // 语言
        public static final String AB = "ab"; // App Bundle 包名
        public static final String CA = "ca"; // 设备CPU架构
    }

    /**
     * Case is not uniform here: DATA, C_ID, GENDER and AB_TYPE are upper case, the rest are lower
     * case, and INDEX maps to "indx". Keys must therefore be used as written, not derived from
     * field names.
     */
    public interface IEventKey {
        public static final String UID = "uid";// 用户登录后的userID
        public static final String DATA = "DATA"; // 行为数据
        public static final String OP = "op";// 事件名称
        public static final String C_ID = "C_ID";// 事件id
        public static final String PARAM = "param"; // 事件所关联的参数
        public static final String TS = "ts";// 时间戳
        public static final String GENDER = "GENDER";// 性别
        public static final String SID = "sid";// 用户登录后生成的sessionID
        public static final String AB_TYPE = "AB_TYPE";
        public static final String INDEX = "indx"; //索引
    }

    /**
     * Shares "uid", "sid", "net", "param" and "udid" with other groups, so one record builder can
     * reuse the same strings for performance records.
     */
    public interface IPerformanceKey {
        public static final String UID = "uid";// 用户登录后的userID
        public static final String SID = "sid";// 用户登录后生成的sessionID
        public static final String NET = "net"; // 网络类型
        public static final String PARAM = "param"; // 上报时具体拼装了的参数内容
        public static final String TYPE = "type";
        public static final String UDID = "udid"; // Device IMEI
    }

    /**
     * Pairs user identity with request details (method, param, body, response, code) and two
     * separate time fields, CTS and TS.
     */
    public interface IErrorKey {
        public static final String UID = "uid"; //用户登录后的userID
        public static final String SID = "sid"; //用户登录后生成的sessionID
        public static final String ST = "st";
        public static final String EI = "ei";
        public static final String EC = "ec";
        public static final String ET = "et";
        public static final String METHOD = "method";
        public static final String PARAM = "param";
        public static final String BODY = "body";
        public static final String RESPONSE = "response";
        public static final String CODE = "code";
        public static final String TEC = "tec";
        public static final String CTS = "cts"; // clientTimestamps 异常时的时间戳
        public static final String TS = "ts"; //时间戳
    }

    /**
     * Here the app version is keyed "appversion", not the "av" used in IStatusKey, so the two
     * cannot share one key.
     */
    public interface IDnsKey {
        public static final String DOMAIN = "domain";
        public static final String DOMAIN_IP = "domainip";
        public static final String PROVIDER = "provider";
        public static final String APP_VERSION = "appversion";
        public static final String NET = "net";
        public static final String NET_STATUS = "netstatus";
        public static final String LOCAL_DNS = "localdns";
        public static final String UID = "uid";
    }

    /**
     * Only PATCHV and PATCHT are specific to patch records; SID, UID and TS repeat strings used by
     * other groups.
     */
    public interface IPatchKey {
        public static final String PATCHV = "patchv";
        public static final String PATCHT = "patcht";
        public static final String SID = "sid";
        public static final String UID = "uid";
        public static final String TS = "ts";
    }

    /**
     * Compared as strings: POC is the mixed-case "PoC" while its siblings are upper case, and
     * ORDER_CODE maps to "ORDERCODE" without an underscore.
     */
    public interface IErrorType {
        public static final String ULOGIN = "ULOGIN"; //用户登录成功但是UID为空
        public static final String CRASH = "CRASH";
        public static final String IMAGELOAD = "IMAGELOAD";
        public static final String ANALYTICS = "ANALYTICS";
        public static final String NETWORK = "NETWORK";
        public static final String CDNCHANGE = "CDNCHANGE";
        public static final String CENTERCHANGE = "CENTERCHANGE";
        public static final String WVMETA = "WVMETA"; //WEBVIEW 解析出来的META中未有safevisit标示
        public static final String WVNOTHTTPS = "WVNOTHTTPS";  //WEBVIEW 请求的url为https 却返回非https的url
        public static final String POC = "PoC";
        public static final String ORDER_CODE = "ORDERCODE"; //订单Code为空
    }

    /**
     * Policy codes start at 1, so an int left at its default 0 matches none of them.
     */
    public interface IPolicy {
        public static final int REPORT_LAUNCH = 1;
        public static final int REPORT_INTERVAL = 2;
        public static final int REPORT_IMMEDIATE = 3; //即时上报
    }

    /**
     * Mixes singular and plural: EVENT is "events" and ERROR is "errors", while each other label
     * is its field name in lower case.
     */
    public interface IAnalyticsType {
        public static final String STATUS = "status";
        public static final String EVENT = "events";
        public static final String PERFORMANCE = "performance";
        public static final String ERROR = "errors";
        public static final String DEVICE = "device";
        public static final String DNSDATA = "dnsdata";
        public static final String PATCH = "patch";

    }

    /**
     * 0 stands for unknown, which is also the default for an unset int; WIFI is 1, and 2 to 4
     * follow the mobile generations in order.
     */
    public interface INetType {
        public static final int UNKNOW = 0;
        public static final int WIFI = 1;
        public static final int SECOND_G = 2;
        public static final int THIRD_G = 3;
        public static final int FOURTH_G = 4;
    }

    /**
     * Uses the same 0-for-unknown rule as INetType, so a zero from either group means the value
     * was not determined.
     */
    public interface ISIMOperateName {
        public static final int UNKNOW = 0;
        public static final int CHINA_MOBILE = 1;
        public static final int CHINA_TELECOM = 2;
        public static final int CHINA_UNICOM = 3;
    }

    public interface IParam {

    }

    /**
     * The status values are the strings "0" and "1", not ints, so they must be compared with
     * equals.
     */
    public interface IPostStatus {
        public static final String FAIL = "0";
        public static final String POSTING = "1";
    }

    /**
     * Holds "0", the same string as IPostStatus.FAIL, so a plain string comparison cannot tell the
     * two apart.
     */
    public interface IUrl {
        public static final String FAIL = "0";
    }

    /**
     * These codes are strings, so a numeric code must be converted before it is compared.
     * TIME_OUT_CODE uses "-1", which differs from both positive codes.
     */
    public interface IResponseCode {
        public static final String FAIL = "100";
        public static final String SUCCESS = "200";
        public static final String TIME_OUT_CODE = "-1";
    }

    /**
     * The keys share one prefix to keep them apart from other entries in the same preference
     * store; renaming one leaves any value saved under the old key unread.
     */
    public interface IPreference {
        public static final String PREFERENCE_FIRST_AFP = "cn.yohoutils.analytics.first_afp";
        public static final String PREFERENCE_EXECUTE_POLICY = "cn.yohoutils.analytics.execute_policy";
        public static final String PREFERENCE_PERFORAMCE_IS_REPORT = "cn.yohoutils.analytics.performance_is_report";
        public static final String PREFERENCE_IS_REPORT = "cn.yohoutils.analytics.is_report";
        public static final String PREFERENCE_IS_INPUT_DEVICE = "cn.yohoutils.analytics.execute_is_input_device";
    }

    /**
     * Stands outside IEventKey and is an event name rather than a field name.
     */
    public static final String EVENT_IMEI_KEY = "YB_LAUNCH_APP";
}
