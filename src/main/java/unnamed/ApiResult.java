/*
 * Holds one API response's return code, message, raw data string and MD5 value, along with the
 * shared code constants that callers compare against and a static helper that fills in an image
 * URL template. A new instance starts with its code set to the failure value, so a result whose
 * code is never set reads as failed. The class is Serializable with a fixed serialVersionUID, so
 * serialized copies stay compatible only while the field layout does.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class ApiResult implements Serializable {

    public Object mMap;
    private static final long serialVersionUID = 1L;
    /**
     * 接口返回True字符串
     */
    public final String YES = "Y";
    /**
     * 接口返回数据
     */
    protected String mData;
    /**
     * 数据的md5值
     */
    protected String md5;
    /**
     * 错误返回信息
     */
    protected String message;
    /**
     * 返回码
     */
    protected int code;
    /**
     * 图片切换时间间隔（单位s）
     */
    public static final int IMAGE_SWITCH_TIME = 60;

    // 请求到数据，刷新界面
    public static final int CODE_RESULT_SUCCESS = 200;
    // 繁忙、无法处理请求
    public static final int CODE_RESULT_BUSY = 9999991;
    // 没有找到数据
    public static final int CODE_RESULT_NODATA = 400;
    // 请求错误,刷新界面的失败处理
    public static final int CODE_RESULT_FAIL = 250;
    // 需要重新登录
    public static final int CODE_RESULT_JUMP_LOGINVIEW = 401;
    // 黑名单无法处理该设备
    public static final int CODE_RESULT_BLOCK = 9999992;
    // 验证码超时，登录失败
    public static final String CODE_RESULT_VERIFYFAIL = "509";
    // 用户输入密码和近n周的密码一致
    public static final String CODE_RESULT_WEEKPWD = "510";
    // 网络超时操作
    public static final int CODE_RESULT_TIMEOUT = -100;

    // 无效网络
    public static final int CODE_RESULT_INVALID_NETWORK = -99;

    // 图片url规则
    public static final int IMAGE_URL_MODEL_1 = 1;
    public static final int IMAGE_URL_MODEL_2 = 2;

    public ApiResult () {
        // The default is CODE_RESULT_FAIL (250), not CODE_RESULT_SUCCESS (200), so a result counts
        // as success only when something sets the code.
        this.code = CODE_RESULT_FAIL;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** 图片url模板转化 */
    public static String imageUrlTransform(String imageUrlModel, int mode, int width, int height){
        // Strips every brace, then replaces width, height and mode in that order with the given
        // numbers. For example, "a/{width}x{height}/{mode}" with mode 2, width 300 and height 200
        // becomes "a/300x200/2". A null or empty template is returned unchanged. The matching is
        // plain substring matching, so those words are replaced wherever they occur in the URL.
        if(!TextUtils.isEmpty(imageUrlModel))
            return imageUrlModel.replace("{", "").replace("}", "")
                    .replace("width", "" + width)
                    .replace("height", "" + height)
                    .replace("mode", "" + mode).toString();
        return imageUrlModel;
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

}
