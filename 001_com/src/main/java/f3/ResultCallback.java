package f3;

/**
 * Receives the result of an asynchronous VM call, such as the output of a command.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
