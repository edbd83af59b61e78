/*
 * Copies the host clipboard's first text item into one engine instance through the bridge, and
 * switches the engine-side clipboard property on or off. scheduleSync posts the copy to the main
 * looper only while the local flag is set. setEnabled always updates that flag, even when the
 * bridge is down, but forwards the change to the engine only when the bridge is alive.
 */
package app.engine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;
import app.evralin.EngineConstants;
import romex.RomexBridge;
import log.Logger;

public class ClipboardSync {
    public final int engineId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean enabled;

    public ClipboardSync(final int engineId) {
        this.engineId = engineId;
    }

    /**
     * Sends only when there is text and the bridge is alive. Any exception is printed and
     * swallowed, so a failed send never propagates out of the posted task.
     */
    private void syncToEngine() {
        try {
            final CharSequence clipboardText = this.readClipboardText(AppContextHolder.getContext());
            if (clipboardText != null && RomexBridge.getInstance().isAlive()) {
                Logger.debug("sync to vm clipboard -> " + this.engineId);
                RomexBridge.getInstance().sendClipboardText(this.engineId, clipboardText.toString());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when there is no primary clip, when the clip has no items, or on any exception.
     * Only item 0 is used, and getText can itself be null for a non-text item.
     */
    public final CharSequence readClipboardText(final Context context) {
        try {
            final ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager.hasPrimaryClip()) {
                final ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    return primaryClip.getItemAt(0).getText();
                }
            }
        }
        catch (Exception ex) {
            Logger.error(ex);
        }
        return null;
    }

    public void scheduleSync() {
        if (this.enabled) {
            // Posting to the main-looper handler runs the clipboard read on the main thread,
            // whichever thread calls this.
            this.handler.post(() -> this.syncToEngine());
        }
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        if (RomexBridge.getInstance().isAlive()) {
            // The enabled flag is sent as 1 or 0 together with the persist property name.
            RomexBridge.getInstance().setClipboardProp(this.engineId, 1, EngineConstants.PERSIST_CLIP_ENABLE, enabled ? 1 : 0);
        }
    }
}
