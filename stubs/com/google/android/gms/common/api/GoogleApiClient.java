// Stand-in for Play Services' com.google.android.gms.common.api.GoogleApiClient (Play Services is not
// served by the registries this build reaches). There are no Google Play services here: connect()
// never connects.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<Api> mApis;

    private GoogleApiClient(List<Api> apis) {
        mApis = apis;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        private final List<Api> mApis = new ArrayList<Api>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mApis);
        }
    }
}
