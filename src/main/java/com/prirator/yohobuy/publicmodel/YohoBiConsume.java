package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * The user's YOHO coin changes.
 */
public class YohoBiConsume extends RrtMsg {
    /**
     * One change: what for, how many (negative when spent) and when.
     */
    public static class CoinConsume {
        private String message;
        private int num;
        private String date;

        public String getMessage() {
            return message;
        }

        public int getNum() {
            return num;
        }

        public String getDate() {
            return date;
        }

    }
}
