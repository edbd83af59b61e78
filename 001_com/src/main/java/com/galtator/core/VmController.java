/*
 * Declares the operations one VM exposes: lifecycle (boot from image, start, reset, release),
 * rendering onto a Surface, key and touch input, audio and camera hookup, file copying, command
 * execution and app installation. Its state is read and written as VmState values through getState
 * and setState. Observers register a VmEventListener through addListener and receive event codes,
 * frames, errors and app events through it.
 */
package com.galtator.core;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;

import audio.AudioRecorder;
import audio.AudioSink;
import app.engine.EngineEventCallback;
import app.util.SevenZipUtil;

import com.galtator.annotation.Nullable;
import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;

import java.io.IOException;
import java.util.List;

public interface VmController {

    enum VmState {
        UNINITIALIZED,
        OFF,
        ON,
        BOOTING,
        SHUTTING_DOWN,
    }

    int ERROR_CODE_PRIMARY = 24;
    int ERROR_CODE_SECONDARY = 25;

    VmState getState();

    boolean isReady();

    RomInfo getRomInfo();

    void reset();

    boolean startRendering(Surface surface, int width, int height, int dpi, int rotation, float density, int flags);

    void addListener(VmEventListener vmCoreService);

    boolean sendKey(int keyCode) throws IOException;

    /**
     * The event is passed along with its display and source as separate values.
     */
    boolean dispatchTouch(int displayId, int source, MotionEvent event, float scale);

    void setState(VmState vmState);

    boolean bootFromImage(Context context, String filePath, int fileType, SevenZipUtil.ProgressListener progressListener) throws IOException;

    boolean setDisplaySize(int width, int height, int dpi);

    boolean attachSurface(Surface surface, int width, int height, int dpi, int rotation, float density);

    Result runCommand(String command, int timeoutSeconds);

    boolean isFeatureEnabled(int major);

    int[] getSupportedModes();

    boolean copyFileIn(String sourceFilePath, String filePath, EngineEventCallback engineEventCallback);

    void setSharedFolders(List<String> folders);

    int startVm(EngineEventCallback callback);

    boolean sendCommand(String command, String param, EngineEventCallback engineEventCallback);

    void setAudioRecorder(AudioRecorder audioRecorder);

    boolean setVolume(int leftVolume, int rightVolume);

    void setAudioSink(AudioSink audioSink);

    void setCameraHandler(CameraManagerUtil.CameraEventHandler cameraManagerUtil);

    int openSession(String root, EngineEventCallback engineEventCallback);

    void setDataPath(String dataPath);

    void release();

    Result installApp(String apkPath, int flags);

    boolean removeWindow(int windowIndex);

    boolean sendKeyAction(int action, int keyCode);

    boolean checkSupported(int vmId);

    // region 内部类
    interface VmEventListener {
        int CODE_1001 = 1001;

        int CODE_8001 = 8001;
        int CODE_8002 = 8002;
        int CODE_8003 = 8003;
        int CODE_8004 = 8004;
        int CODE_1002 = 1002;
        int CODE_1003 = 1003;
        int CODE_1004 = 1004;
        int CODE_1005_ALT = 1005;
        /**
         * CODE_1005_ALT and CODE_1005 share the value 1005, so code receiving onEvent cannot tell
         * them apart, and a switch cannot list both as case labels.
         */
        int CODE_1005 = 1005;

        String getVmId();

        void onEvent(int code);

        Pair<String, String> getGpuInfo();

        void onFrame(byte[] data, int width, int height);

        void onError(int code, @Nullable Throwable e);

        void onAppEvent(String type, String pkg, String label, boolean fromSystem, boolean isUser);
    }
    // endregion
}
