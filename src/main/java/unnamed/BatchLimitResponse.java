/*
 * Holds an API result whose data is one BatchLimitData record: batch number, limit codes, product
 * SKN and user id. The record's setters return the record itself so calls chain; for example, new
 * BatchLimitData().setBatchNo(a).setUid(7) yields one filled record.
 */
package unnamed;

public class BatchLimitResponse extends ApiResult {


    public BatchLimitData getData() {
        return data;
    }

    public void setData(BatchLimitData data) {
        this.data = data;
    }

    private String alg;
    /**
     * Null until setData is called; nothing here parses JSON.
     */
    private BatchLimitData data;

    /**
     * Plain record. uid is a primitive int, so it reads 0 until set, while the string fields read
     * null.
     */
    public static class BatchLimitData {

        public String getBatchNo() {
            return batchNo;
        }

        public BatchLimitData setBatchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public String getLimitCode() {
            return limitCode;
        }

        public BatchLimitData setLimitCode(String limitCode) {
            this.limitCode = limitCode;
            return this;
        }

        public String getLimitProductCode() {
            return limitProductCode;
        }

        public BatchLimitData setLimitProductCode(String limitProductCode) {
            this.limitProductCode = limitProductCode;
            return this;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public BatchLimitData setProductSkn(String productSkn) {
            this.productSkn = productSkn;
            return this;
        }

        public int getUid() {
            return uid;
        }

        public BatchLimitData setUid(int uid) {
            this.uid = uid;
            return this;
        }

        private String batchNo;
        private String limitCode;
        private String limitProductCode;
        private String productSkn;
        private int uid;

    }
}
