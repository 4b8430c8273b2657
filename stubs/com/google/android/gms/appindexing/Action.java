// Stand-in for Play Services' com.google.android.gms.appindexing.Action (Play Services is not served
// by the registries this build reaches): a user's action on a Thing.
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String mType;
    final Thing mObject;
    final String mStatus;

    Action(String type, Thing object, String status) {
        mType = type;
        mObject = object;
        mStatus = status;
    }

    public static class Builder {
        private final String mType;
        private Thing mObject;
        private String mStatus;

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(Thing object) {
            mObject = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            mStatus = status;
            return this;
        }

        public Action build() {
            return new Action(mType, mObject, mStatus);
        }
    }
}
