/*
 * Defines the content URI scheme, MIME types and column names for filter rows served under one
 * provider authority. Every URI is built by appending a resource path to the authority prefix, so
 * callers can query the table or single rows without repeating string literals.
 */
package com.prirator.yohobuy.shareorder.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UniversalStore {
    public static final String UNIVERSAL_FILTER_AUTHORITY = "com.prirator.yohobuy.shareorder.provider.Filter";
    public static final String CONTENT_UNIVERSAL_FILTER_AUTHORITY_SLASH = "content://"
                                                                            + UNIVERSAL_FILTER_AUTHORITY
                                                                            + "/";
    
    public static final class Filter {
        /**
         * Rows sort ascending by the "order1" column unless a caller asks for another order.
         */
        public static final String DEFAULT_SORT_ORDER = FilterColumns.ORDER + " ASC";
        
        public interface FilterColumns extends BaseColumns {
            public static final String ENUM_NAME = "enum_name";
            public static final String TEXT_NAME = "text_name";
            public static final String DRAWABLE_NAME = "drawable_name";
            public static final String ORDER = "order1";
        }
        
        public static final class Media implements FilterColumns {
            public static final String CONTENT_TYPE = "vnd.android.cursor.dir/filter";
            public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/filter";
            public static final Uri CONTENT_URI = getContentUri("filter");
            /**
             * Uri.parse keeps the '#' as a literal path segment; in UriMatcher patterns that
             * segment matches a numeric row id.
             */
            public static final Uri CONTENT_URI_ITEM = getContentUri("filter/#");
            
            public static Uri getContentUri(final String resourcePath) {
                return Uri.parse(CONTENT_UNIVERSAL_FILTER_AUTHORITY_SLASH + resourcePath);
            }
        }
    }
}
