/*
 * Wraps hot-fix patch details in HotFixConfigData, reached through getData and setData: the patch
 * id, the download url, the file checksum code and hftype. The public hotFixPatchMd5Key constant
 * holds the same literal as the constant in HotFixIConfig, and nothing here links it to the data
 * fields.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class HotFixConfig extends RrtMsg {
    // 补丁内部自定义Md5算法用的key
    public static final String hotFixPatchMd5Key = "YOUR_PATCH_MD5_KEY";

    private HotFixConfigData data;

    public HotFixConfigData getData() {
        return data;
    }

    public void setData(HotFixConfigData data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be built without an outer HotFixConfig; the outer getData
     * returns null until setData is called.
     */
    public static class HotFixConfigData {
        // 当前补丁包的id
        private String patchv;
        // 补丁包地址
        private String url;
        // 热修复文件用md5码
        private String filecode;
        private String hftype;

        public String getFilecode() {
            return filecode;
        }

        public String getHftype() {
            return hftype;
        }

        public String getPatchv() {
            return patchv;
        }

        public String getUrl() {
            return url;
        }

        public void setFilecode(String filecode) {
            this.filecode = filecode;
        }

        public void setHftype(String hftype) {
            this.hftype = hftype;
        }

        public void setPatchv(String patchv) {
            this.patchv = patchv;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
