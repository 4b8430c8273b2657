/*
 * Holds a flat set of configuration values that are read back through getters and setters, almost
 * all as strings; bg is the only int and dla the only nested object. No method parses, validates
 * or combines values. A field the source never set stays null, or 0 for bg, and callers must
 * convert any string they need as a number or a flag themselves.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class AppembedIConfig extends RrtMsg {

	/**
	 * Accessor names mirror the field names exactly, underscores included: a_pause_img pairs with
	 * getA_pause_img and setA_pause_img, and a_newhome pairs with getA_newhome and setA_newhome.
	 */
	private String a_pause_img;
	private String url;
	private String tl;
	private String sr;
	private String rp;
	private String ps;
	private String hp;
	private String wvc;
	/**
	 * Unlike the string field dlas declared below, dla is an object holding the two strings dlw
	 * and dlp; dla and dlas are separate and are not kept in step.
	 */
	private DlaData dla;
	private String reql;
	private String xsrz;
	private String h52s;
	private String dl;
	private String dcs;
	private String kf;
	private String a_newhome;
	private String ae;
	private String dlas;
	private String logsw;
	private String to;
	private String sc;
	private String format;
	private String cdnsw;
	private String ito;
	private String dcv;
	private String wvm;
	private String bd;
	/**
	 * As a primitive int, bg reads as 0 when never set, so a missing value and an explicit 0
	 * cannot be told apart, unlike the string fields, which stay null.
	 */
	private int bg;
	private String bv;
	private String xw;
	private String au;
	private String wvcs;
	private String cdnct;
	private String open;


	public String getA_newhome() {
		return a_newhome;
	}

	public String getA_pause_img() {
		return a_pause_img;
	}

	public String getAe() {
		return ae;
	}

	public String getAu() {
		return au;
	}

	public String getBd() {
		return bd;
	}

	public int getBg() {
		return bg;
	}

	public String getBv() {
		return bv;
	}

	public String getCdnct() {
		return cdnct;
	}

	public String getCdnsw() {
		return cdnsw;
	}

	public String getDcs() {
		return dcs;
	}

	public String getDcv() {
		return dcv;
	}

	public String getDl() {
		return dl;
	}

	/**
	 * Returns null until setDla runs, so code that reads dlw or dlp through it must check for null
	 * first.
	 */
	public DlaData getDla() {
		return dla;
	}

	public String getDlas() {
		return dlas;
	}

	public String getFormat() {
		return format;
	}

	public String getH52s() {
		return h52s;
	}

	public String getHp() {
		return hp;
	}

	public String getIto() {
		return ito;
	}

	public String getKf() {
		return kf;
	}

	public String getLogsw() {
		return logsw;
	}

	public String getOpen() {
		return open;
	}

	public String getPs() {
		return ps;
	}

	public String getReql() {
		return reql;
	}

	public String getRp() {
		return rp;
	}

	public String getSc() {
		return sc;
	}

	public String getSr() {
		return sr;
	}

	public String getTl() {
		return tl;
	}

	public String getTo() {
		return to;
	}

	public String getUrl() {
		return url;
	}

	public String getWvc() {
		return wvc;
	}

	public String getWvcs() {
		return wvcs;
	}

	public String getWvm() {
		return wvm;
	}

	public String getXsrz() {
		return xsrz;
	}

	public String getXw() {
		return xw;
	}

	public void setA_newhome(String a_newhome) {
		this.a_newhome = a_newhome;
	}

	public void setA_pause_img(String a_pause_img) {
		this.a_pause_img = a_pause_img;
	}

	public void setAe(String ae) {
		this.ae = ae;
	}

	public void setAu(String au) {
		this.au = au;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setBv(String bv) {
		this.bv = bv;
	}

	public void setCdnct(String cdnct) {
		this.cdnct = cdnct;
	}

	public void setCdnsw(String cdnsw) {
		this.cdnsw = cdnsw;
	}

	public void setDcs(String dcs) {
		this.dcs = dcs;
	}

	public void setDcv(String dcv) {
		this.dcv = dcv;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

	/**
	 * Keeps the given object itself, so later changes made through that reference show up here
	 * too.
	 */
	public void setDla(DlaData dla) {
		this.dla = dla;
	}

	public void setDlas(String dlas) {
		this.dlas = dlas;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setH52s(String h52s) {
		this.h52s = h52s;
	}

	public void setHp(String hp) {
		this.hp = hp;
	}

	public void setIto(String ito) {
		this.ito = ito;
	}

	public void setKf(String kf) {
		this.kf = kf;
	}

	public void setLogsw(String logsw) {
		this.logsw = logsw;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setReql(String reql) {
		this.reql = reql;
	}

	public void setRp(String rp) {
		this.rp = rp;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public void setTl(String tl) {
		this.tl = tl;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWvc(String wvc) {
		this.wvc = wvc;
	}

	public void setWvcs(String wvcs) {
		this.wvcs = wvcs;
	}

	public void setWvm(String wvm) {
		this.wvm = wvm;
	}

	public void setXsrz(String xsrz) {
		this.xsrz = xsrz;
	}

	public void setXw(String xw) {
		this.xw = xw;
	}

	/**
	 * A static nested class, so it can be created on its own without an enclosing AppembedIConfig
	 * instance.
	 */
	public static class DlaData {
		private String dlw;
		private String dlp;

		public String getDlp() {
			return dlp;
		}

		public String getDlw() {
			return dlw;
		}

		public void setDlp(String dlp) {
			this.dlp = dlp;
		}

		public void setDlw(String dlw) {
			this.dlw = dlw;
		}
	}

}
