package com.prirator.yohobuy;

/**
 * Told of notices posted under the keys it was registered for (BaseFragment.addKeyedListener);
 * data may be null.
 */
public interface KeyedListener {
    void onChanged(String key, Object data);
}
