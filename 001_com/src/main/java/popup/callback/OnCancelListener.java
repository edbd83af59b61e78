/*
 * A single callback with no arguments that reports an operation was cancelled.
 */
package popup.callback;

/**
 * Description: 操作的回调接口
 */
public interface OnCancelListener {

    void onCancel();
}
