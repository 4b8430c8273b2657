/*
 * Carries the reply to a queue-join request: the status fields inherited from RrtMsg plus one data
 * payload whose prompt reuses QueueUserInfo.Pompt.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

public class AddToQueueInfo extends RrtMsg {

    private AddToQueueInfoData data;

    public AddToQueueInfoData getData() {
        return data;
    }

    public void setData(AddToQueueInfoData data) {
        this.data = data;
    }

    public static class AddToQueueInfoData {
        private QueueUserInfo.Pompt prompt;

        /**
         * Stored as a String, so comparing two values orders them as text, for example "10" before
         * "9", unless the caller parses them.
         */
        private String      sort;

        public QueueUserInfo.Pompt getPrompt() {
            return prompt;
        }

        public String getSort() {
            return sort;
        }

        public void setPrompt(QueueUserInfo.Pompt prompt) {
            this.prompt = prompt;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
