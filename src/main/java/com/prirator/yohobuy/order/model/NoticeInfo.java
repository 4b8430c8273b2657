package com.prirator.yohobuy.order.model;

/**
 * The notice block of an exchange or return answer (ExchangeDataInfo.notice, OrderDetail2.notice):
 * its title and remark text, and for goods on their way back the express company and number.
 */
public class NoticeInfo {
    private String title;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String express_company;
    private String express_number;

    public String getExpress_company() {
        return express_company;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public String getExpress_number() {
        return express_number;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }
}
