/*
 * Holds the startup configuration response as a tree of plain beans: the result carries a
 * ConfigData, which wraps one ConfigDetail. The detail holds mostly string settings plus two
 * nested objects, an ApiListMeta under demoteapi and a StartupInfo under clearcache. None of these
 * classes parse, convert or validate anything; each getter returns exactly what its setter stored.
 * Any filling from JSON therefore happens outside these types.
 */
package unnamed;

/**
 * 启动配置
 */

public class ConfigResponse2 extends ApiResult {

    /**
     * Stays null until setData runs; reaching a setting goes through getData().getConfig(), and
     * either step can return null.
     */
    private ConfigData data;

    public ConfigData getData() {
        return data;
    }

    public void setData(ConfigData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a ConfigResponse2 instance; its only content is
     * the config detail.
     */
    public static class ConfigData {
        private ConfigDetail config;

        public ConfigDetail getConfig() {
            return config;
        }

        public void setConfig(ConfigDetail config) {
            this.config = config;
        }
    }

    /**
     * Every setting except demoteapi and clearcache is kept as a raw string; nothing here turns a
     * value into a number or boolean, so each caller decides how to read it.
     */
    public static class ConfigDetail {
        private String https;
        private String format;
        private String pc;
        private String pv;
        private String iq;
        private String performance;
        private String pm;
        private String pma;
        private String img_ip;
        private String sei;
        private String sn;
        private String dns_ip;
        private String dns_probe;
        private String iconfig;
        /**
         * Nested object rather than a string; null until setDemoteapi runs.
         */
        private ApiListMeta demoteapi;
        private String sc;

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getIconfig() {
            return iconfig;
        }

        public void setIconfig(String iconfig) {
            this.iconfig = iconfig;
        }


        public String getDns_probe() {
            return dns_probe;
        }

        public void setDns_probe(String dns_probe) {
            this.dns_probe = dns_probe;
        }

        public String getDns_ip() {
            return dns_ip;
        }

        public void setDns_ip(String dns_ip) {
            this.dns_ip = dns_ip;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        /**
         * Declared among the accessors but behaves like the other fields: null until setClearcache
         * runs.
         */
        private StartupInfo clearcache;

        public ApiListMeta getDemoteapi() {
            return demoteapi;
        }

        public void setDemoteapi(ApiListMeta demoteapi) {
            this.demoteapi = demoteapi;
        }

        public String getSei() {
            return sei;
        }

        public void setSei(String sei) {
            this.sei = sei;
        }

        public String getImg_ip() {
            return img_ip;
        }

        public void setImg_ip(String img_ip) {
            this.img_ip = img_ip;
        }

        public String getPc() {
            return pc;
        }

        public String getPma() {
            return pma;
        }

        public void setPma(String pma) {
            this.pma = pma;
        }

        public void setPc(String pc) {
            this.pc = pc;
        }

        public String getIq() {
            return iq;
        }

        public void setIq(String iq) {
            this.iq = iq;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public String getHttps() {
            return https;
        }

        public void setHttps(String https) {
            this.https = https;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public StartupInfo getClearcache() {
            return clearcache;
        }

        public void setClearcache(StartupInfo clearcache) {
            this.clearcache = clearcache;
        }

        public String getPm() {
            return pm;
        }

        public void setPm(String pm) {
            this.pm = pm;
        }
    }

    /**
     * Pairs the apilist string with an md5 string; nothing in this class computes or compares the
     * digest.
     */
    public static class ApiListMeta {
        private String apilist;
        private String md5;

        public String getApilist() {
            return apilist;
        }

        public void setApilist(String apilist) {
            this.apilist = apilist;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Four independent strings with no checks between them; this is the type of ConfigDetail's
     * clearcache value.
     */
    public static class StartupInfo {
        private String image;
        private String data;
        private String init;
        private String code;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getInit() {
            return init;
        }

        public void setInit(String init) {
            this.init = init;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
