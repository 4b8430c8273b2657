package com.prirator.yohobuy;

/**
 * The process-wide notice registry under the name the newer screens use: every call goes to the
 * one NotificationObserver, so notices posted here reach the observers registered there (keys of
 * NotificationConstant, e.g. "mine.info.num", "userLogined").
 */
public class ListenerRegistry {
	private static ListenerRegistry mInstance;

	private ListenerRegistry() {

	}

	public synchronized static ListenerRegistry getInstance() {
		if (mInstance == null) {
			mInstance = new ListenerRegistry();
		}
		return mInstance;
	}

	/**
	 * Calls every observer registered under the key, with null data.
	 */
	public void notifyListeners(String noticeId) {
		NotificationObserver.getInstance().notifyObservers(noticeId);
	}

	public void notifyChange(String noticeId) {
		notifyListeners(noticeId);
	}

	public void dispatch(String noticeId) {
		notifyListeners(noticeId);
	}

	/**
	 * Drops every registration, including those of other screens.
	 */
	public void clear() {
		NotificationObserver.getInstance().removeAll();
	}

	public void clearListeners() {
		clear();
	}
}
