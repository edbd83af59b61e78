/*
 * Static entry points that forward playback writes, sink opening and recorder start and stop to
 * NativeAudioManagerUtil and its shared instance, returning each result unchanged.
 */
package com.galtator.core.utils;

public class NativeAudioUtil {
    public static int AudioWriteData(byte[] buffer, int offset, int length) {
        return NativeAudioManagerUtil.AudioWriteData(buffer,offset, length);
    }

    public static int GetAudioConnect(int sampleRate) {
        return NativeAudioManagerUtil.getInstance().GetAudioConnect(sampleRate);
    }

    public static int recorder_Audio() {
        return NativeAudioManagerUtil.getInstance().recorder_Audio();
    }

    public static int recorder_stop() {
        return NativeAudioManagerUtil.getInstance().recorder_stop();
    }
}
