/*
 * Holder pairing one ProductInfo2 with a FloorBase; both start null and change only through the
 * setters.
 */
package unnamed;

public class FloorGoodsItem {
    private ProductInfo2 mGood;
    private FloorBase mFloorData;

    public ProductInfo2 getGood() {
        return mGood;
    }

    public void setGood(ProductInfo2 good) {
        this.mGood = good;
    }

    public FloorBase getFloorData() {
        return mFloorData;
    }

    public void setFloorData(FloorBase floorData) {
        this.mFloorData = floorData;
    }
}
