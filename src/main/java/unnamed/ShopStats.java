/*
 * Holds a shop's comment and consult totals as strings, read and written through plain getters and
 * setters with no parsing or checks.
 */
package unnamed;

public class ShopStats {
    private static final long serialVersionUID = -7357219803141002416L;

    private String comment_total;
    private String consult_total;

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getConsult_total() {
        return consult_total;
    }

    public void setConsult_total(String consult_total) {
        this.consult_total = consult_total;
    }
}
