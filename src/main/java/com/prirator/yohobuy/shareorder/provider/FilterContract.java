package com.prirator.yohobuy.shareorder.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.prirator.common.util.AppConstants;

public final class FilterContract {
	/**
	 * The authority is the app package name plus a fixed suffix, and it must match the one the
	 * provider is registered under.
	 */
	public static final String AUTHORITY = ((AppConstants.AppInfo) null)
			.getPackageName() + ".yohobuy.shareorder.provider.Filter";
	public static final String BASE_URI = "content://" + AUTHORITY + "/";

	public static final class Filter {
		public static final class FilterContent implements FilterColumns {
			public static final Uri CONTENT_URI = buildUri("filter");
			/**
			 * This holds the "#" pattern literally; it is for matching and is not a usable row
			 * URI.
			 */
			public static final Uri CONTENT_URI_WITH_ID = buildUri("filter/#");

			public static Uri buildUri(String uri) {
				return Uri.parse(BASE_URI + uri);
			}
		}

		public interface FilterColumns extends BaseColumns {

		}
	}
}
