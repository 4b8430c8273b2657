/*
 * Resolves a domain by asking each registered provider in list order and returning the first
 * non-null HttpDnsPack. The constructor registers a YohoHttpDns as the only provider, and a
 * separate debug-info list can be read or replaced.
 */
package com.prirator.httpdnslib.dnsp;

import com.prirator.httpdnslib.dnsp.impl.YohoHttpDns;
import com.prirator.httpdnslib.model.HttpDnsPack;

import java.util.ArrayList;
import java.util.HashMap;

public class DnsManager implements IDns {
    ArrayList<IDnsProvider> mDnsProviders = new ArrayList<IDnsProvider>();
    private ArrayList<String> debugInfo = new ArrayList<String>();

    public DnsManager()
    {
        mDnsProviders.add(new YohoHttpDns());
    }

    public ArrayList<String> getDebugInfo()
    {
        return debugInfo;
    }

    public void initDebugInfo()
    {
        // Replaces the list rather than clearing it, so a list obtained earlier from getDebugInfo
        // keeps its old contents.
        debugInfo = new ArrayList<String>();
    }

    @Override
    public HttpDnsPack requestDns(String domain, HashMap<String, String> params)
    {
        HttpDnsPack r = null;

        for (IDnsProvider dp : mDnsProviders)
        {
            r = dp.requestDns(domain, params);
            if (r != null)
            {
                return r;
            }
        }
        // Reached only when every provider returned null, or when the list is empty, so the result
        // here is null.
        return r;
    }
}
