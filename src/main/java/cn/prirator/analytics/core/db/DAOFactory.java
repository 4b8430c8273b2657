/*
 * Hands out the shared analytics data access object for a context.
 */
package cn.prirator.analytics.core.db;

import android.content.Context;

public class DAOFactory {

	public static IYohoDAO getIYohoDAOInstance(Context context) {
		return YohoDAOImpl.getInstance(context);
	}

}
