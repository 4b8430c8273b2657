/*
 * Wraps a hot-fix reply: the inherited result fields plus one HotFixData carrying four strings.
 * Every field is set and read only through accessors.
 */
package unnamed;

public class HotFixResponse extends ApiResult {
    /**
     * Null until setData is called, so getData().getUrl() on a fresh object throws.
     */
    private HotFixData data;
    @SuppressWarnings("unused")
    public final static String hotFixPatchMd5Key = "PATCH_MD5_KEY_PLACEHOLDER";
    
    public HotFixData getData() {
        return data;
    }
    public void setData(HotFixData data) {
        this.data = data;
    }
    
    /**
     * Static nested, so it can be built without a HotFixResponse. Its url, patchv, hftype and
     * filecode are stored exactly as given, with no parsing.
     */
    public static class HotFixData {
        private String url;
        private String patchv;
        private String hftype;
        private String filecode;
        
        public String getHftype() {
            return hftype;
        }
        public void setHftype(String hftype) {
            this.hftype = hftype;
        }
        
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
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
    }
}
