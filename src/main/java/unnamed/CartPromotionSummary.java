/*
 * Pairs a promotion formula string with a list of CutdownPromotionInfo entries in a mutable bean,
 * and the setter stores the list reference it is given.
 */
package unnamed;

import java.util.List;

public class CartPromotionSummary {
    private String promotionFormula;
    private List<CutdownPromotionInfo> promotionInfoList;

    public List<CutdownPromotionInfo> getPromotionInfoList() {
        return promotionInfoList;
    }

    public void setPromotionInfoList(List<CutdownPromotionInfo> promotionInfoList) {
        this.promotionInfoList = promotionInfoList;
    }

    public String getPromotionFormula() {
        return promotionFormula;
    }

    public void setPromotionFormula(String promotionFormula) {
        this.promotionFormula = promotionFormula;
    }
}
