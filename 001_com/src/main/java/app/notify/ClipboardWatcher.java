package app.notify;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.evralin.EngineConstants;

/**
 * Reports clipboard text to the listener. The read is deferred on the given handler so that a
 * burst of changes gives one read.
 */
public class ClipboardWatcher {
public interface ClipListener{
public void onText(String text);
}

public ClipboardManager clipboardManager;
public Context context;
public ClipChangeListener clipListener;
public ClipListener listener;
public ClipCheckTask checkTask;
public Handler handler;

public class ClipCheckTask implements Runnable{
	public void run(){
		
		if(clipboardManager!=null&&clipboardManager.hasPrimaryClip()&&clipboardManager.getPrimaryClip().getItemCount()>0){
			// Only the first item is read. coerceToText also turns URI and intent items into text.
			ClipData.Item path = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence plainText = path.coerceToText(context);
            // Empty text is only logged and never reaches the listener.
            if (TextUtils.isEmpty(plainText)){
            	if(EngineConstants.enabled){
            	DebugLog.debug("exvmosR","onPrimaryClipChanged empty ");
            	}
            }else{
            	if (listener!=null){
            		listener.onText(plainText.toString());
            	}
            }
		}
	}
}

public ClipboardWatcher(Context context,Handler handler){
this.context=context;	
clipboardManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
clipListener=new ClipChangeListener();
this.handler=handler;
}

public void start(){
	if(clipListener==null)clipListener=new ClipChangeListener();
	clipboardManager.addPrimaryClipChangedListener(clipListener);
}

public void stop(){
	clipboardManager.removePrimaryClipChangedListener(clipListener);
}

public void copyText(String text){
	// The write happens while the change listener is detached, and the listener is attached again
	// afterwards.
	stop();
	ClipData newPlainText = ClipData.newPlainText("simple text", text);
	clipboardManager.setPrimaryClip(newPlainText);
	start();
}
public void setListener(ClipListener listener){
	this.listener=listener;
}

public class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener{

	@Override
	public void onPrimaryClipChanged() {
		// debounce: read the clip 100 ms after the last change
		if(checkTask!=null){
			handler.removeCallbacks(checkTask);
		}
		// A new task per change; only the last change within 100 ms gets read, on the handler's
		// thread.
		checkTask=new ClipCheckTask();
		handler.postDelayed(checkTask, 100);
	}
	
}

}
