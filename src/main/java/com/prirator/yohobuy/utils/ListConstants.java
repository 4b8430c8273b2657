/*
 * Shared string constants for brand type labels, recommendation tags and a source key.
 */
package com.prirator.yohobuy.utils;

public interface ListConstants {
    /**
     * Interface fields are implicitly public, static and final.
     */
    String[] brandTypes = {"原创潮牌", "明星潮品"};
    String[] recommendTags = {"推荐", "ALL"};

    public static class SourceKeys {
        public static String whereFrom = "where_from";
    }

}
