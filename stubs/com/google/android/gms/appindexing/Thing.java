// Stand-in for Play Services' com.google.android.gms.appindexing.Thing (Play Services is not served
// by the registries this build reaches): what a page shows, by name and address.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    final String mName;
    final Uri mUrl;

    Thing(String name, Uri url) {
        mName = name;
        mUrl = url;
    }

    public static class Builder {
        private String mName;
        private Uri mUrl;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public Thing build() {
            return new Thing(mName, mUrl);
        }
    }
}
