package com.prirator.yohobuy.home.model;

/**
 * Payload of the new-user recommendation reply (app.newuser.recommend), carried by GuestRecommend;
 * no screen reads its fields yet.
 */
public class GuestRecommModel {
}
