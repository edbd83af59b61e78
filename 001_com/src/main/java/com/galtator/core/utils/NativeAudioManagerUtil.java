/*
 * Carries audio between native code and Android. Playback enters through the static
 * GetAudioConnect and AudioWriteData, which open and write activeSink, by default a lazily built
 * AudioTrack. Recording runs through an AudioRecorder whose output goes back to native via
 * recordingWrite. DefaultAudioRecorder either reads the mic through SoundTouch or, while recording
 * isn't allowed, sends a zero-filled 1280-byte block every 79 ms from a handler thread.
 * SocketAudioRecorder serves a LocalServerSocket, forwards each 1280-byte frame it receives, and
 * fills gaps with zero blocks every 200 ms. initNativeAudioManager must run first so that a
 * recorder exists.
 */
package com.galtator.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.AppContextHolder;

import app.engine.EngineHolder;

import audio.AudioRecorder;
import audio.AudioSink;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import app.notify.StreamUtils;

import log.Logger;

public class NativeAudioManagerUtil {
    public static String TAG = "NativeAudioManagerUtil";
    /**
     * Cached by GetAudioConnect on its first call and never recomputed, so later calls with
     * another sample rate still return the first result.
     */
    public static int mBufferSize = 0;
    /**
     * Read by both recorder loops on each step; DefaultAudioRecorder.startRecord sets it to false
     * when the RECORD_AUDIO permission is missing.
     */
    public static boolean audioEnabled = false;
    public static boolean muteEnabled = false;
    public Context context = null;
    public AudioRecorder recorder = null;

    public native static boolean startAudioPlayer(String cachePath, int sampleRate);

    public native int recordingWrite(byte[] buffer, int length);

    /**
     * Uses a fixed 44100 sample rate for the native player.
     */
    public static boolean startAudioPlayer(String path) {
        return startAudioPlayer(path, 44100);
    }

    /**
     * Muting zeroes the caller's entire array in place, not only offset..length, before the write.
     * Returns the sink's byte count, or 0 when there is no sink or the write throws.
     */
    public static int AudioWriteData(byte[] buffer, int offset, int length) {
        if (muteEnabled) {
            Arrays.fill(buffer, (byte) 0);
        }
        try {
            return activeSink != null ? activeSink.write(buffer, offset, length) : 0;
        } catch (Exception e) {
            Logger.error("write socket forward error -> " + e.getMessage());
            return 0;
        }
    }

    /**
     * The first call computes the minimum stereo 16-bit buffer size for sampleRate and caches it.
     * The sink is then opened with a fixed 4096-byte buffer, yet the cached minimum is what gets
     * returned. The default sink builds its track only on the first open, so repeated calls reuse
     * that track.
     */
    public static int GetAudioConnect(int sampleRate) {
        if (mBufferSize <= 0) {
            mBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        }
        try {
            if (activeSink != null) {
                activeSink.open(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
            }
        } catch (Exception e) {
            Logger.error("create socket forward error -> " + e.getMessage());
        }
        return mBufferSize;
    }

    public static boolean isEnabled() {
        return readEnabled();
    }

    public static boolean readEnabled() {
        return audioEnabled;
    }

    public static void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public static NativeAudioManagerUtil getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Creates and starts an AudioTrack on the first open only; write returns 0 until open has run.
     */
    public static final AudioSink defaultSink = new AudioSink() {
        public AudioTrack audioTrack;

        @Override
        public void open(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
            if (audioTrack == null) {
                audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
                audioTrack.play();
            }
        }

        @Override
        public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            return audioTrack != null ? audioTrack.write(audioData, offsetInBytes, sizeInBytes) : 0;
        }
    };
    /**
     * Static and shared by all callers; initNativeAudioManager replaces it only when it is given a
     * non-null sink.
     */
    public static AudioSink activeSink = defaultSink;

    /**
     * A null sink keeps the current activeSink. A null recorder builds a DefaultAudioRecorder,
     * which starts its own handler thread, so each such call adds another thread.
     */
    public void initNativeAudioManager(Context context, AudioSink sink, AudioRecorder recorder) {
        this.context = context;
        if (sink != null) {
            this.activeSink = sink;
        }
        this.recorder = recorder == null ? new NativeAudioManagerUtil.DefaultAudioRecorder(context) : recorder;
    }

