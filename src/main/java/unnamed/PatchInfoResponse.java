/*
 * Describes a patch reply as a bean on top of ApiResult. It holds url, patchv, minv and filecode
 * as strings, plus a MidInfo made of many named strings. Every field is set and read only through
 * accessors. None of them checks or converts values, so any field that was never set reads as
 * null.
 */
package unnamed;

public class PatchInfoResponse extends ApiResult {
    private String url;
    private String patchv;
    @SuppressWarnings("unused")
    private String minv;
    @SuppressWarnings("unused")
    private String filecode;
    @SuppressWarnings("unused")
	private MidInfo mid;
    /**
     * Same name and value as the constant in HotFixResponse, but the two are separate fields, so
     * changing one leaves the other as it is.
     */
    public final static String hotFixPatchMd5Key = "PATCH_MD5_KEY_PLACEHOLDER";
    
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Kept as a raw string; no version comparison happens here, so any ordering is up to the
     * caller.
     */
    public String getPatchv() {
        return patchv;
    }
    public void setPatchv(String patchv) {
        this.patchv = patchv;
    }
    public String getFilecode() {
        return filecode;
    }
    public void setFilecode(String filecode) {
        this.filecode = filecode;
    }
	/**
	 * Like patchv, this is a plain string with no parsing. A comparison such as "is the running
	 * version at least minv" has to be done by the caller.
	 */
	public String getMinv() {
		return minv;
	}
	public void setMinv(String minv) {
		this.minv = minv;
	}

	/**
	 * Null until setMid is called, so check the result before calling its getters.
	 */
	public MidInfo getMid() {
		return mid;
	}

	public void setMid(MidInfo mid) {
		this.mid = mid;
	}

	/**
	 * A static nested holder of string entries, one per field. Each setter stores its argument as
	 * given, and each getter returns null until the matching setter runs.
	 */
	public static class MidInfo {
	    private String home;
		private String clyx;
		private String community;
		private String lqzx;
		private String dp;
		private String ms;
		private String pl;
		private String pp;
		private String gz;
		private String mine;
		private String student;
		private String productList;
		private String productCollection;
		private String brandCollection;
		private String browseRecord;
		private String installment;
		private String myassets;
		private String mineguang;
		private String mineinfo;
		private String minevip;
		private String xpdz;
        private String mxyc;
		private String guanglist;
		private String guangdetail;
		private String outlet;
		
		/**
		 * The accessor capitalizes the D although the field is guangdetail. Under JavaBeans
		 * naming, the property is therefore guangDetail, not the field name, and getGuangList
		 * works the same way for guanglist.
		 */
		public String getGuangDetail() {
			return guangdetail;
		}

		public void setGuangDetail(String guangdetail) {
			this.guangdetail = guangdetail;
		}

		public String getGuangList() {
			return guanglist;
		}

		public void setGuangList(String guanglist) {
			this.guanglist = guanglist;
		}

		/**
		 * For mxyc, xpdz and outlet, the accessor names follow the field names directly, so
		 * property and field spellings agree.
		 */
		public String getMxyc() {
			return mxyc;
		}

		public void setMxyc(String mxyc) {
			this.mxyc = mxyc;
		}

		public String getXpdz() {
			return xpdz;
		}

		public void setXpdz(String xpdz) {
			this.xpdz = xpdz;
		}

		public String getOutlet() {
			return outlet;
		}

		public void setOutlet(String outlet) {
			this.outlet = outlet;
		}

		public String getHome() {
		    return home;
		}
		public void setHome(String home) {
            this.home = home;
        }
		public String getClyx() {
			return clyx;
		}
		public void setClyx(String clyx) {
			this.clyx = clyx;
		}
		public String getCommunity() {
			return community;
		}
		public void setCommunity(String community) {
			this.community = community;
		}
		public String getLqzx() {
			return lqzx;
		}
		public void setLqzx(String lqzx) {
			this.lqzx = lqzx;
		}
		public String getDp() {
			return dp;
		}
		public void setDp(String dp) {
			this.dp = dp;
		}
		public String getMs() {
			return ms;
		}
		public void setMs(String ms) {
			this.ms = ms;
		}
		public String getPl() {
			return pl;
		}
		public void setPl(String pl) {
			this.pl = pl;
		}
		public String getPp() {
			return pp;
		}
		public void setPp(String pp) {
			this.pp = pp;
		}
		public String getGz() {
			return gz;
		}
		public void setGz(String gz) {
			this.gz = gz;
		}
		public String getMine() {
			return mine;
		}
		public void setMine(String mine) {
			this.mine = mine;
		}
		public String getStudent() {
			return student;
		}
		public void setStudent(String student) {
			this.student = student;
		}
		public String getProductList() {
			return productList;
		}
		public void setProductList(String productList) {
			this.productList = productList;
		}
		public String getProductCollection() {
			return productCollection;
		}
		public void setProductCollection(String productCollection) {
			this.productCollection = productCollection;
		}
		public String getBrandCollection() {
			return brandCollection;
		}
		public void setBrandCollection(String brandCollection) {
			this.brandCollection = brandCollection;
		}
		public String getBrowseRecord() {
			return browseRecord;
		}
		public void setBrowseRecord(String browseRecord) {
			this.browseRecord = browseRecord;
		}
		public String getInstallment() {
			return installment;
		}
		public void setInstallment(String installment) {
			this.installment = installment;
		}
		public String getMyassets() {
			return myassets;
		}
		public void setMyassets(String myassets) {
			this.myassets = myassets;
		}
		public String getMineguang() {
			return mineguang;
		}
		public void setMineguang(String mineguang) {
			this.mineguang = mineguang;
		}
		public String getMineinfo() {
			return mineinfo;
		}
		public void setMineinfo(String mineinfo) {
			this.mineinfo = mineinfo;
		}
		public String getMinevip() {
			return minevip;
		}
		public void setMinevip(String minevip) {
			this.minevip = minevip;
		}
		
	}
}
