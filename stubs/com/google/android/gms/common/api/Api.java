// Stand-in for Play Services' com.google.android.gms.common.api.Api (Play Services is not served by
// the registries this build reaches): names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

}
