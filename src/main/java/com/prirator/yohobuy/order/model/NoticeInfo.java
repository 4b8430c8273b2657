package com.prirator.yohobuy.order.model;

/**
 * The notice block of an exchange answer (ExchangeDataInfo.notice). No caller reads its fields.
 */
public class NoticeInfo {
}
