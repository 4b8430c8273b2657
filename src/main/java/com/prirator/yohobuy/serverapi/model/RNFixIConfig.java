/*
 * Describes a patch download: the package checksum, the lowest client version it applies to, the
 * download URL and the RN patch version, plus a Mid object with one string per named section. All
 * values are plain strings held without parsing, so version comparison, checksum checks and URL
 * handling happen in callers. Unlike the nested models in the other files, Mid is a static nested
 * class, so it can be created without an enclosing RNFixIConfig.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class RNFixIConfig extends RrtMsg {

    /**
     * Class-level constant shared by every instance; unlike the fields below it is not set by any
     * setter and does not vary per response.
     */
    public static final String hotFixPatchMd5Key = "YOUR_PATCH_MD5_KEY";
    private String filecode;       //下载补丁包的MD5
    /**
     * minv and patchv are strings, so any ordering check must parse them first; comparing them as
     * text would put "10" before "9".
     */
    private String minv;           //最小终端版本号
    private String url;            //下载路径
    private String patchv;         //RN补丁版本号
    private Mid mid;               //Mid的补丁包配置

    public String getFilecode() {
        return filecode;
    }

    public Mid getMid() {
        return mid;
    }

    public String getMinv() {
        return minv;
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

    public void setMid(Mid mid) {
        this.mid = mid;
    }

    public void setMinv(String minv) {
        this.minv = minv;
    }

    public void setPatchv(String patchv) {
        this.patchv = patchv;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sixteen string entries, one per section key; each has a plain getter and setter, and unset
     * entries read as null.
     */
    public static class Mid {

        private String home;
        private String dp;
        private String xpdz;
        private String guanglist;
        private String guangdetail;
        private String outlet;
        private String student;
        private String mxyc;
        private String lqzx;
        private String clyx;
        private String gz;
        private String pl;
        private String ms;
        private String community;
        private String pp;
        private String mine;

        /**
         * Getters and setters are listed alphabetically rather than in field order; each one reads
         * or writes a single field.
         */
        public String getClyx() {
            return clyx;
        }

        public String getCommunity() {
            return community;
        }

        public String getDp() {
            return dp;
        }

        /**
         * The accessor names use GuangDetail and GuangList while the fields are all lowercase, so
         * bean-style property names (guangDetail, guangList) differ from the field names
         * guangdetail and guanglist.
         */
        public String getGuangDetail() {
            return guangdetail;
        }

        public String getGuangList() {
            return guanglist;
        }

        public String getGz() {
            return gz;
        }

        public String getHome() {
            return home;
        }

        public String getLqzx() {
            return lqzx;
        }

        public String getMine() {
            return mine;
        }

        public String getMs() {
            return ms;
        }

        public String getMxyc() {
            return mxyc;
        }

        public String getOutlet() {
            return outlet;
        }

        public String getPl() {
            return pl;
        }

        public String getPp() {
            return pp;
        }

        public String getStudent() {
            return student;
        }

        public String getXpdz() {
            return xpdz;
        }

        public void setClyx(String clyx) {
            this.clyx = clyx;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public void setDp(String dp) {
            this.dp = dp;
        }

        public void setGuangDetail(String guangdetail) {
            this.guangdetail = guangdetail;
        }

        public void setGuangList(String guanglist) {
            this.guanglist = guanglist;
        }

        public void setGz(String gz) {
            this.gz = gz;
        }

        public void setHome(String home) {
            this.home = home;
        }

        public void setLqzx(String lqzx) {
            this.lqzx = lqzx;
        }

        public void setMine(String mine) {
            this.mine = mine;
        }

        public void setMs(String ms) {
            this.ms = ms;
        }

        public void setMxyc(String mxyc) {
            this.mxyc = mxyc;
        }

        public void setOutlet(String outlet) {
            this.outlet = outlet;
        }

        public void setPl(String pl) {
            this.pl = pl;
        }

        public void setPp(String pp) {
            this.pp = pp;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public void setXpdz(String xpdz) {
            this.xpdz = xpdz;
        }
    }



}
