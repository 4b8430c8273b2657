/*
 * Holds eleven independent boolean flags, one per order action, each with an is-getter and a
 * setter. Nothing here links one flag to another, so callers decide which combinations make sense.
 */
package unnamed;

public class OrderActionFlags {
    /**
     * Each field is a primitive boolean, so a flag that was never set reads as false rather than
     * null.
     */
    private boolean buyNow;
    private boolean confirm;
    private boolean closeOrder;
    private boolean getExpress;
    private boolean delOrder;
    private boolean lookQrcode;
    private boolean afterService;
    private boolean readd;
    private boolean shareOrder;
    private boolean refundApply;
    private boolean modifyAddress;

    public boolean isBuyNow() {
        return buyNow;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public boolean isCloseOrder() {
        return closeOrder;
    }

    public void setCloseOrder(boolean closeOrder) {
        this.closeOrder = closeOrder;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public boolean isGetExpress() {
        return getExpress;
    }

    public void setGetExpress(boolean getExpress) {
        this.getExpress = getExpress;
    }

    public boolean isShareOrder() {
        return shareOrder;
    }

    public void setShareOrder(boolean shareOrder) {
        this.shareOrder = shareOrder;
    }

    public boolean isDelOrder() {
        return delOrder;
    }

    public void setDelOrder(boolean delOrder) {
        this.delOrder = delOrder;
    }

    public boolean isLookQrcode() {
        return lookQrcode;
    }

    public void setLookQrcode(boolean lookQrcode) {
        this.lookQrcode = lookQrcode;
    }

    public boolean isAfterService() {
        return afterService;
    }

    public void setAfterService(boolean afterService) {
        this.afterService = afterService;
    }

    public boolean isReadd() {
        return readd;
    }

    /**
     * The parameter name differs from the field, but this setter writes readd, the value isReadd
     * returns.
     */
    public void setReadd(boolean isReBuy) {
        this.readd = isReBuy;
    }

    /**
     * These two setters come before their getters; they pair with isRefundApply and
     * isModifyAddress.
     */
    public void setRefundApply(boolean refundApply) {
        this.refundApply = refundApply;
    }

    public void setModifyAddress(boolean modifyAddress) {
        this.modifyAddress = modifyAddress;
    }

    public boolean isRefundApply() {
        return refundApply;
    }

    public boolean isModifyAddress() {
        return modifyAddress;
    }
}
