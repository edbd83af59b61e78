package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the mute switch of the ROM's media stream (muted without its volume changing) and tells
 * the listener when it turns.
 */
public class VolumeController extends BroadcastReceiver {

    public interface MuteListener {
        void onMuteChanged(boolean isMuted);
    }

    /**
     * The system's broadcast of a stream being muted or unmuted.
     */
    public static final String ACTION_STREAM_MUTE_CHANGED = "android.media.STREAM_MUTE_CHANGED_ACTION";

    public Context context;
    public AudioManager audioManager;
    public MuteListener listener;
    public boolean muted;

    public VolumeController(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(MuteListener listener) {
        this.listener = listener;
    }

    public void register() {
        muted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        context.registerReceiver(this, new IntentFilter(ACTION_STREAM_MUTE_CHANGED));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean nowMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        if (nowMuted != muted) {
            muted = nowMuted;
            if (listener != null) {
                listener.onMuteChanged(nowMuted);
            }
        }
    }
}
