package com.prirator.yohobuy.product.model;

import unnamed.ApiResult;

/**
 * Reply of adding a consult (parsed by Gson). data.flag "1" means the question was accepted for
 * review; title and content are the message shown then.
 */
public class AddConsultResponse extends ApiResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String flag;
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
