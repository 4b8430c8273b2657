/*
 * Wraps order-status data: whether the user has an order, a trading-order count and a collect
 * count, each read through a shortcut method on the result.
 */
package unnamed;

public class OrderStatusResult extends ApiResult {
    private OrderStatusData data;

    public OrderStatusData getData() {
        return data;
    }

    public void setData(OrderStatusData data) {
        this.data = data;
    }

    /**
     * The three shortcuts read data directly, so data must be set first; a null data throws
     * NullPointerException.
     */
    public boolean isHasOrder() {
        return data.isHasOrder();
    }

    public int tradingOrderCount() {
        return data.getTradingOrder();
    }

    public int globalCollectCount() {
        return data.getCollect_count();
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * OrderStatusResult and needs one to be created.
     */
    public class OrderStatusData {
        private String hasOrder;
        private int tradingOrder;
        private int collect_count;

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        /**
         * Case-insensitive match against "Y"; a null hasOrder throws NullPointerException.
         */
        public boolean isHasOrder() {
            return hasOrder.equalsIgnoreCase("Y");
        }

        public void setHasOrder(String hasOrder) {
            this.hasOrder = hasOrder;
        }

        public void setTradingOrder(int tradingOrder) {
            this.tradingOrder = tradingOrder;
        }

        public int getTradingOrder() {
            return tradingOrder;
        }
    }
}
