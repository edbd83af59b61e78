package result;

import java.util.HashMap;
import java.util.Map;

import async.PendingResult;

/**
 * Hands a result from one thread to another under a key. The waiter is registered by prepare or
 * by await; a result for a key that nobody registered is dropped.
 */
public class ResultWaiter {

    public static final Map<String, PendingResult<Object>> waiters = new HashMap<>();

    /**
     * Registers a fresh waiter for key, so a result that comes before the await is kept.
     */
    public static void prepare(String key) {
        synchronized (waiters) {
            waiters.put(key, new PendingResult<>());
        }
    }

    /**
     * Waits up to timeout ms (no limit when 0 or less) for the result of key; defaultValue on
     * timeout.
     */
    @SuppressWarnings("unchecked")
    public static <T> T await(String key, long timeout, T defaultValue) {
        PendingResult<Object> waiter;
        synchronized (waiters) {
            waiter = waiters.get(key);
            if (waiter == null) {
                waiter = new PendingResult<>();
                waiters.put(key, waiter);
            }
        }
        Object value = waiter.awaitValue(timeout, defaultValue);
        synchronized (waiters) {
            if (waiters.get(key) == waiter) {
                waiters.remove(key);
            }
        }
        return (T) value;
    }

    public static void complete(String key, Object value) {
        PendingResult<Object> waiter;
        synchronized (waiters) {
            waiter = waiters.get(key);
        }
        if (waiter != null) {
            waiter.setValue(value);
        }
    }

    public static void completeArray(String key, int[] value) {
        complete(key, value);
    }

    public static void post(String key, Object value) {
        complete(key, value);
    }
}
