package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import unnamed.SessionReport;

public interface IYohoDAO {

	/**
	 * The flag picks a read-only or writable handle.
	 */
	SQLiteDatabase getDB(boolean isReadable);


	/**
	 * 获取全部的数据
	 * @return
	 */
	String getDeviceContent();

	/**
	 * 添加一条数据
	 * @param udid
	 * @param appKey
	 * @param tag
	 * @param sessionID
	 * @param content
	 * @param time
	 * @return
	 */
	boolean addValue(String udid,String appKey, String tag, String sessionID, String content,String time);



	/**
	 * 修改一条session记录中的内容
	 * @param udid
	 * @param appKey
	 * @param sessionDurationInMills
	 * @return
	 */
	boolean updateValue(String udid,String appKey,String sessionDurationInMills);

	
	/**
	 * 更新一条Device 和Channel 记录
	 * @param udid
	 * @param appkey
	 * @param tag
	 * @param sessionID
	 * @param content
	 * @param time
	 * @return
	 */
	boolean updateDevice(String udid,String appkey,String tag,String sessionID,String content,String time);
	
	/**
	 * 修改错误或者崩溃信息
	 * @param udid
	 * @param appkey
	 * @param tag
	 * @param content
	 * @param time
	 */
	void modifyErrorTec(String udid,String appkey,String tag,String content,String time);

	/**
	 * 是否包含device和channel信息
	 * @return
	 */
	boolean existDeviceType();

	/**
	 * 根据一些条件重新提取数据
	 * @return
	 */
	SessionReport reconstructAllSessions(String appkey, boolean isRemoveDeviceType, boolean isPostError);

	
	/**
	 * 根据一些条件重新提取数据,本次session和其FirstNUpdated不获取
	 * @return
	 */
	SessionReport reconstructAllSessions(String appkey, boolean isRemoveDeviceType, boolean isPostError,String sessionId,String tag);
	
	/**
	 * Deletes every record belonging to the given session ids.
	 */
	void removeSessions(List<String> sessionIDs);

	void removeSessionById(String sessionID);
	
	/**
	 * Deletes the listed records; the report supplies which rows they are.
	 */
	void removeRecord(List<String> record,SessionReport sessionReport);

	/**
	 * Sets post_status on the listed records to the given value instead of deleting them.
	 */
	void modifyPostStatus(List<String> record,SessionReport sessionReport,String uploadsuccessd);
	
	/**
	 * Returns the distinct session ids currently stored.
	 */
	List<String> searchSessionIds();
	
	void closeDB();

}
