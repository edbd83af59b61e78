package async;

import android.os.SystemClock;

import java.util.concurrent.TimeoutException;

/**
 * Holds one result; a waiting thread checks pending every millisecond until set clears it. A
 * result set before the wait is kept, so the wait then returns at once.
 */
public class PendingResult<T> {
    public T value = null;
    public Exception e = null;
    public volatile boolean pending = true;

    public Exception getError() {
        return e;
    }

    /**
     * 如果没有错误信息,则返回默认的错误信息[elseMessage]
     * @note
     *      如果[e]==null 则认为时手动调用了[set]方法
     * @see [setValue]
     */
    public Exception getErrorOr(String elseMessage) {
        // A null error yields a new Exception carrying elseMessage, so this never returns null.
        return e == null ? new Exception(elseMessage) : e;
    }

    public T getValue() {
        return value;
    }

    public boolean isTrueValue() {
        // True only for a non-null Boolean whose value is true.
        return (value instanceof Boolean) && ((Boolean) value);
    }

    /**
     * 判断是否等待到结果,如果还在等待结果,返回true
     */
    public boolean isPending() {
        return pending;
    }

    public void setValue(T value) {
        set(value, null);
    }

    public void set(T value, Exception e) {
        this.value = value;
        this.e = e;
        pending = false;
    }

    /**
     * 异步转同步: 等待,直到返回结果,该方法会阻塞当前线程
     */
    public T get() {
        return awaitValue(-1L, null);
    }

    /**
     * 等待结果返回,毫秒精度<br>
     * 详情参考: [Thread.sleep]<br>
     * @param timeout
     *          <= 0 表示不超时
     */
    public T awaitValue(long timeout, T defaultValue) {
        long start = SystemClock.uptimeMillis();
        while (pending) {
            long finished = SystemClock.uptimeMillis() - start;
            // A timeout of zero or less never expires; with 500, waiting stops after 500 ms,
            // storing the default and a TimeoutException.
            if (timeout > 0 && finished >= timeout) {
                this.value = defaultValue;
                this.e = new TimeoutException(String.format("suspend timeout %dms", finished));
                break;
            }

            try {
                //释放当前线程CPU资源
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // An interrupt does not end the wait; the loop keeps polling.
                e.printStackTrace();
            }
        }

        return value;
    }

}
