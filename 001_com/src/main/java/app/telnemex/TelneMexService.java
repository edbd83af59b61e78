package app.telnemex;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Message;

import com.galtator.core.utils.SystemProperties;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.engine.DeviceUtils;
import app.evralin.EngineConstants;
import app.installer.PackageInstallManager;
import app.installer.TransferManager;
import app.notify.DebugLog;
import app.notify.IntentJson;
import app.notify.MultiUserUtils;
import app.notify.PackageHelper;
import app.transfer.TransferTask;

/**
 * The guest agent (romex) that each VM's ROM runs: it carries out the engine's commands that come
 * in on its socket with its own parts and answers each request of the engine, in the layout that
 * the engine reads for that command, under the request's serial. The engine's answers to the
 * agent's heartbeat keep the session; the socket client's work messages go to the work thread.
 */
public class TelneMexService extends TelneMex {

    @Override
    public void onCreate() {
        super.onCreate();
        ExTelneMexClient.getInstance().telneMex = engineCallback;
    }

    @Override
    public void onDestroy() {
        if (ExTelneMexClient.getInstance().telneMex == engineCallback) {
            ExTelneMexClient.getInstance().telneMex = null;
        }
        engine.close();
        taskExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void handleClientResult(Object result) {
        if (result instanceof Integer) {
            dispatchClientResult(result);
            return;
        }
        TransferTask task = (TransferTask) result;
        if (task.type == 0) {
            // the engine's answer to one of the agent's requests: only the heartbeat's is awaited
            RomSocketConnection connection = engine.connection;
            if (task.subType == 8 && connection != null) {
                connection.onPong(task.serial);
            }
            return;
        }
        Message msg = Message.obtain(null, task.arg1, task);
        postTask(() -> handleEngineMessage(msg));
    }

    /**
     * One command of the engine (what), its parsed packet in obj. A request (type 3) is answered
     * through the work message whose layout the engine reads for that command.
     */
    @Override
    public void handleEngineMessage(Message msg) {
        TransferTask task = (TransferTask) msg.obj;
        String desc = task.data instanceof String ? (String) task.data : null;
        try {
            switch (msg.what) {
                case 2:
                    // package names, which the engine keeps as they are (3)
                    send(5005, answer(task, installedPackages(), 3), 0);
                    break;
                case 3:
                    try {
                        PackageInstallManager.getInstance().installFromPath(desc);
                    } catch (Exception e) {
                        onInstallFinished(-1, desc);
                    }
                    send(5001, answer(task, desc, 0), 0);
                    break;
                case 4:
                    send(5002, answer(task, new ArrayList<>(), 0), (Integer) task.data);
                    break;
                case 5: {
                    TransferTask files = answer(task, new ArrayList<>(), 0);
                    files.condition = "";
                    send(5003, files, 0);
                    break;
                }
                case 6:
                    SystemProperties.set(desc, String.valueOf(task.extra));
                    send(5004, answer(task, desc, 0), 0);
                    break;
                case 13:
                    PackageInstallManager.getInstance().uninstallAsync(desc, task.extra);
                    send(5009, answer(task, desc, 0), 0);
                    break;
                case 23: {
                    Intent launch = MultiUserUtils.getLaunchIntent(this, desc, task.extra);
                    if (launch != null) {
                        MultiUserUtils.startActivityAsUser(this, launch, task.extra);
                    }
                    TransferTask launched = answer(task, desc, launch != null ? 1 : -1);
                    launched.extra2 = task.extra;
                    send(5016, launched, 0);
                    break;
                }
                case 29: {
                    TransferTask queue = answer(task, PackageInstallManager.getInstance().getPendingInstallList(), 0);
                    queue.condition = "";
                    send(5022, queue, 0);
                    break;
                }
                case 36:
                case 43:
                    send(5023, answer(task, null, 0), 0);
                    break;
                case 38: {
                    int[] d = sensorMonitor.getDisplayInfo();
                    send(5026, answer(task, "dw=" + d[0] + "|dh=" + d[1] + "|dr=" + d[2] + "|wr=" + d[3], 0), 0);
                    break;
                }
                case 39:
                    TransferManager.getInstance().startTransfer(desc);
                    send(5028, answer(task, desc, 0), 0);
                    break;
                case 41:
                    send(5029, answer(task, null, startIntent(desc) ? 1 : -1), 0);
                    break;
                case 118: {
                    ApplicationInfo info = PackageHelper.getApplicationInfo(getPackageManager(), desc, 0, task.extra);
                    send(5027, answer(task, info != null ? info.sourceDir : "", 0), 0);
                    break;
                }
                case 1:
                    // the engine's ping
                    workHandler.obtainMessage(5006, task).sendToTarget();
                    break;
                case 10:
                    startIntent(desc);
                    break;
                case 18:
                    workHandler.obtainMessage(5011, task).sendToTarget();
                    break;
                case 30:
                    // properties as "key=value#key=value#"
                    for (String entry : desc.split("#")) {
                        int eq = entry.indexOf('=');
                        if (eq > 0) {
                            SystemProperties.set(entry.substring(0, eq), entry.substring(eq + 1));
                        }
                    }
                    break;
                case 54:
                    MultiUserUtils.sendBroadcastAsUser(this, IntentJson.toIntent(new JSONObject(desc)), task.extra);
                    break;
                default:
                    // a request the agent has nothing for gets an empty answer
                    if (task.type == 3) {
                        send(5027, answer(task, "", 0), 0);
                    }
                    break;
            }
        } catch (Exception e) {
            DebugLog.info("exvmosR", "command " + msg.what + " failed: " + e);
            // a request is answered all the same: the engine waits for it
            if (task.type == 3) {
                send(5027, answer(task, "", 0), 0);
            }
        }
    }

    /**
     * The answer to the engine's request task: its serial, no error, the agent's build number
     * where the engine reads a request id.
     */
    public final TransferTask answer(TransferTask task, Object data, int extra) {
        return new TransferTask(1, task.arg1, buildNumber, task.serial, 0, data, extra, -1);
    }

    public final void send(int what, TransferTask answer, int arg1) {
        workHandler.obtainMessage(what, arg1, 0, answer).sendToTarget();
    }

    /**
     * The apps installed in the ROM that are not part of it (as the agent itself is), as a JSON
     * array of package names.
     */
    public final String installedPackages() {
        List<String> names = DeviceUtils.listUserPackages(this);
        names.remove(getPackageName());
        return new JSONArray(names).toString();
    }

    public final boolean startIntent(String json) {
        try {
            Intent intent = IntentJson.toIntent(new JSONObject(json));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "start intent " + e);
            }
            return false;
        }
    }
}
