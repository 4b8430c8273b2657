/*
 * Carries the hot-search reply. Its data holds hot terms and default terms as lists of HotTerm,
 * each wrapping one content string, plus guess terms as plain strings. Setters allow the object to
 * be filled or replaced outside Gson, and every type is Serializable, so the whole reply can be
 * serialized.
 */
package com.prirator.yohobuy.search.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the hot search terms request (parsed by Gson): hot terms, the "guess you like" words
 * and the default term shown in the search box.
 */
public class HotKeywords extends RrtMsg {
    /**
     * A fixed serial version, so serialized copies of this reply stay compatible while the class
     * shape is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private HotKeywordsData data;

    public HotKeywordsData getData() {
        return data;
    }

    public void setData(HotKeywordsData data) {
        this.data = data;
    }

    public static class HotKeywordsData implements Serializable {
        private List<HotTerm> hotTerms;
        /**
         * Guess terms are bare strings, while the other two lists wrap each term in a HotTerm.
         */
        private List<String> guessTerms;
        private List<HotTerm> defaultTerms;

        public List<HotTerm> getHotTerms() {
            return hotTerms;
        }

        public void setHotTerms(List<HotTerm> hotTerms) {
            this.hotTerms = hotTerms;
        }

        public List<String> getGuessTerms() {
            return guessTerms;
        }

        public void setGuessTerms(List<String> guessTerms) {
            this.guessTerms = guessTerms;
        }

        public List<HotTerm> getDefaultTerms() {
            // Null when the reply has no defaultTerms.
            return defaultTerms;
        }

        public void setDefaultTerms(List<HotTerm> defaultTerms) {
            this.defaultTerms = defaultTerms;
        }
    }

    public static class HotTerm implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
