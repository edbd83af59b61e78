/*
 * Exposes methods that page JavaScript can call and turns each call into one JSON string for a
 * single JsMessageListener. Each annotated method posts its work to the main looper. There it
 * parses the page's argument as a JSON object, adds a "funName" key holding the method's own name,
 * and passes the serialized object to the listener if one is set. The listener field is read when
 * the posted task runs, not when JavaScript calls. Input that does not parse is printed and
 * dropped, and the page is never told of the failure.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import listener.JsMessageListener;

/**
 * Receives JavaScript calls on the main thread and passes them to the listener
 * as JSON with the called function's name in "funName".
 */
public class JsBridge {

    /**
     * The single receiver of every message. While it is null, posted tasks still run but deliver
     * nothing, so calls made before a listener is set are lost rather than queued.
     */
    public JsMessageListener listener;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread even though the
     * WebView invokes interface methods on a background thread of its own.
     */
    public Handler mainHandler;

    public String bridgeName = "GlobalJsBridge";


    /**
     * The handler is tied to the main looper by name rather than the calling thread's looper, so
     * the bridge can be constructed on any thread.
     */
    public JsBridge() {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Example: data {"id":7} reaches the listener as an object holding both "id":7 and
     * "funName":"BIND_ACCOUNT". Every other method with a data argument follows this same flow and
     * differs only in the name it adds.
     */
    @JavascriptInterface
    public void BIND_ACCOUNT(final String data) {
        // Posting returns control to JavaScript at once, so the page gets no return value and
        // cannot learn whether the listener accepted the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // debug message, built but not logged
                    new StringBuilder().append("BIND_ACCOUNT>>data=").append(data);
                    // Throws JSONException when data is not JSON object text, for example an empty
                    // string or "[1]". The catch then prints it and the listener hears nothing of
                    // this call.
                    JSONObject json = new JSONObject(data);
                    // put replaces an existing key, so a "funName" sent by the page is overwritten
                    // with the method's name and cannot be used to pose as another call.
                    json.put("funName", "BIND_ACCOUNT");
                    // Checked inside the posted task, so a listener set after the JavaScript call
                    // but before the task runs still receives the message.
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes no argument, so the listener always receives exactly {"funName":"CLIENT_COMMPARAMS"}.
     */
    @JavascriptInterface
    public void CLIENT_COMMPARAMS() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing from the page is parsed here, so unlike the other methods this one
                    // has no input that can make it skip the listener.
                    JSONObject json = new JSONObject();
                    json.put("funName", "CLIENT_COMMPARAMS");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void GO_BACK(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike BIND_ACCOUNT, the label is built before the try. A null data appends the
                // text "null" rather than throwing, so this line does not change which inputs
                // reach the listener.
                new StringBuilder().append("GO_BACK>>data=").append(data);
                try {
                    // The parsed object keeps every key the page sent. The listener must tell
                    // GO_BACK apart from other calls only through the "funName" key added next.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "GO_BACK");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void GO_INDEX(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("GO_INDEX>>data=").append(data);
                try {
                    // Example: {"tab":0} arrives at the listener with "funName":"GO_INDEX"
                    // alongside "tab":0.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "GO_INDEX");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void LOGIN(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("LOGIN>>data=").append(data);
                try {
                    // A single-quoted or unquoted-key text can still parse, because org.json's
                    // tokener is lenient. A bare string such as "abc" fails and is dropped.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "LOGIN");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void LOGOUT(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("LOGOUT>>data=").append(data);
                try {
                    JSONObject json = new JSONObject(data);
                    // Any page-sent keys are forwarded unchanged alongside the added name; nothing
                    // here filters or validates their values.
                    json.put("funName", "LOGOUT");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void LOG_EVENT(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("LOG_EVENT>>data=").append(data);
                try {
                    // Nested objects and arrays in data are kept as they are, and the listener
                    // reads them back from the single string it receives.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "LOG_EVENT");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void MAIN_TAB_TOGGLE(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("MAIN_TAB_TOGGLE>>data=").append(data);
                try {
                    // Values keep their JSON types through the round trip. Example: {"index":2}
                    // stays a number, not the text "2", when the listener parses it again.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "MAIN_TAB_TOGGLE");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void OPEN_CHAT(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("OPEN_CHAT>>data=").append(data);
                try {
                    // The same rules apply here as for every other data-taking method: a parse
                    // failure means no OPEN_CHAT message at all.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "OPEN_CHAT");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void OPEN_CHAT_LIST(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("OPEN_CHAT_LIST>>data=").append(data);
                try {
                    // Even an empty object {} parses, and the listener then receives only the name
                    // key for this call.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "OPEN_CHAT_LIST");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void OPEN_MOBILE_BROWSER(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("OPEN_MOBILE_BROWSER>>data=").append(data);
                try {
                    // Any URL inside data is passed on as the page wrote it, with no decoding or
                    // checking done in this class.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "OPEN_MOBILE_BROWSER");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void OPEN_WEBVIEW(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("OPEN_WEBVIEW>>data=").append(data);
                try {
                    // This is the same parse-then-tag step as the others, and the resulting name
                    // here is "OPEN_WEBVIEW".
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "OPEN_WEBVIEW");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void QUICK_MESSAGE(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("QUICK_MESSAGE>>data=").append(data);
                try {
                    // Calls from the page are delivered in the order they were posted, because a
                    // single Handler on one looper runs them one at a time.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "QUICK_MESSAGE");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void RECHARGE_SUBMIT(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Here the label is built inside the try. Because appending cannot throw a
                    // JSONException, this placement has the same effect as building it before the
                    // try.
                    new StringBuilder().append("RECHARGE_SUBMIT>>data=").append(data);
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "RECHARGE_SUBMIT");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void RECORD_VOICE_END(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new StringBuilder().append("RECORD_VOICE_END>>data=").append(data);
                    // When the page calls RECORD_VOICE_START and then RECORD_VOICE_END, the
                    // listener gets the two messages in that order, since both go through the same
                    // main-thread queue.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "RECORD_VOICE_END");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void RECORD_VOICE_START(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new StringBuilder().append("RECORD_VOICE_START>>data=").append(data);
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "RECORD_VOICE_START");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void STAT_EVENT(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("STAT_EVENT>> ").append(data);
                try {
                    // The label here differs in form from the other methods, but it is never read,
                    // so the message the listener gets has the usual shape.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "STAT_EVENT");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void SWITCH_TAB(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("SWITCH_TAB>>data=").append(data);
                try {
                    // The page's data is forwarded as it is. For example, {"tab":1} reaches the
                    // listener with "tab":1 beside the added name.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "SWITCH_TAB");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void UPLOAD_VOICE(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new StringBuilder().append("UPLOAD_VOICE>>data=").append(data);
                    // A parse failure here prints the stack trace on the main thread and returns,
                    // which leaves the later tasks in the queue unaffected.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "UPLOAD_VOICE");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void UPLOAD_VOICE_RESULT(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new StringBuilder().append("RECORD_VOICE_END>>data=").append(data);
                    // The "funName" added here is "UPLOAD_VOICE_RESULT", whatever label text was
                    // built on the line before.
                    JSONObject json = new JSONObject(data);
                    json.put("funName", "UPLOAD_VOICE_RESULT");
                    if (listener != null) {
                        listener.onMessage(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Tasks already posted but not yet run deliver to the new one,
     * because they read the field only when they run.
     */
    public void setListener(JsMessageListener JsMessageListener) {
        this.listener = JsMessageListener;
    }
}
