// Stand-in for Play Services' com.google.android.gms.appindexing.AppIndexApi (Play Services is not
// served by the registries this build reaches).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
