/*
 * Holds a return-amount result whose payload has the amount to be returned and a text describing
 * the return asset, both as Strings.
 */
package unnamed;

public class ReturnAmountResponse extends ApiResult {

    private ReturnAmount data;

    public ReturnAmount getData() {
        return data;
    }

    public void setData(ReturnAmount data) {
        this.data = data;
    }

    /**
     * This is an inner class, so it needs an enclosing ReturnAmountResponse; both fields are null
     * until set.
     */
    public class ReturnAmount {
        private String return_amount;
        private String return_asset_desc;

        public String getReturn_asset_desc() {
            return return_asset_desc;
        }

        public void setReturn_asset_desc(String return_asset_desc) {
            this.return_asset_desc = return_asset_desc;
        }

        public String getReturn_amount() {
            return return_amount;
        }

        public void setReturn_amount(String return_amount) {
            this.return_amount = return_amount;
        }
    }

}
