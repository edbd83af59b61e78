package app.telnemex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.ResultParcel;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import app.evralin.EngineConstants;
import app.evralin.ITelneMex;
import app.installer.PackageInstallManager;
import app.installer.SensorMonitor;
import app.installer.TransferManager;
import app.installer.VolumeMonitor;
import app.notify.ClipboardWatcher;
import app.notify.DebugLog;
import app.notify.MediaSessionTracker;
import app.notify.MultiUserUtils;
import app.notify.ParallelSpaceUtils;
import app.notify.RomNotificationListener;
import app.notify.VolumeController;
import app.romevent.RomManager;
import app.transfer.TransferTask;

public abstract class TelneMex extends Service implements RomManager.RomEventListener
        , PackageInstallManager.InstallListener, TransferManager.TransferListener, SensorMonitor.SensorListener,
        VolumeMonitor.VolumeListener, ClipboardWatcher.ClipListener, VolumeController.MuteListener {

    public int buildNumber = 1;

    public VolumeMonitor  volumeMonitor;
    public SensorMonitor sensorMonitor;
    public VolumeController volumeController;
    public ClipboardWatcher clipboardWatcher;

    public EventReceiver packageReceiver;

    public EventReceiver traceReceiver;
    public EventReceiver hotseatReceiver;

    public EventReceiver packageDetectReceiver;
    public EventReceiver audioReceiver;

    public SparseArray<EventReceiver> userReceivers;
    public UserAddedReceiver userAddedReceiver;
    public EngineSocketClient engine;
    public HandlerThread workerThread;
    public Handler workHandler;

    public ExecutorService taskExecutor;
    public EventReceiver romEventReceiver;
    public PowerManager.WakeLock wakeLock;
    public LinkedBlockingQueue<Object> resultQueue = new LinkedBlockingQueue<>();

    public static int getSystemPropertyInt(String key, int def) {
        int result = def;
        try {
            Method findMethod = null;
            findMethod = Class.forName("android.os.SystemProperties").getMethod("getInt", new Class[]{String.class, int.class});
            findMethod.setAccessible(true);
            result = (int) findMethod.invoke(null, new Object[]{key, def});
        } catch (Exception e) {
            if (EngineConstants.enabled) {
                DebugLog.info("exvmosR", "get error() " + e);
            }
        }
        return result;
    }

    public static String getSystemProperty(String key, String def) {
        String result = null;
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            method.setAccessible(true);
            result = (String) method.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("getSystemProperty ").append(key).append(" = ").append(result).append(", default = ")
                .append(def);

        return !TextUtils.isEmpty(result) ? result : def;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return engineCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug("exvmosR", "lchTraceLog start  proc service create");

        registerUserReceiver();
        registerPackageReceiver();
        registerTraceReceiver();
        registerHotseatReceiver();
        registerPackageDetectReceiver();
        registerAudioReceiver();
        registerUserReceivers();
        registerRomEventReceiver();
        RomManager.getInstance().register(getApplicationContext(), this);
        volumeMonitor = new VolumeMonitor(getApplicationContext());
        volumeMonitor.setListener(this);
        volumeMonitor.register();
        sensorMonitor = new SensorMonitor(getApplicationContext());
        sensorMonitor.setListener(this);
        sensorMonitor.register();
        volumeController = new VolumeController(getApplicationContext());
        volumeController.setListener(this);
        volumeController.register();
        PackageInstallManager.getInstance().init(getApplicationContext());
        PackageInstallManager.getInstance().setListener(this);
        TransferManager.getInstance().init();
        TransferManager.getInstance().setListener(this);
        int processors = Runtime.getRuntime().availableProcessors();
        int max = processors * 2;
        taskExecutor = new ThreadPoolExecutor(max, max, 60, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
        workerThread = new HandlerThread("RomMainThread");
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper(), messageCallback);
        String prop = getSystemProperty("rf.bnum", "01");
        try {
            buildNumber = Integer.parseInt(prop, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", this + " onCreate " + prop + " " + buildNumber);
        }
        boolean kernel = "1".equals(getSystemProperty("ro.kernel", "0"));
        engine = new EngineSocketClient(resultQueue, buildNumber, kernel);
        new Thread(new ResultLoop()).start();
        clipboardWatcher = new ClipboardWatcher(getApplicationContext(), workHandler);
        clipboardWatcher.setListener(this);
        clipboardWatcher.start();
        MediaSessionTracker.startMonitoring(this);
        Message clip = workHandler.obtainMessage(5013);
        clip.sendToTarget();
    }

    @Override
    public void onDestroy() {
        sensorMonitor.unregister();
        volumeMonitor.unregister();
        volumeController.unregister();
        clipboardWatcher.stop();
        unregisterPackageReceiver();
        unregisterTraceReceiver();
        unregisterHotseatReceiver();
        unregisterPackageDetectReceiver();
        unregisterAudioReceiver();
        unregisterUserReceivers();
        unregisterRomEventReceiver();
        unregisterUserReceiver();
        RomManager.getInstance().unregister(getApplicationContext(), this);
        workerThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleLauncherIntent(intent);
        return START_STICKY;
    }

    public final void handleLauncherIntent(Intent intent) {
        if (intent != null) {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "> handleLauncherIntent >" + intent);
            }
            if ("com.galtator.evralin.rom.TOOL_WIDGET_CLICK".equals(intent.getAction())) {
                Message message = workHandler.obtainMessage(5020);
                message.obj = "launch file";
                message.sendToTarget();
            } else if ("com.galtator.evralin.rom.FILE_TRANS_CLICK".equals(intent.getAction())) {
                Message message = workHandler.obtainMessage(5017);
                message.obj = "launch file";
                message.sendToTarget();
            } else if ("com.galtator.evralin.rom.VMSETTING_CLICK".equals(intent.getAction())) {
                Message message = workHandler.obtainMessage(5018);
                message.obj = "launch setting";
                message.sendToTarget();
                enableDebugLog();
            } else if ("com.galtator.evralin.rom.TUTORIAL_CLICK".equals(intent.getAction())) {
                Message message = workHandler.obtainMessage(5021);
                message.obj = "launch tutorial";
                message.sendToTarget();
            } else if ("com.galtator.evralin.rom.IMPORT_CLICK".equals(intent.getAction())) {
                Message message = workHandler.obtainMessage(5025);
                message.obj = "launch import";
                message.sendToTarget();
            } else if ("com.galtator.evralin.rom.CUSTOM_CLICK".equals(intent.getAction())) {
                Message message = workHandler.obtainMessage(5030);
                String data = intent.getStringExtra("data");
                if (TextUtils.isEmpty(data)) {
                    data = intent.getStringExtra("class_name");
                }
                message.obj = data;
                message.sendToTarget();
            }
        }
    }

    public final ITelneMex.Stub engineCallback = new ITelneMex.Stub() {
        @Override
        public void runCommand(int token, int cmd, ArgsParcel args) throws RemoteException {
            ExPacket packet = new ExPacket(cmd);
            packet.parcel.writeInt(buildNumber);
            packet.parcel.writeParcelable(args, 0);
            engine.sendPacket(token, packet);
        }

        @Override
        public void pauseRom(int token, int status) throws RemoteException {
            ExPacket packet = new ExPacket(status);
            engine.sendPacket(token, packet);
        }

        @Override
        public void reportRomStatus(int token, String stage, int status, List picid) throws RemoteException {
            ExPacket packet = new ExPacket(stage, status);
            packet.parcel.writeList(picid);
            engine.sendPacket(token, packet);
        }

        @Override
        public void startRom(int token, int cmd) throws RemoteException {
            engine.sendRomCommand(token, cmd);
        }

        @Override
        public void runCommandWithArgs(int token, int cmd, ArgsParcel args) throws RemoteException {
            sendRomParcel(token, cmd, args);
        }
    };

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", msg.what + " process in " + Thread.currentThread().getName() + ", " + msg);
            }
            switch (msg.what) {
                case 5400: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", task.subType + ">>" + msg.arg1 + " read user ids " + task.data);
                    }
                    packet.parcel.writeInt(task.subType);
                    packet.parcel.writeInt(task.extra);
                    packet.parcel.writeString((String) task.data);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5001: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", task.subType + " to send install to engine " + task.data);
                    }
                    packet.parcel.writeString((String) task.data);
                    packet.parcel.writeInt(task.subType);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5002: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", msg.arg1 + " type parsedTransfor.data " + task.data);
                    }
                    packet.parcel.writeInt(task.subType);
                    packet.parcel.writeInt(msg.arg1);
                    packet.parcel.writeList((List) task.data);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5003: {
                    TransferTask task = (TransferTask) msg.obj;
                    String condition = task.condition;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", task.subType + "..." + msg.arg1 + " parsedTransfor.data " + task.data + " condition " + condition);
                    }
                    packet.parcel.writeInt(task.subType);
                    packet.parcel.writeList((List) task.data);
                    packet.parcel.writeString(condition);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5004: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "to send prop to engine " + task.data);
                    }
                    packet.parcel.writeString((String) task.data);
                    packet.parcel.writeInt(task.subType);
                    engine.sendPacket(0, packet);
                    if (task.data != null && ((String) task.data).startsWith(EngineConstants.PERSIST_NOTI_ENABLE)) {
                        if (EngineConstants.enabled) {
                            DebugLog.debug("exvmosR", "to e/d notification service  " + task.data);
                        }
                        workHandler.sendEmptyMessage(5013);
                    }
                    break;
                }
                case 5005: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", task.subType + ">>" + msg.arg1 + " read pkg list " + task.data);
                    }
                    packet.parcel.writeInt(task.subType);
                    packet.parcel.writeInt(task.extra);
                    packet.parcel.writeString((String) task.data);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5006: {
                    TransferTask task = (TransferTask) msg.obj;
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "---pong -" + task);
                    }
                    engine.sendText(task.token);
                    break;
                }
                case 5007:
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "---start timer -");
                    }
                    startTimer();
                    break;
                case 5008: {
                    String packetToken = (String) msg.obj;
                    int ping = engine.querySessionInt(packetToken);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", ping + "---retry ping -" + msg.arg1);
                    }
                    if (ping >= 2) {
                        if (EngineConstants.enabled) {
                            DebugLog.info("exvmosR", "connect error,reconnect!--------------------------");
                        }
                        releaseWakeLock();
                        engine.closeSession();
                    } else {
                        packetToken = queryEngineStatus(0);
                        if (EngineConstants.enabled) {
                            DebugLog.debug("exvmosR", "---retry ping -" + msg.arg1 + ">>>>>>>" + packetToken);
                        }
                        scheduleRetryPing(packetToken);
                    }
                    break;
                }
                case 5009: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    packet.parcel.writeString((String) task.data);
                    packet.parcel.writeInt(task.subType);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5010: {
                    String pkg = (String) msg.obj;
                    int action = msg.arg1;
                    if (13 == action) {
                        String key = getSystemProperty("persist.activity.onresume", "0");
                        if (!key.equals("1")) {
                            return true;
                        }
                    }
                    String text = formatArgs(pkg, action);
                    sendTextCmd(action, text);
                    break;
                }
                case 5011: {
                    boolean clipEnable = getSystemPropertyInt(EngineConstants.PERSIST_CLIP_ENABLE, 1) > 0;
                    if (clipEnable) {
                        TransferTask task = (TransferTask) msg.obj;
                        String text = (String) task.data;
                        clipboardWatcher.copyText(text);
                    } else {
                        if (EngineConstants.enabled) {
                            DebugLog.debug("exvmosR", " clip disable ");
                        }
                    }
                    break;
                }
                case 5012: {
                    String value = "false";
                    Boolean isMute = (Boolean) msg.obj;
                    if (isMute) {
                        value = "true";
                    }
                    ArgsParcel muteArgs = new ArgsParcel(0, value);
                    ExPacket outPacket = new ExPacket(19);
                    outPacket.parcel.writeInt(buildNumber);
                    outPacket.parcel.writeParcelable(muteArgs, 0);
                    engine.sendPacket(0, outPacket);
                    break;
                }
                case 5013: {
                    int start = getSystemPropertyInt(EngineConstants.PERSIST_NOTI_ENABLE, 0);
                    boolean isEnable = start > 0;
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", start + " check notification enable " + isEnable);
                    }
                    if (isEnable) {
                        initNotificationListener();
                    } else {
                        RomNotificationListener.disableListener(getApplicationContext());
                    }
                    break;
                }
                case 5014: {
                    String info = (String) msg.obj;
                    sendCommonCmd(2, info);
                    break;
                }
                case 5015: {
                    Integer isHome = (Integer) msg.obj;
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", " capture current  focused window is home " + isHome);
                    }
                    sendCommonCmd(3, isHome.toString());
                    break;
                }
                case 5016: {
                    TransferTask transfor = (TransferTask) msg.obj;
                    String data = (String) transfor.data;
                    ExPacket packet = new ExPacket(transfor.serial, transfor.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "send launch result to engine " + transfor);
                    }
                    packet.parcel.writeInt(transfor.subType);
                    packet.parcel.writeString(data);
                    packet.parcel.writeInt(transfor.extra2);
                    packet.parcel.writeInt(transfor.extra);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5017:
                    sendSimpleCmd(11);
                    break;
                case 5018:
                    sendSimpleCmd(12);
                    break;
                case 5019: {
                    Integer isRotation = (Integer) msg.obj;
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", " rom rotate  " + isRotation);
                    }
                    sendCommonCmd(4, isRotation.toString());
                    break;
                }
                case 5020:
                    sendSimpleCmd(26);
                    break;
                case 5021:
                    sendSimpleCmd(27);
                    break;
                case 5022:
                    sendInstallQueueResult(msg);
                    break;
                case 5023:
                case 5029:
                case 5031:
                    sendStartRomIntentResult(msg);
                    break;
                case 5024: {
                    Integer rotation = (Integer) msg.obj;
                    int[] displayInfo = sensorMonitor.getDisplayInfo();
                    StringBuilder builder = new StringBuilder();
                    if (displayInfo != null && displayInfo.length == 4) {
                        builder.append("dw=").append(displayInfo[0]).append("|");
                        builder.append("dh=").append(displayInfo[1]).append("|");
                        builder.append("dr=").append(displayInfo[2]).append("|");
                        builder.append("wr=").append(displayInfo[3]).append("|");
                        builder.append("capr=").append(rotation);
                    } else {
                        // display info unavailable: report placeholder values
                        builder.append("dw=").append(-100).append("|");
                        builder.append("dh=").append(-100).append("|");
                        builder.append("dr=").append(-100).append("|");
                        builder.append("wr=").append(-100).append("|");
                        builder.append("capr=").append(rotation);
                    }
                    if (EngineConstants.enabled) {
                        new StringBuilder().append(rotation).append(" rotateWIn rom rotate more:")
                                .append(builder.toString());
                    }
                    sendCommonCmd(5, builder.toString());
                    break;
                }
                case 5025:
                    sendSimpleCmd(37);
                    break;
                case 5026: {
                    TransferTask task = (TransferTask) msg.obj;
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", task.subType + ">>" + msg.arg1 + " read display info " + task.data);
                    }
                    packet.parcel.writeInt(task.subType);
                    packet.parcel.writeInt(task.extra);
                    packet.parcel.writeString((String) task.data);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5027:
                case 5032:
                case 5033:
                case 5034:
                case 5036:
                case 5038:
                case 5039:
                    sendResultToEngine(msg);
                    break;
                case 5028: {
                    TransferTask task = (TransferTask) msg.obj;
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "rom send to engine : task = " + task);
                    }
                    ExPacket packet = new ExPacket(task.serial, task.error);
                    packet.parcel.writeString((String) task.data);
                    packet.parcel.writeInt(task.subType);
                    engine.sendPacket(0, packet);
                    break;
                }
                case 5030: {
                    String event = (String) msg.obj;
                    sendStringCmd(42, event);
                    break;
                }
                case 5037:
                    sendTextCmd(15, (String) ((TransferTask) msg.obj).data);
                    break;
                case 5040:
                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", " rom reconnect socket");
                    }
                    engine.reconnectSocket();
                    break;
            }
            return true;
        }
    };

    public void dispatchClientResult(Object obj) {
        if (workHandler != null) {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "client DataProcessor reuslt3 " + obj);
            }
            int what = (Integer) obj;
            workHandler.sendEmptyMessage(what);
        }
    }

    public void notifyEngineInts(int cmd, int action) {
        engine.sendRomCommand(cmd, action);
    }

    public void sendRomParcel(int token, int action, ArgsParcel args) {
        ExPacket packet = new ExPacket(action);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(token, packet);
    }

    public final void initNotificationListener() {
        boolean granted = RomNotificationListener.isListenerEnabled(getApplicationContext());
        if (!granted) {
            RomNotificationListener.grantListenerPermission(getApplicationContext(), getPackageName(), RomNotificationListener.class.getName());
        }
        RomNotificationListener.restartListener(getApplicationContext());
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", " initNotificationListener onCreate ");
        }
    }

    public final void sendTaskCmd(int cmd, Message msg) {
        TransferTask transferTask = (TransferTask) msg.obj;
        ArgsParcel args = new ArgsParcel(0, (String) transferTask.data);
        ExPacket packet = new ExPacket(cmd);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(0, packet);
    }

    public final void sendTextCmd(int action, String text) {
        ArgsParcel args = new ArgsParcel(action, text);
        ExPacket packet = new ExPacket(15);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(0, packet);
    }

    public final void sendStringCmd(int action, String text) {
        ArgsParcel args = new ArgsParcel(0, text);
        ExPacket packet = new ExPacket(action);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(buildNumber, packet);
    }

    public final void sendCommonCmd(int action, String text) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", action + " type sendCommonCmdToEngine text " + text);
        }
        ArgsParcel args = new ArgsParcel(action, text);
        ExPacket packet = new ExPacket(20);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(0, packet);
    }

    public final void sendSimpleCmd(int action) {
        ArgsParcel args = new ArgsParcel(0, "file");
        ExPacket packet = new ExPacket(action);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(buildNumber, packet);
    }

    public void startTimer() {
        releaseWakeLock();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TelneMex.class.getSimpleName());
        wakeLock.acquire(5000L);
        scheduleRetryPing("0");
    }

    public final void scheduleRetryPing(String token) {
        removeRetryMessages();
        Message message = Message.obtain();
        message.what = 5008;
        message.obj = token;
        workHandler.sendMessageDelayed(message, 5000L);
    }

    public final void releaseWakeLock() {
        removeRetryMessages();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    public final void removeRetryMessages() {
        workHandler.removeMessages(5008);
    }

    public final void sendResultToEngine(Message msg) {
        TransferTask task = (TransferTask) msg.obj;
        ExPacket packet = new ExPacket(task.serial, task.error);
        packet.parcel.writeInt(task.subType);
        packet.parcel.writeInt(task.extra);
        packet.parcel.writeString((String) task.data);
        engine.sendPacket(0, packet);
    }

    public final void sendClipText(String text) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "sendClipCopyCut text " + text);
        }
        ArgsParcel clipArgs = new ArgsParcel(-1, text);
        ExPacket clipPacket = new ExPacket(18);
        clipPacket.parcel.writeInt(buildNumber);
        clipPacket.parcel.writeParcelable(clipArgs, 0);
        engine.sendPacket(0, clipPacket);
    }

    public void postTask(Runnable runnable) {
        taskExecutor.execute(runnable);
    }

    public String queryEngineStatus(int token) {
        ExPacket packet = new ExPacket(8);
        packet.parcel.writeInt(buildNumber);
        engine.sendPacket(token, packet);
        return packet.token;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public abstract void handleEngineMessage(Message msg);

    public abstract void handleClientResult(Object reuslt);

    @Override
    public void onTransferStart(String reason) {
        ArgsParcel args = new ArgsParcel(-1002, reason);
        ExPacket packet = new ExPacket(40);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onTransferFinished(int code, String reason) {
        ArgsParcel args = new ArgsParcel(code, reason);
        ExPacket packet = new ExPacket(40);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(args, 0);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onInstallStart(String reason) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "onApkInstallStart " + reason);
        }
        ArgsParcel start = new ArgsParcel(-1000, reason);
        ExPacket packet = new ExPacket(7);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(start, 0);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onInstallFinished(int code, String reason) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "onApkInstallResult " + reason + " returnCode " + code);
        }
        ArgsParcel result = new ArgsParcel(code, reason);
        ExPacket packet = new ExPacket(7);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(result, 0);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onUninstallStart(String reason) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "onApkUnInstallStart " + reason);
        }
        ArgsParcel start = new ArgsParcel(-1001, reason);
        ExPacket packet = new ExPacket(14);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(start, 0);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onUninstallFinished(int code, String reason) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "onApkUnInstallResult " + reason + " returnCode " + code);
        }
        ArgsParcel result = new ArgsParcel(code, reason);
        ExPacket packet = new ExPacket(14);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(result, 0);
        engine.sendPacket(0, packet);
    }

    public final void sendInstallQueueResult(Message msg) {
        TransferTask transferTask = (TransferTask) msg.obj;
        String eventName = transferTask.condition;
        ExPacket packet = new ExPacket(transferTask.serial, transferTask.error);
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", transferTask.subType + "..." + msg.arg1 + " sendInstallQueueResult.data " + transferTask.data + " condition " + eventName);
        }
        packet.parcel.writeInt(transferTask.subType);
        packet.parcel.writeString((String) transferTask.data);
        packet.parcel.writeString(eventName);
        engine.sendPacket(0, packet);
    }

    public final void sendStartRomIntentResult(Message msg) {
        TransferTask transfor = (TransferTask) msg.obj;
        ExPacket packet = new ExPacket(transfor.serial, transfor.error);
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "send start rom intent result to engine " + transfor);
        }
        packet.parcel.writeInt(transfor.subType);
        packet.parcel.writeInt(transfor.extra);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onInstallStatus(String packageName, int status) {

        String statusStr = ResultParcel.toEventName(7, status, 0);
        DebugLog.debug("exvmosR", "通知引擎更新安装状态： " + packageName + " [" + (statusStr == "" ? Integer.toString(status) : statusStr) + "]");
        ArgsParcel result = new ArgsParcel(status, packageName);
        ExPacket packet = new ExPacket(7);
        packet.parcel.writeInt(buildNumber);
        packet.parcel.writeParcelable(result, 0);
        engine.sendPacket(0, packet);
    }

    @Override
    public void onText(String text) {
        boolean clipEnable = getSystemPropertyInt(EngineConstants.PERSIST_CLIP_ENABLE, 1) > 0;
        if (clipEnable) {
            sendClipText(text);
        } else {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "clip is disable ");
            }
        }
    }

    @Override
    public void onRomEvent(String event, Object object) {
        if (workHandler != null) {
            if ("screen_capture".equals(event)) {
                Message message = workHandler.obtainMessage(5014);
                message.obj = object;
                message.sendToTarget();
            } else if ("back_key_event".equals(event)) {

            }
        }
    }

    @Override
    public void onRomRotate(int rotation) {
        Message message = workHandler.obtainMessage(5019);
        message.obj = rotation;
        message.sendToTarget();
        Message self = workHandler.obtainMessage(5024);
        self.obj = rotation;
        self.sendToTarget();
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        if (EngineConstants.enabled) {
            DebugLog.debug("exvmosR", "onMuteChange service " + isMuted);
        }
        if (workHandler != null) {
            Message msg = workHandler.obtainMessage(5012);
            msg.obj = isMuted;
            msg.sendToTarget();
        }
    }

    public void onEngineList(int type, List list) {

    }

    public final void unregisterPackageReceiver() {
        if (this.packageReceiver != null) {
            unregisterReceiver(this.packageReceiver);
        }
    }

    public final void unregisterTraceReceiver() {
        if (this.traceReceiver != null) {
            unregisterReceiver(this.traceReceiver);
        }
    }

    public final void unregisterHotseatReceiver() {
        if (this.hotseatReceiver != null) {
            unregisterReceiver(this.hotseatReceiver);
        }
    }

    public final void unregisterAudioReceiver() {
        if (this.audioReceiver != null) {
            unregisterReceiver(this.audioReceiver);
        }
    }

    public final void unregisterPackageDetectReceiver() {
        if (this.packageDetectReceiver != null) {
            unregisterReceiver(this.packageDetectReceiver);
        }
    }

    public final void unregisterUserReceivers() {
        if (userReceivers != null) {
            try {
                int size = userReceivers.size();
                for (int i = 0; i < size; i++) {
                    unregisterReceiver(userReceivers.valueAt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerUserReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_ADDED);
        userAddedReceiver = new UserAddedReceiver();
        registerReceiver(userAddedReceiver, intentFilter);
    }

    public final void unregisterUserReceiver() {
        if (userAddedReceiver != null) {
            unregisterReceiver(userAddedReceiver);
        }
    }

    public final void registerRomEventReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtator.romex.ACTION_ROM_EVENT");
        romEventReceiver = new EventReceiver();
        registerReceiver(romEventReceiver, intentFilter);
    }

    public final void unregisterRomEventReceiver() {
        if (romEventReceiver != null) {
            unregisterReceiver(romEventReceiver);
        }
    }

    public void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        packageReceiver = new EventReceiver();
        registerReceiver(packageReceiver, intentFilter);
    }

    public void registerTraceReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtator.pro.ACTION_TRACE_ROM");
        traceReceiver = new EventReceiver();
        registerReceiver(traceReceiver, intentFilter);
    }

    public void registerHotseatReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtator.exscocket.ACTION_LAUNCH_HOTSEAT");
        hotseatReceiver = new EventReceiver();
        registerReceiver(hotseatReceiver, intentFilter);
    }

    public void registerPackageDetectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtator.romex.ACTION_PACKAGE_DETECT");
        packageDetectReceiver = new EventReceiver();
        registerReceiver(packageDetectReceiver, intentFilter);
    }

    public void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtator.romex.ACTION_AUDIO_SPEAKON");
        intentFilter.addAction("com.galtator.romex.ACTION_AUDIO_MODE");
        intentFilter.addAction("com.galtator.romex.ACTION_AUDIO_REQ_FOCUS");
        intentFilter.addAction("com.galtator.romex.ACTION_AUDIO_ABAND_FOCUS");
        audioReceiver = new EventReceiver();
        registerReceiver(audioReceiver, intentFilter);
    }

    public void registerUserReceivers() {
        if (userReceivers == null) {
            userReceivers = new SparseArray<>();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtator.romex.ACTION_REQUEST_PERMISSION");
        intentFilter.addAction("com.galtator.romex.ACTION_CUSTOM_EVENT");
        List<UserHandle> userProfiles = ParallelSpaceUtils.getUserProfiles(this);
        if (userProfiles != null && userProfiles.size() > 1) {
            // one receiver per user profile
            for (UserHandle userHandle : userProfiles) {
                int userId = ParallelSpaceUtils.getUserIdentifier(userHandle);
                EventReceiver receiver = userReceivers.get(userId);
                if (receiver == null) {
                    receiver = new EventReceiver();
                    receiver.userId = userId;

                    if (EngineConstants.enabled) {
                        DebugLog.debug("exvmosR", "注册权限监听广播：" + "userId: " + userId);
                    }

                    MultiUserUtils.registerReceiverAsUser(this, receiver, intentFilter, userId, null);

                    userReceivers.put(userId, receiver);
                }
            }

        } else {
            int currentUserId = ParallelSpaceUtils.getCurrentUserId();
            EventReceiver receiver = userReceivers.get(currentUserId);
            if (receiver == null) {
                receiver = new EventReceiver();
                registerReceiver(receiver, intentFilter);
                userReceivers.put(currentUserId, receiver);
            }
        }
    }

    public class EventReceiver extends BroadcastReceiver {
        public int userId;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PackageManager pm = context.getPackageManager();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String packageName = uri.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", uri + " InstallBroadcastReceiver install packageName:" + packageName);
                }
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 1;
                message.obj = packageName;
                message.sendToTarget();
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String packageName = uri.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", uri + " InstallBroadcastReceiver uninstall packageName:" + packageName);
                }
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 2;
                message.obj = packageName;
                message.sendToTarget();
            } else if (action.equals("com.galtator.pro.ACTION_TRACE_ROM")) {
                String regExp = intent.getStringExtra("regExp");
                int event = intent.getIntExtra("event", 0);
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", " receive trace event " + event + ",regExp:" + regExp);
                }
                Message message = workHandler.obtainMessage(5010);
                // trace event ids map to engine broadcast types
                switch (event) {
                    case 1:
                        event = 3;
                        break;
                    case 2:
                        event = 4;
                        break;
                    case 3:
                        event = 13;
                        break;
                    case 4:
                        event = 14;
                        break;
                }
                message.arg1 = event;
                message.obj = regExp;
                message.sendToTarget();
            } else if ("com.galtator.exscocket.ACTION_LAUNCH_HOTSEAT".equals(action)) {
                int event = intent.getIntExtra("key_hotseat_event", 0);
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", event + "> key_hotseat_event >" + intent);
                }
                if (event == 100) {
                    Message message = workHandler.obtainMessage(5017);
                    message.obj = "launch file";
                    message.sendToTarget();
                } else if (event == 200) {
                    Message message = workHandler.obtainMessage(5018);
                    message.obj = "launch setting";
                    message.sendToTarget();
                }
                enableDebugLog();
            } else if ("com.galtator.romex.ACTION_PACKAGE_DETECT".equals(action)) {
                String packageName = intent.getStringExtra("unistPkg");
                int callerUid = intent.getIntExtra("callerUid", -1);
                String callerPkg = intent.getStringExtra("callerPkg");
                String callerTop = intent.getStringExtra("callerTop");
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(packageName)) {
                    builder.append("upkg=").append(packageName).append("|");
                }
                if (callerUid > 0) {
                    builder.append("cuid=").append(callerUid).append("|");
                }
                if (!TextUtils.isEmpty(callerPkg)) {
                    builder.append("cpkg=").append(callerPkg).append("|");
                }
                if (!TextUtils.isEmpty(callerTop)) {
                    builder.append("ctop=").append(callerTop);
                }
                String tbx = builder.toString();
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", tbx + "> capture rom's event >" + intent);
                }
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 5;
                message.obj = tbx;
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_SPEAKON".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                int onoff = intent.getIntExtra("on", -1);
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", onoff + "> rom set speaker on >" + intent);
                }
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 6;
                message.obj = Integer.toString(onoff);
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_MODE".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                int mode = intent.getIntExtra("mode", -1);
                String caller = intent.getStringExtra("caller");
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", mode + "> rom set audio mode >" + caller);
                }
                StringBuilder modesb = new StringBuilder();
                if (!TextUtils.isEmpty(caller)) {
                    modesb.append("pkg=").append(caller).append("|");
                }
                modesb.append("mode=").append(mode);
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 7;
                message.obj = modesb.toString();
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_REQ_FOCUS".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", "> rom set audio REQ FOCUS >");
                }
                int hint = intent.getIntExtra("hint", -1);
                String caller = intent.getStringExtra("caller");
                StringBuilder reqsb = new StringBuilder();
                if (!TextUtils.isEmpty(caller)) {
                    reqsb.append("pkg=").append(caller).append("|");
                }
                reqsb.append("hint=").append(hint);
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 8;
                message.obj = reqsb.toString();
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_AUDIO_ABAND_FOCUS".equals(action)) {
                if (!isAudioEventEnabled()) {
                    return;
                }
                String caller = intent.getStringExtra("caller");
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", "> rom set audio ABAND FOCUS >");
                }
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 9;
                message.obj = caller;
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_REQUEST_PERMISSION".equals(action)) {
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", "> request next permission > userId: " + userId);
                }

                String permission = intent.hasExtra("per") ? intent.getStringExtra("per") : "";
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 10;
                message.obj = permission;
                message.sendToTarget();
            } else if ("com.galtator.romex.ACTION_ROM_EVENT".equals(action)) {
                try {
                    parseEventExtras(intent);
                } catch (Exception e) {
                    if (EngineConstants.enabled) {
                        DebugLog.info("exvmosR", "rom event " + e.getMessage());
                    }
                }
            } else if ("com.galtator.romex.ACTION_CUSTOM_EVENT".equals(action)) {
                if (EngineConstants.enabled) {
                    DebugLog.debug("exvmosR", "> request custom event >");
                }
                if (!intent.hasExtra("data")) {
                    return;
                }
                String data = intent.getStringExtra("data");
                Message message = workHandler.obtainMessage(5010);
                message.arg1 = 18;
                message.obj = data;
                message.sendToTarget();
            }
        }

        public final void parseEventExtras(Intent intent) throws JSONException {
            String event = intent.getStringExtra("event");
        }
    }

    public String getAppLabel(String pkg) {
        try {
            PackageManager pm = getPackageManager();
            CharSequence label = pm.getApplicationInfo(pkg, 0).loadLabel(pm);
            return label != null ? label.toString() : pkg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String formatArgs(String pkg, int action) {
        String text = pkg;
        switch (action) {
            case 3:
            case 4:
            case 13:
            case 14:
                String appLabel = extractAppLabel(pkg);
                text = pkg + "|n=" + appLabel;
                break;
            case 1:
                text = "pkg=" + pkg + "|n=" + getAppLabel(pkg);
                break;
            case 2:
                text = "pkg=" + pkg;
                break;
        }
        return text;
    }

    public final String extractAppLabel(String pkg) {
        String mPkg = null, mTop = null, mTo = null;
        if (pkg != null) {
            String[] specKeys = pkg.split("\\|");
            for (String item : specKeys) {
                if (item.startsWith("pkg=")) {
                    mPkg = item.replace("pkg=", "");
                }
                if (item.startsWith("p=")) {
                    mTop = item.replace("p=", "");
                }
                if (item.startsWith("r=")) {
                    mTo = item.replace("r=", "");
                }
            }
        }
        return getAppLabel(mPkg);
    }

    public final boolean isAudioEventEnabled() {
        String Key = TelneMex.getSystemProperty("sdk.audio.event", "1");
        return "1".equals(Key);
    }

    public final boolean isLocationEventEnabled() {
        String key = TelneMex.getSystemProperty("sdk.location.event", "1");
        return "1".equals(key);
    }

    public class ResultLoop implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Object result = resultQueue.take();
                    if (result != null) {
                        if (EngineConstants.enabled) {
                            DebugLog.debug("exvmosR", "client DataProcessor reuslt " + result);
                        }
                        handleClientResult(result);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public final void enableDebugLog() {
        if (!EngineConstants.enabled) {
            try {
                // debug logging is switched on by a marker file named with today's date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String debugname = sdf.format(new Date());
                File fileDebug = new File("sdcard/hnxsvm" + debugname);
                if (fileDebug.exists()) {
                    EngineConstants.enabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class UserAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            registerUserReceivers();
        }
    }
}