    /**
     * Returns 0 without doing anything before initNativeAudioManager has set a recorder.
     */
    public int recorder_Audio() {
        return recorder != null ? recorder.startRecord() : 0;
    }

    public int recorder_stop() {
        return recorder != null ? recorder.stopRecord() : 0;
    }

    public void setSoundTouch(double speed, double pitch, double rate) {
        if (recorder != null) {
            this.recorder.setSoundTouch(speed, pitch, rate);
        } else {
            Logger.error("setSoundTouch AudioRecorder is NULL");
        }
    }

    /**
     * SocketAudioRecorder calls this with wht 1038 and an "action" int of 1 on start and 2 on
     * stop.
     */
    public interface OnEventDispatcherListener {
        void onEventDispatcher(int wht, Bundle bundle);
    }

    /**
     * Sets the static muteEnabled flag, so it affects every AudioWriteData call, not only this
     * instance.
     */
    public void vmAudioTrackMuteCtr(boolean flag) {
        muteEnabled = flag;
    }

    public static class DefaultAudioRecorder implements AudioRecorder {
        public static final int MSG_RECORD = 1;
        public static final int DELAY_MS = 79;
        public Context context = null;
        public RecordAudio recordTask = null;
        /**
         * Keeps both the mic loop and the zero-block loop running while true; stopRecord clears it
         * to end both.
         */
        public boolean isStartRecord = true;
        public byte[] readBuffer = null;
        public AudioRecord audioRecord;
        public SoundTouch mSoundTouch;
        public boolean recordAllowed;
        public byte[] outBuffer = null;
        public int sampleRate = 8000;
        public Handler mHandler;
        public boolean isEncoder = true;
        public int mPcmLength = 0;

        public DefaultAudioRecorder(Context context) {
            this.context = context;
            mSoundTouch = new SoundTouch();
            HandlerThread handlerThread = new HandlerThread("emulateRecord");
            handlerThread.start();
            mHandler = new RecorderHandler(handlerThread.getLooper());
        }

        /**
         * recordAllowed is refreshed from EngineHolder here, and the handler reuses that stored
         * value. If audio is disabled, the engine isn't initialized or the permission is missing,
         * it starts the zero-block loop; a missing permission also clears audioEnabled, so the
         * loop keeps sending zeros until audio is enabled again. Otherwise it launches a
         * RecordAudio task. It returns 0 in every case.
         */
        @Override
        public int startRecord() {
            recordAllowed = EngineHolder.isInitialized();
            boolean allowed = isEnabled() && recordAllowed;
            boolean havePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            if (!havePermission) {
                audioEnabled = false;
                allowed = false;
            }
            if (!allowed) {
                isStartRecord = true;
                mHandler.sendEmptyMessage(MSG_RECORD);
                return 0;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                String tag = TAG;
            } else {
                recordTask = new RecordAudio();
                recordTask.execute(new Void[0]);
            }
            return 0;
        }

        @Override
        public int stopRecord() {
            mHandler.removeMessages(MSG_RECORD);
            isStartRecord = false;
            if (recordTask != null) {
                recordTask.cancel(true);
            }
            return 0;
        }

        // Feeds one recorded block into SoundTouch until it yields output, then forwards that output.
        public final int readFrame() {
            isEncoder = true;
            // Reads up to 1280 bytes. A result of zero or less clears SoundTouch, resets
            // mPcmLength and returns 0.
            int numBytesRead = audioRecord.read(readBuffer, 0, 1280);
            while (true) {
                if (isEncoder) {
                    isEncoder = false;
                    if (numBytesRead > 0) {
                        mSoundTouch.putBytes(readBuffer);
                    } else {
                        mPcmLength = 0;
                        mSoundTouch.claer();
                        return 0;
                    }
                }
                // When SoundTouch yields nothing, isEncoder is set again and the same readBuffer
                // is put once more, with no new read, until output appears.
                if ((mPcmLength = mSoundTouch.getBytes(outBuffer)) != 0) {
                    // Native receives twice the count getBytes returned, while the method returns
                    // the undoubled count.
                    NativeAudioManagerUtil.getInstance().recordingWrite(outBuffer, mPcmLength * 2);
                    return mPcmLength;
                }
                isEncoder = true;
            }
        }

