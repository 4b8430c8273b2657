package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pending socket request callbacks keyed by request uuid.
 */
public class CallbackRegistry {
    private static CallbackRegistry instance = new CallbackRegistry();
    private Map<String, TimedTask> callbacks = new ConcurrentHashMap<String, TimedTask>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public void register(String uuid, TimedTask callback) {
        if (uuid != null && callback != null) {
            callbacks.put(uuid, callback);
        }
    }

    /**
     * Removes the callback, so each reply is handled once.
     */
    public TimedTask get(String uuid) {
        return uuid == null ? null : callbacks.remove(uuid);
    }

    public void clearAll() {
        callbacks.clear();
    }

    /**
     * Cancels and drops the callbacks whose timeout has passed.
     */
    public void flushPending() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, TimedTask>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            TimedTask callback = it.next().getValue();
            if (callback.isTimedOut(now)) {
                it.remove();
                callback.onCancel();
            }
        }
    }
}
