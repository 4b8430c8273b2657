package com.prirator.app.community.platformCenter;

import com.prirator.app.community.platformCenter.community.CommunityHomeExchanger;
import com.prirator.app.community.platformCenter.community.ConfigExchanger;

/**
 * What the community module asks of the app it runs in: the user configuration and the community
 * home.
 */
public interface PlatformCenter {

	CommunityHomeExchanger getCommunityHomeExchanger();

	ConfigExchanger getConfigExchanger();
}
