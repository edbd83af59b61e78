/*
 * Named channels pass values between threads. receive creates a channel's ResultQueue if none
 * exists, then waits in it. post wakes the oldest waiter and broadcast wakes all current waiters.
 * A value sent while no channel or waiter exists is dropped, not kept.
 */
package async;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 消息总线通过消息频道来实现间接通信
 */
public class MessageBus {

    /**
     * 多线程请求队列
     */
    public static final Map<String, ResultQueue<Object>> channels = new ConcurrentHashMap<>();

    public static void post(String messageId, Object arg) {
        ResultQueue<Object> r = channels.get(messageId);
        if (r == null) {
            return;
        }

        r.notifyOne(arg);
    }

    public static void broadcast(String messageId, Object arg) {
        ResultQueue<Object> r = channels.get(messageId);
        if (r == null) {
            return;
        }

        r.notifyAll(arg);
    }

    public static <T> T receive(String messageId) {
        // A timeout of -1 means wait forever, because awaitValue only times out when timeout is
        // above zero.
        return receiveWithTimeout(messageId, -1, null);
    }

    public static <T> T receiveWithTimeout(String messageId, long timeout, T defaultValue) {
        ResultQueue r = channels.computeIfAbsent(messageId, k -> new ResultQueue<Object>());

        return (T) r.await(timeout, defaultValue);
    }
}
