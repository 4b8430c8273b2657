package com.prirator.yohobuy.controller;

/**
 * <p>
 * 首页controller
 * </p>
 */
public class IndexManager extends Manager {

}
