/*
 * Eagerly created singleton that hands out the community's exchange objects through getInstance.
 * Each getter builds a new exchanger on every call, so callers never share exchanger state.
 */
package com.prirator.app.community.platformCenter;

import com.prirator.app.community.platformCenter.community.CommunityHomeExchanger;
import com.prirator.app.community.platformCenter.community.CommunityHomeExchangerImpl;
import com.prirator.app.community.platformCenter.community.ConfigExchanger;
import com.prirator.app.community.platformCenter.community.ConfigExchangerImpl;

public class PlatformCenterImpl implements PlatformCenter {
	
	private static PlatformCenterImpl instance = new PlatformCenterImpl();
	
	/**
	 * Private so that getInstance stays the only way to reach the instance.
	 */
	private PlatformCenterImpl(){}

	public static PlatformCenterImpl getInstance(){
		return instance;
	}
	
	@Override
	public CommunityHomeExchanger getCommunityHomeExchanger() {
		return new CommunityHomeExchangerImpl();
	}

	@Override
	public ConfigExchanger getConfigExchanger() {
		return new ConfigExchangerImpl();
	}
}
