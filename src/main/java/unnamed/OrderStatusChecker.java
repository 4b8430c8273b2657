/*
 * Static predicates that sort an order status string into groups: each one returns true when the
 * status equals given ApiConfig.Codes constants or when a UserUtils.StatusCodeChecker helper
 * accepts it.
 */
package unnamed;

import com.prirator.ApiConfig;

public class OrderStatusChecker {
	/**
	 * typeAll is accepted here and in isCancel, so a status equal to it passes both checks.
	 */
	public static boolean isDFK(String status){
		return ApiConfig.Codes.typeAll.equals(status) || UserUtils.StatusCodeChecker.isCode100(status);
	}
	
	public static boolean isCancel(String status){
		return ApiConfig.Codes.typeAll.equals(status) || UserUtils.StatusCodeChecker.isCode900(status);
	}
	
	public static boolean isDFH(String status){
		return ApiConfig.Codes.typeOne.equals(status) || ApiConfig.Codes.typeTwo.equals(status) || ApiConfig.Codes.typeThree.equals(status) || UserUtils.StatusCodeChecker.isCode150Or200(status);
	}
	
	public static boolean isDSH(String status){
		return ApiConfig.Codes.typeFour.equals(status) || ApiConfig.Codes.typeFive.equals(status) || UserUtils.StatusCodeChecker.isCode300To650(status);
	}
	
	public static boolean isOK(String status){
		return ApiConfig.Codes.typeSix.equals(status) || UserUtils.StatusCodeChecker.isCode700(status);
	}
	
	public static boolean isReturn(String status){
		return UserUtils.StatusCodeChecker.isCode800(status);
	}
}