        @Override
        public void setSoundTouch(double speed, double pitch, double rate) {
            if (mSoundTouch != null) {
                mSoundTouch.setPitchSemiTones(pitch);
                mSoundTouch.setTempo(rate);
                if (speed > 0) {
                    mSoundTouch.setRate(speed);
                }
            }
        }

        public class RecorderHandler extends Handler {
            /**
             * A freshly allocated array, so every block it sends is zeros; bytesPerSecond is
             * passed as the length, giving 1280 bytes per 79 ms tick.
             */
            public byte[] emulateBuffer = new byte[1280];
            public int bytesPerSecond = 1280;

            public RecorderHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_RECORD) {
                    boolean recordingEnabled = isEnabled() && recordAllowed;
                    if (recordingEnabled) {
                        startRecord();
                    } else if (isStartRecord) {
                        NativeAudioManagerUtil.getInstance().recordingWrite(emulateBuffer, bytesPerSecond);
                        sendEmptyMessageDelayed(MSG_RECORD, DELAY_MS);
                    }
                }
            }
        }

        @Override
        public void destroy() {
            if (mHandler != null) {
                mHandler.getLooper().quit();
            }
        }

        public class RecordAudio extends AsyncTask<Void, Integer, Void> {

            @Override
            @SuppressLint({"MissingPermission"})
            public Void doInBackground(Void... voids) {
                isStartRecord = true;
                try {
                    AudioRecord.getMinBufferSize(sampleRate,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 1280);
                    if (readBuffer == null) {
                        readBuffer = new byte[1280];
                        outBuffer = new byte[1280];
                    }
                    audioRecord.startRecording();
                    int frameCount = 0;
                    while (isStartRecord) {
                        if (!isEnabled()) {
                            mHandler.sendEmptyMessage(MSG_RECORD);
                            break;
                        }
                        readFrame();
                        publishProgress(frameCount);
                        frameCount++;
                    }
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                }
                return null;
            }
        }
    }

    /**
     * socketName serves both as the local server socket's name and as the name of the file in the
     * app cache that records every received frame.
     */
    public static class SocketAudioRecorder implements AudioRecorder {
        public static final int MSG_WRITE = 1;
        public static final int SEND_DELAY_MS = 200;
        public String socketName;
        public FileOutputStream outputStream;
        public LocalServerSocket serverSocket;
        public SocketDataReceiver receiver;
        public OnEventDispatcherListener listener = null;
        /**
         * Gates both the 200 ms zero-block loop and writeAudio; frames that arrive while it is
         * false are dropped.
         */
        public boolean recording = false;
        public boolean connected = false;
        public SocketSendHandler handler;

        public SocketAudioRecorder(String socketName, OnEventDispatcherListener listener) {
            this.socketName = socketName;
            this.listener = listener;
            HandlerThread handlerThread = new HandlerThread("emulateRecord-socket");
            handlerThread.start();
            handler = new SocketSendHandler(handlerThread.getLooper());
        }

        @Override
        public int startRecord() {
            recording = true;
            // 尝试启用socket服务
            startConnectTask();
            if (listener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                listener.onEventDispatcher(1038, bundle);
            }
            // 发送消息，尝试发送空音频
            handler.sendEmptyMessageDelayed(MSG_WRITE, SEND_DELAY_MS);
            return 0;
        }

        @Override
        public int stopRecord() {
            // 关闭空文件发送
            recording = false;
            handler.removeMessages(MSG_WRITE);
            if (listener != null) {
                // 这里告诉java ，调用native录音取消了
                Bundle bundle = new Bundle();
                bundle.putInt("action", 2);
                listener.onEventDispatcher(1038, bundle);
            }
            return 0;
        }

        @Override
        public void setSoundTouch(double speed, double pitch, double rate) {
        }

        @Override
        public void destroy() {
            recording = false;
            handler.getLooper().quit();
            StreamUtils.closeQuietly(receiver);
            StreamUtils.closeQuietly(outputStream);
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        public class SocketSendHandler extends Handler {
            public byte[] emulateBuffer = new byte[1280];
            public int bytesPerSecond = 1280;

            public SocketSendHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_WRITE) {
                    // 定时发送空的 emulateBuffer
                    if (recording) {
                        Logger.debug(" audioRecord socket  send emulateBuffer");
                        NativeAudioManagerUtil.getInstance().recordingWrite(emulateBuffer, bytesPerSecond);
                        sendEmptyMessageDelayed(MSG_WRITE, SEND_DELAY_MS);
                    }
                }
            }
        }

        // 开启服务监听
        public final void startConnectTask() {
            // connected prevents a second server thread from starting. It is set before the
            // thread starts, and a failed server start clears it so a later startRecord tries again.
            Logger.debug("launch audioRecord socket task");
            synchronized (this) {
                if (!connected) {
                    connected = true;
                    new Thread(connectTask, "audioRecord-connect").start();
                    // Blocks the caller for 50 ms while holding the lock, giving the new thread a
                    // head start; it doesn't wait for the bind to succeed.
                    SystemClock.sleep(50L);
                }
            }
        }

        /**
         * Opens the cache file, which truncates it, then binds the server, and accepts one client
         * after another. Each new client closes the previous receiver, so only the newest
         * connection feeds audio. An IOException from the file, the bind or accept clears
         * connected, closes the server and the file, and ends the thread.
         */
        public Runnable connectTask = new Runnable() {
            @Override
            public void run() {

                try {
                    outputStream = new FileOutputStream(new File(
                            AppContextHolder.getContext().getCacheDir(), socketName));
                    serverSocket = new LocalServerSocket(socketName);
                    while (true) {
                        // accept 阻塞等待连接
                        Logger.debug("audioRecord socket server start suc");
                        LocalSocket socket = serverSocket.accept();
                        if (receiver != null) {
                            StreamUtils.closeQuietly(receiver);
                        }
                        Logger.debug("audioRecord socket accept suc");
                        receiver = new SocketDataReceiver(socket);
                        Thread socketThread = new Thread(receiver, "audioRecord-receiver");
                        socketThread.start();
                    }
                } catch (IOException e) {
                    connected = false;
                    Logger.error("audioRecord socket server start error");
                    try {
                        if (serverSocket != null) {
                            serverSocket.close();
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    serverSocket = null;
                    StreamUtils.closeQuietly(outputStream);
                    return;
                }
            }
        };

        /**
         * Runs on the receiver thread. A failed file write is only printed, and the frame is still
         * forwarded to native with its full length before the zero-block timer restarts.
         */
        public final void writeAudio(byte[] buf) {
            if (recording) {
                // 新audio到来前清除等待中的空音频
                handler.removeMessages(MSG_WRITE);
                try {
                    outputStream.write(buf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 直接转发到native
                NativeAudioManagerUtil.getInstance().recordingWrite(buf, buf.length);
                // 重启发送空的数据
                handler.sendEmptyMessageDelayed(MSG_WRITE, SEND_DELAY_MS);
            }

        }

        /**
         * 接收socket音频监听类
         */
        public class SocketDataReceiver implements Runnable, Closeable {
            public LocalSocket socket;
            /**
             * Checked only between frames, so a close during a blocked read takes effect when that
             * read returns or fails.
             */
            public boolean closed = false;

            public SocketDataReceiver(LocalSocket socket) {
                this.socket = socket;
            }

            /**
             * Fills exactly 1280 bytes across as many reads as needed. For example, reads of 1000
             * then 280 leave offset 1000 with 280 to go, then finish. End of stream returns null
             * and drops any partial frame.
             */
            public final byte[] readFrame(InputStream inputStream) throws IOException {
                byte[] frame = new byte[1280];
                int offset = 0;
                int lengthToGo = 1280;
                do {
                    int read = inputStream.read(frame, offset, lengthToGo);
                    if (read < 0) {
                        return null;
                    }
                    offset += read;
                    lengthToGo -= read;
                } while (lengthToGo > 0);
                return frame;
            }

            @Override
            public void close() throws IOException {
                closed = true;
                StreamUtils.closeQuietly(socket);
            }

            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    Logger.debug("start receiver data");
                    inputStream = socket.getInputStream();
                    while (!closed) {
                        byte[] frame = readFrame(inputStream);
                        if (frame == null) {
                            break;
                        }
                        writeAudio(frame);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(inputStream);
                }
            }
        }
    }

    /**
     * JVM class initialization creates INSTANCE once, the first time get is called.
     */
    public static class InstanceHolder {
        public static final NativeAudioManagerUtil INSTANCE = new NativeAudioManagerUtil();

        public static NativeAudioManagerUtil get() {
            return InstanceHolder.INSTANCE;
        }
    }
}
