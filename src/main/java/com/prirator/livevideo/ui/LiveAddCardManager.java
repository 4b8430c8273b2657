/*
 * Singleton with a private constructor and an eagerly created shared instance.
 */
package com.prirator.livevideo.ui;

public class LiveAddCardManager {
	private LiveAddCardManager(){
	}
	
	private static LiveAddCardManager instanse = new LiveAddCardManager();
	public static LiveAddCardManager getInstanse() {
		if(instanse == null){
			instanse = new LiveAddCardManager();
		}
		return instanse;
	}
}
