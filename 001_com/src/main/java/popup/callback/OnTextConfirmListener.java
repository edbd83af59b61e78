/*
 * A callback that receives the confirmed text as its only argument.
 */
package popup.callback;

public interface OnTextConfirmListener {
    void onConfirm(String text);
}
