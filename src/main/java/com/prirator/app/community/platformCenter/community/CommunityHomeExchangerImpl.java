package com.prirator.app.community.platformCenter.community;

/**
 * The platform's community home exchanger; CommunityHomeExchanger declares no calls.
 */
public class CommunityHomeExchangerImpl implements CommunityHomeExchanger {
}
