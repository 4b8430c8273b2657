/*
 * Replaces the process-wide uncaught-exception handler. init saves the context and the previous
 * default handler, then installs the singleton in its place. On a crash it logs which path runs.
 * When customHandlerEnabled is true, it first calls the analytics agent's kill-process hook. Both
 * paths then pass the exception on to the saved handler.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.yohobuy.analytics.AnalyticsAgent;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;
	private UncaughtExceptionHandler defaultHandler;
	
	public static boolean customHandlerEnabled = true;
	
	/**
	 * Creates the instance lazily on the first call, without locking.
	 */
	public static CrashHandler getInstance(){
		if(instance == null){
			instance = new CrashHandler();
		}
		return instance;
	}
	
	public void init(Context ctx)
	{
		this.context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);		
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Any Throwable raised during handling is caught and only logged, so the handler itself
		// does not throw.
		try {
			if(customHandlerEnabled==false)
			{
				AnalyticsLog.logDebug("ExceptionHandler", "default exception handler handles this excetion");
				defaultHandler.uncaughtException(thread,ex);
			}
			else
			{
				AnalyticsLog.logDebug("ExceptionHandler", "custom exception handler handles this excetion");
				AnalyticsAgent.UmengAgent.onKillProcess(context);
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Throwable e) {
			Logger.logError("ExceptionHandler", "uncaughtException error");
		}
	}
}
