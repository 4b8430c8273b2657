package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

/**
 * The user's place in a draw-line activity (app.drawline.getUserActivityInfo, parsed by Gson):
 * whether the queue is drawn, the user's sort number, whether the user won, and the prompt shown
 * to a winner.
 */
public class QueueUserInfo extends RrtMsg {

    private QueueUserInfoData data;

    public QueueUserInfoData getData() {
        return data;
    }

    public static class QueueUserInfoData {
        private String isDrawline;
        private String sort;
        private String isLucky;
        private Pompt prompt;

        public String getIsDrawline() {
            return isDrawline;
        }

        public String getSort() {
            return sort;
        }

        public String getIsLucky() {
            return isLucky;
        }

        public Pompt getPrompt() {
            return prompt;
        }
    }

    /**
     * The winner prompt: its title and text.
     */
    public static class Pompt {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
