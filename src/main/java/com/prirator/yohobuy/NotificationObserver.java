/*
 * Keeps one process-wide registry of UI callbacks keyed by string notification ID and delivers
 * posts to them. getInstance creates the single instance on first use under the class lock.
 * addObserver appends one registration at a time. The string overloads of notifyObservers walk all
 * registrations and call update on each callback stored under the given ID, passing null or the
 * supplied data.
 */
package com.prirator.yohobuy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class NotificationObserver extends Observable {
	/**
	 * Each registration is its own single-entry map, so one ID may hold several callbacks, and
	 * adding the same callback twice makes it fire twice.
	 */
	private List<Map<String, IUIObserver>> mObeservers = new ArrayList<Map<String, IUIObserver>>();
	/**
	 * Set once by getInstance and then reused for the life of the process.
	 */
	private static NotificationObserver mInstance;
	
	private NotificationObserver(){
		
	}
	
	public synchronized static NotificationObserver getInstance() {
		if(mInstance == null) {
			mInstance = new NotificationObserver();
		}
		return mInstance;
	}
	
	public void addObserver(String noticId, IUIObserver observer) {
		Map<String, IUIObserver> map = new HashMap<String, IUIObserver>();
		map.put(noticId, observer);
		mObeservers.add(map);
	}

	@Override
	public void notifyObservers() {
		super.notifyObservers();
	}
	
	/**
	 * Callbacks run in registration order, on the caller's thread; an ID with no registrations
	 * does nothing.
	 */
	public void notifyObservers(String observerID){
		IUIObserver observer = null;
		for(Map<String, IUIObserver> map:mObeservers){
			observer = map.get(observerID);
			if(observer != null){
				observer.update(observerID, null);
			}
		}
	}

	public void notifyObservers(String observerID, Object data){
		IUIObserver observer = null;
		for(Map<String, IUIObserver> map:mObeservers){
			observer = map.get(observerID);
			if(observer != null){
				observer.update(observerID, data);
			}
		}
	}
	
	/**
	 * Matching maps are gathered first and removed afterwards, because removing from mObeservers
	 * inside the for-each loop would fail. Every registration of this callback goes, whatever its
	 * ID.
	 */
	public void removeObserver(IUIObserver observer) {
		List<Map<String, IUIObserver>> observes = new ArrayList<Map<String, IUIObserver>>();
		for (Map<String, IUIObserver> map : mObeservers) {
			if (map.containsValue(observer)) {
				observes.add(map);
			}
		}
		mObeservers.removeAll(observes);
	}
	
	public void removeObserver(String observerId){
		
	}
	
	/**
	 * Drops every registration for every ID at once.
	 */
	public void removeAll(){
		mObeservers.clear();
	}
}
