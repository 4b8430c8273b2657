package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * The help categories of the online service page (help "getCategory", parsed by Gson): each
 * category has a name and its questions in "sub". A Question is also one entry of QuestionList
 * and the data of QuestionDetail (with its "content").
 */
public class OnlineServiceCategory extends RrtMsg {

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }

    public static class Question {
        private int id;
        private String category_name;
        private String title;
        private String content;
        private List<Question> sub;

        public int getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<Question> getSub() {
            return sub;
        }
    }
}
