package com.prirator.app.community.platformCenter.community;

/**
 * The community home as the platform hands it out (PlatformCenter.getCommunityHomeExchanger);
 * nothing in the app asks anything of it yet.
 */
public interface CommunityHomeExchanger {
}
