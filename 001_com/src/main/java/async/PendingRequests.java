package async;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 该接口采用直接管道通信方式，通过完成的请求[complete]或者等待完成的请求[await]方式再两个线程间传递值
 *
 */
public class PendingRequests {

    /**
     * 多线程请求队列
     */
    public static final Map<String, PendingResult> results = Collections.synchronizedMap(new HashMap<>());

    /**
     * @return 生成唯一请求ID，用于关联请求和响应
     */
    public static String newRequestId() {
        // A random UUID with the dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean contains(String requestId) {
        return results.containsKey(requestId);
    }

    public static void complete(String requestId, Object arg) {
        completeWithException(requestId, arg, null);
    }

    public static void completeWithException(String requestId, Object arg, Exception e) {
        PendingResult handler;
        synchronized (results) {
            handler = results.get(requestId);
            // A result that comes before its wait is kept under its ID, and the wait takes it. A
            // waiting entry is removed before set, and a kept one stays as it came, so a second
            // complete for the same ID returns early.
            if (handler == null) {
                handler = new PendingResult();
                results.put(requestId, handler);
            } else if (handler.isPending()) {
                results.remove(requestId);
            } else {
                return;
            }
        }
        handler.set(arg, e);
    }

    /**
     * 注册并且永远等待一个结果 <br>
     * 一般配合[complete]使用<br>
     *
     * @note
     *      请尽量使用awaitWithTimeout方式并给定一个默认值，防止没有响应命令造成线程悬挂<br>
     */
    public static <T> T await(String requestId) {
        // Blocks with no timeout until complete or completeWithException sets the result.
        PendingResult<T> r = getOrCreate(requestId);

        return r.getValue();
    }

    /**
     * 等待结果返回
     *
     * @param timeout      超时值
     * @param defaultValue 超时默认返回结果
     */
    public static <T> T awaitWithTimeout(String requestId, long timeout, T defaultValue) {
        PendingResult<T> r = awaitRequest(requestId, timeout, defaultValue);

        return r.getValue();
    }

    public static <T> PendingResult<T> getOrCreate(String requestId) {
        return awaitRequest(requestId, -1, null);
    }

    /**
     * @param timeout      超时值，-1表示没有超时
     * @param defaultValue 超时默认值
     */
    public static <T> PendingResult<T> awaitRequest(String requestId, long timeout, T defaultValue) {
        // Reusing an existing entry lets several callers wait on the same ID and all wake on one
        // complete.
        PendingResult r = results.computeIfAbsent(requestId, k -> new PendingResult());

        // Blocks the calling thread; after a timeout the entry stays in the map.
        r.awaitValue(timeout, defaultValue);
        // A result kept from before the wait leaves the map with it.
        if (!r.isPending()) {
            results.remove(requestId, r);
        }

        return r;
    }

}
