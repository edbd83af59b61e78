package app.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the volume of the ROM's media stream and tells the listener when it goes to zero
 * (muted) or comes back from zero.
 */
public class VolumeMonitor extends BroadcastReceiver {

    public interface VolumeListener {
        void onMuteChanged(boolean isMuted);
    }

    /**
     * The system's broadcast of a stream's volume change, with the stream and its new index.
     */
    public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    public static final String EXTRA_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";

    public Context context;
    public VolumeListener listener;
    public boolean muted;

    public VolumeMonitor(Context context) {
        this.context = context;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        context.registerReceiver(this, new IntentFilter(ACTION_VOLUME_CHANGED));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(EXTRA_STREAM_TYPE, -1) != AudioManager.STREAM_MUSIC) {
            return;
        }
        boolean nowMuted = intent.getIntExtra(EXTRA_STREAM_VALUE, 0) == 0;
        if (nowMuted != muted) {
            muted = nowMuted;
            if (listener != null) {
                listener.onMuteChanged(nowMuted);
            }
        }
    }
}
