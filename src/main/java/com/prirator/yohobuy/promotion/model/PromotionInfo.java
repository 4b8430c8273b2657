package com.prirator.yohobuy.promotion.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the activity template request (activitytemplate/getActivityTemplateInfo, parsed by
 * Gson).
 * No caller reads more than the envelope (code, message).
 */
public class PromotionInfo extends RrtMsg {
}
