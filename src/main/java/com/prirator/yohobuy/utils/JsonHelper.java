package com.prirator.yohobuy.utils;

/**
 * The name the newer API classes use for SafeJsonUtils (fromJsonWithKey, fromJsonSafe, ...).
 */
public class JsonHelper extends SafeJsonUtils {
}
