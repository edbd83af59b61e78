package listener;

/**
 * Hears the calls a web page makes through JsBridge, each as its JSON message.
 */
public interface JsMessageListener {
    void onMessage(String message);
}
