/*
 * Each getter builds a new handler on every call, with no caching. Since the handlers keep no
 * state, separate instances behave identically.
 */
package com.prirator.yohobuy.restrictedchannel.util;

public class RestrictedStateProviderImpl implements RestrictedStateProvider {

	@Override
	public AlreadyRestrictedChannel getAlreadyRestrictedChannel() {
		
		return new AlreadyRestrictedChannelImpl();
	}

	@Override
	public HotRestrictedChannel getHotRestrictedChannel() {
		
		return new HotRestrictedChannelImpl();
	}

	@Override
	public UpcomingRestrictedChannel getUpcomingRestrictedChannel() {
		return new UpcomingRestrictedChannelImpl();
	}

}
