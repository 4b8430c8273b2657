/*
 * Gson fills the store list reply, and each store can be packed into a Parcel and rebuilt from it
 * on another screen. The Parcel constructor and writeToParcel must handle the same six fields in
 * the same order; CREATOR is the entry point Android uses to rebuild a store.
 */
package com.prirator.yohobuy.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.ApiResult;

/**
 * Reply of app.product.storeList (parsed by Gson): the offline stores that sell a product.
 */
public class OfflineStoreList extends ApiResult {

    /**
     * Gson leaves this null when the reply has no data field, so check it before looping.
     */
    private List<StoreDetail> data;

    public List<StoreDetail> getData() {
        return data;
    }

    public void setData(List<StoreDetail> data) {
        this.data = data;
    }

    /**
     * One store. Parcelable, since the list is passed to OfflineStoreListActivity in an intent.
     */
    public static class StoreDetail implements Parcelable {
        private String storeName;
        private String address;
        private String telephone;
        private double longitude;
        /**
         * Both coordinates are primitives, so a store whose JSON lacks them holds 0.0 rather than
         * null.
         */
        private double latitude;
        /** Formatted distance from the user, set on the client. */
        private String distance;

        public StoreDetail() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: storeName, address and telephone, then
         * longitude and latitude, then distance. Swapping the two doubles would not fail; the
         * coordinates would just be exchanged.
         */
        protected StoreDetail(Parcel in) {
            storeName = in.readString();
            address = in.readString();
            telephone = in.readString();
            longitude = in.readDouble();
            latitude = in.readDouble();
            distance = in.readString();
        }

        /**
         * Android looks up this static field by name to unparcel stores. newArray gives typed
         * arrays when a batch of stores is read back.
         */
        public static final Creator<StoreDetail> CREATOR = new Creator<StoreDetail>() {
            @Override
            public StoreDetail createFromParcel(Parcel in) {
                return new StoreDetail(in);
            }

            @Override
            public StoreDetail[] newArray(int size) {
                return new StoreDetail[size];
            }
        };

        @Override
        public int describeContents() {
            // No field is a file descriptor, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(storeName);
            dest.writeString(address);
            dest.writeString(telephone);
            // Longitude goes before latitude, matching the constructor. The client-set distance is
            // carried too, so the receiving screen need not recompute it.
            dest.writeDouble(longitude);
            dest.writeDouble(latitude);
            dest.writeString(distance);
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
