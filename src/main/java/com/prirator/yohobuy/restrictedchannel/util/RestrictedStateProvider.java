/*
 * Supplies the handler object for each of the three restricted-channel tabs: Already, Hot and
 * Upcoming.
 */
package com.prirator.yohobuy.restrictedchannel.util;

public interface RestrictedStateProvider {
	
	public AlreadyRestrictedChannel getAlreadyRestrictedChannel();
	
	public HotRestrictedChannel getHotRestrictedChannel();
	
	public UpcomingRestrictedChannel getUpcomingRestrictedChannel();

}
