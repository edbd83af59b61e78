/*
 * Keeps a FIFO of per-caller PendingResult slots. await enqueues a fresh slot and polls it,
 * notifyOne fills the oldest slot, and notifyAll removes and fills every queued slot. A value sent
 * while no slot is queued is discarded.
 */
package async;

import java.util.LinkedList;
import java.util.Queue;

public class ResultQueue<T> {

    public final Queue<PendingResult<T>> waiters = new LinkedList<>();

    public void notifyAll(T value) {
        synchronized (this) {
            if (waiters.isEmpty()) {
                return;
            }
            int count = waiters.size();
            for (int i = 0; i < count; i++) {
                PendingResult<T> r = waiters.poll();
                if (r != null) {
                    r.setValue(value);
                }
            }
        }
    }

    public void notifyOne(T value) {
        synchronized (this) {
            if (waiters.isEmpty()) {
                return;
            }
            PendingResult<T> r = waiters.poll();
            if (r != null) {
                r.setValue(value);
            }
        }
    }

    public T await(long timeout, T defaultValue) {
        PendingResult<T> r = new PendingResult<>();
        synchronized (this) {
            waiters.offer(r);
        }

        T result = r.awaitValue(timeout, defaultValue);
        synchronized (this) {
            // A slot that timed out is still queued, and removing it stops a later notifyOne from
            // being spent on it.
            waiters.remove(r);
        }
        return result;
    }

}
