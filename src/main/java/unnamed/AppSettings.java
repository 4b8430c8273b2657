/*
 * Holds a flat set of string settings, one int and one nested DownloadInfo as a plain bean, and
 * inherits whatever ApiResult defines. Each private field is reached only through its own getter
 * and setter. No setter checks, trims or converts its argument, so a getter returns exactly what
 * was last stored. A field that was never set reads as null, except bg, which reads as 0.
 */
package unnamed;

public class AppSettings extends ApiResult {

    private String to;

    private String xw;

    private String ae;

    private String open;

    private String tl;

    private String url;

    private String rp;

    private String bv;

    private String dl;

    private String bd;

    private String hp;

    private String au;

    /**
     * The only field grouped into its own object rather than stored as a flat string. It stays
     * null until setDla is called, so getDla().getDlp() on a fresh object throws a
     * NullPointerException.
     */
    private DownloadInfo dla;

    private String logsw;

    private String wvcs;

    private String dlas;

    private String reql;

    private String h52s;

    private String kf;

    private String wvm;

    private String ito;

    /**
     * The only primitive field, so it can never be null. It returns 0 both when it was never set
     * and when 0 was stored, and callers cannot tell these two cases apart.
     */
    private int bg;

    /**
     * The underscore is kept in getA_newhome and setA_newhome, so the accessor names match the
     * field name exactly; the same holds for a_pause_img.
     */
    private String a_newhome;

    private String a_pause_img;

    private String cdnct;

    private String cdnsw;

    private String sr;

    private String format;

    private String ft;

    private String dcv;

    private String ldnet;

    private String dcs;

    private String ps;

    private String sc;
    
    private String sk2;

    private String xsrz;
    
    private String af;
    
    private String pv;

    private String dlam;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getAf() {
        return af;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public String getSk2() {
        return sk2;
    }

    /**
     * The parameter is named key, but the value is stored in sk2 and read back by getSk2.
     */
    public void setSk2(String key) {
        this.sk2 = key;
    }

    public String getXsrz() {
        return xsrz;
    }

    public void setXsrz(String xsrz) {
        this.xsrz = xsrz;
    }

    public String getDcs() {
        return dcs;
    }

    public void setDcs(String dcs) {
        this.dcs = dcs;
    }

    /**
     * The parameter is named version, and the setter appears before its getter; the value still
     * lands in dcv and is returned unchanged by getDcv.
     */
    public void setDcv(String version) {
        this.dcv = version;
    }

    public String getDcv() {
        return dcv;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    /**
     * Declared here among the accessors instead of in the field block at the top, but it acts like
     * the others: a String that stays null until setWvc runs.
     */
    private String wvc;

    public String getWvc() {
        return wvc;
    }

    public void setWvc(String wvc) {
        this.wvc = wvc;
    }

    public String getXw() {
        return xw;
    }

    public void setXw(String xw) {
        this.xw = xw;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAe() {
        return ae;
    }

    public void setAe(String ae) {
        this.ae = ae;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public String getDl() {
        return dl;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    /**
     * Returns the stored DownloadInfo reference itself, not a copy, so changes made through the
     * returned object show up in this settings object.
     */
    public DownloadInfo getDla() {
        return dla;
    }

    public void setDla(DownloadInfo dla) {
        this.dla = dla;
    }

    public String getLogsw() {
        return logsw;
    }

    public void setLogsw(String logsw) {
        this.logsw = logsw;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getWvcs() {
        return wvcs;
    }

    public void setWvcs(String wvcs) {
        this.wvcs = wvcs;
    }

    public String getDlas() {
        return dlas;
    }

    public void setDlas(String dlas) {
        this.dlas = dlas;
    }

    public String getH52s() {
        return h52s;
    }

    public void setH52s(String h52s) {
        this.h52s = h52s;
    }

    public String getReql() {
        return reql;
    }

    public void setReql(String reql) {
        this.reql = reql;
    }

    public String getKf() {
        return kf;
    }

    public void setKf(String kf) {
        this.kf = kf;
    }

    public String getA_newhome() {
        return a_newhome;
    }

    public void setA_newhome(String a_newhome) {
        this.a_newhome = a_newhome;
    }

    public String getIto() {
        return ito;
    }

    public void setIto(String ito) {
        this.ito = ito;
    }

    public String getWvm() {
        return wvm;
    }

    public void setWvm(String wvm) {
        this.wvm = wvm;
    }

    public String getA_pause_img() {
        return a_pause_img;
    }

    public void setA_pause_img(String a_pause_img) {
        this.a_pause_img = a_pause_img;
    }

    public String getCdnct() {
        return cdnct;
    }

    public void setCdnct(String cdnct) {
        this.cdnct = cdnct;
    }

    public String getCdnsw() {
        return cdnsw;
    }

    public void setCdnsw(String cdnsw) {
        this.cdnsw = cdnsw;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    /**
     * Unlike the other getters, this never returns null; see the note on the field about what 0
     * means.
     */
    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getLdnet() {
        return ldnet;
    }

    public void setLdnet(String ldnet) {
        this.ldnet = ldnet;
    }

    public String getDlam() {
        return dlam;
    }

    /**
     * The argument is named message, but it goes into dlam, not through the inherited setMessage,
     * so getMessage is unaffected.
     */
    public void setDlam(String message) {
        this.dlam = message;
    }

    /**
     * Static nested, so it can be created without an AppSettings instance. It holds two strings,
     * both null until set, and it is tied to a settings object only through setDla.
     */
    public static class DownloadInfo {

        private String dlp;

        private String dlw;

        public String getDlp() {
            return dlp;
        }

        public void setDlp(String dlp) {
            this.dlp = dlp;
        }

        public String getDlw() {
            return dlw;
        }

        public void setDlw(String dlw) {
            this.dlw = dlw;
        }
    }
}
