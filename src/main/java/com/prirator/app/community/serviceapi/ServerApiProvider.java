/*
 * Lazily created, process-wide service instances. Each getter creates its implementation on the
 * first call and returns that same object afterwards. Because the instances sit in static fields,
 * every caller shares them. Creation is not synchronized, so a single shared instance depends on
 * first calls not racing across threads.
 */
package com.prirator.app.community.serviceapi;

import com.prirator.app.community.serviceapi.definition.ICommunityHomeService;
import com.prirator.app.community.serviceapi.definition.ICommunityMineService;
import com.prirator.app.community.serviceapi.definition.ICommunityPraiseService;
import com.prirator.app.community.serviceapi.definition.IConfigService;
import com.prirator.app.community.serviceapi.definition.IMsgService;
import com.prirator.app.community.serviceapi.definition.IPersonalHomeService;
import com.prirator.app.community.serviceapi.definition.IPlateForumService;
import com.prirator.app.community.serviceapi.definition.IPostService;
import com.prirator.app.community.serviceapi.definition.IReleaseService;
import com.prirator.app.community.serviceapi.impl.CommunityHomeListServiceImpl;
import com.prirator.app.community.serviceapi.impl.CommunityMineServiceImpl;
import com.prirator.app.community.serviceapi.impl.CommunityPraiseServiceImp;
import com.prirator.app.community.serviceapi.impl.ConfigServiceImpl;
import com.prirator.app.community.serviceapi.impl.MsgServiceImpl;
import com.prirator.app.community.serviceapi.impl.PersonalHomeServiceImpl;
import com.prirator.app.community.serviceapi.impl.PlateForumServiceImpl;
import com.prirator.app.community.serviceapi.impl.PostServiceImpl;
import com.prirator.app.community.serviceapi.impl.ReleaseServiceImpl;

public final class ServerApiProvider {
	/**
	 * Each field is null until its getter first runs; nine fields, each paired with one getter.
	 */
	private static IPlateForumService plateForumService;
	private static IReleaseService releaseService;
	private static ICommunityHomeService communityHomeService;
	private static IConfigService configService;
	private static IPersonalHomeService personalHomeService;
	private static ICommunityPraiseService communityPraiseService;
	private static IMsgService msgService;
	private static IPostService postService;
	private static ICommunityMineService mineService;
	
	public static ICommunityHomeService getCommunityHomeService() {
		
		if (communityHomeService == null) {
			communityHomeService = new CommunityHomeListServiceImpl();
		}
		return communityHomeService;
	}

	public static ICommunityMineService getCommunityMineService() {

		if (mineService == null) {
			mineService = new CommunityMineServiceImpl();
		}
		return mineService;
	}
	
	public static ICommunityPraiseService getCommunityPraiseService() {
		if (communityPraiseService == null) {
			communityPraiseService = new CommunityPraiseServiceImp();
		}
		return communityPraiseService;
	}
	
	/**
	 * Called from ConfigExchangerImpl's onInBackground callbacks, so its first creation can happen
	 * on whatever thread runs them.
	 */
	public static IConfigService getConfigService() {
		if (configService == null) {
			configService = new ConfigServiceImpl();
		}
		return configService;
	}

	/**
	 * Returns the shared release service, created on the first call.
	 */
	public static IReleaseService getInstance() {
		if (releaseService == null) {
			releaseService = new ReleaseServiceImpl();
		}
		return releaseService;
	}

	public static IMsgService getMsgService() {
		if (msgService == null) {
			msgService = new MsgServiceImpl();
		}
		return msgService;
	}
	
	public static IPersonalHomeService getPersonalHomeService() {
		if (personalHomeService == null) {
			personalHomeService = new PersonalHomeServiceImpl();
		}
		return personalHomeService;
	}
	
	public static IPlateForumService getPlateForumService() {
		if (plateForumService == null) {
			plateForumService = new PlateForumServiceImpl();
		}
		return plateForumService;
	}

	public static IPostService getPostService() {
		if (postService == null) {
			postService = new PostServiceImpl();
		}
		return postService;
	}
}
