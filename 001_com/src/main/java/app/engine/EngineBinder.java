package app.engine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.annotation.NonNull;
import com.galtator.core.VmEngine;
import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VmConfig;

import java.util.List;
import java.util.Map;

public class EngineBinder extends EngineInterface.Stub {
    public final VmEngine engine;

    public EngineBinder(@NonNull VmEngine engine) {
        this.engine = engine;
    }

    @Override
    public void dispatchIntent(Intent intent) throws RemoteException {
        engine.startIntent(intent);
    }

    @Override
    public String getDeviceId() throws RemoteException {
        return engine.takeScreenshot();
    }

    @Override
    public void setLocation(String packageName, Location location, int userId) throws RemoteException {
        engine.reportLocation(packageName, location, userId);
    }

    @Override
    public Bitmap captureScreen() throws RemoteException {
        return engine.captureFrame();
    }

    @Override
    public void setSensorValue(String name, String value, int type, int accuracy) throws RemoteException {
        engine.setComponentEnabledSetting(name, value, type, accuracy);
    }

    @Override
    public int getPid() throws RemoteException {
        return engine.getPid();
    }

    @Override
    public boolean attachSurface(Surface surface, int width, int height, int density, int orientation) throws RemoteException {
        return engine.resetupWindow(surface, width, height, density, orientation, true);
    }

    @Override
    public void setDebugEnabled(boolean enabled) throws RemoteException {
        engine.setClipboardPenetrate(enabled);
    }

    @Override
    public boolean sendTouchEvent(int displayId, int source, MotionEvent event, float scale) throws RemoteException {
        return engine.dispatchMotion(displayId, source, event, scale);
    }

    @Override
    public void sendKeyEvent(KeyEvent event) throws RemoteException {
        engine.sendKeyEvent(event);
    }

    @Override
    public boolean queryState() throws RemoteException {
        return engine.isEngineAlive();
    }

    @Override
    public void setFlag(int flag, boolean enabled) throws RemoteException {
        engine.reportState(flag, enabled);
    }

    @Override
    public void sendIntent(Intent intent, int mode) throws RemoteException {
        engine.sendBroadcast(intent, mode);
    }

    @Override
    public void setAllowedList(List<String> list) throws RemoteException {
        engine.applyFeatureFlags(list);
    }

    @Override
    public void setSimulatedLocation(double latitude, double longitude, double altitude) throws RemoteException {
        engine.setSoundTouch(latitude, longitude, altitude);
    }

    @Override
    public int getFrameRate() throws RemoteException {
        return engine.getFps();
    }

    @Override
    public String queryUri(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws RemoteException {
        return engine.queryContentProvider(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int getBatteryLevel() throws RemoteException {
        return engine.getVmStatus();
    }

    @Override
    public void pullFile(String path, int userId) throws RemoteException {
        engine.killPackage(path, userId);
    }

    @Override
    public void setBoolProperty(String key, String name, boolean value) throws RemoteException {
        engine.registerContentObserver(key, name, value);
    }

    @Override
    public void setEnvironmentWithFlags(String[] keys, String[] values, int flags) throws RemoteException {
        engine.scanFilesAsUser(keys, values, flags);
    }

    @Override
    public void setSoundEnabled(boolean enabled) throws RemoteException {
        engine.setAudioMute(enabled);
    }

    @Override
    public void applyProperties(Map<String, String> properties) throws RemoteException {
        engine.sendProperties(properties);
    }

    @Override
    public int[] getResolution() throws RemoteException {
        return engine.getResolution();
    }

    @Override
    public void setVolume(int stream, float volume, boolean mute) throws RemoteException {
        engine.sendSensorValue(stream, volume, mute);
    }

    @Override
    public void removeEntry(String path) throws RemoteException {
        engine.importWallpaper(path);
    }

    @Override
    public boolean queryFlag() throws RemoteException {
        return engine.checkSupported();
    }

    @Override
    public Result installApp(String path, boolean replace, EngineEventCallback callback) throws RemoteException {
        return engine.startVm(path, replace, callback);
    }

    @Override
    public Result startVm(VmConfig config, EngineEventCallback callback) throws RemoteException {
        return engine.bootVm(config, callback);
    }

    @Override
    public void setPowerState(boolean on) throws RemoteException {
        engine.enableFpsStats(on);
    }

    @Override
    public boolean isReady() throws RemoteException {
        return engine.isReady();
    }

    @Override
    public void sendSignal(int signal) throws RemoteException {
        engine.updateKeyState(signal);
    }

    @Override
    public void applySimulationCells(List<SimulationCellInfo> cells) throws RemoteException {
        engine.onCellInfoChanged(cells);
    }

    @Override
    public int getEngineVersion() throws RemoteException {
        return engine.getState();
    }

    @Override
    public boolean stop() throws RemoteException {
        return engine.killVm();
    }

    @Override
    public void sendMessage(int priority, String message, int flags) throws RemoteException {
        engine.setDeviceInfo(priority, message, flags);
    }

    @Override
    public int[] getResourceUsage(int pid) throws RemoteException {
        return engine.getVolumeLevels(pid);
    }

    @Override
    public List<String> listEntries(boolean includeSystem, int userId) throws RemoteException {
        return engine.listPackages(includeSystem, userId);
    }

    @Override
    public void setEnvironment(String[] keys, String[] values) throws RemoteException {
        engine.scanFilesQuietly(keys, values);
    }

    @Override
    public void resetEngine() throws RemoteException {
        engine.refreshState();
    }

    @Override
    public void openTarget(String name) throws RemoteException {
        engine.setWallpaper(name);
    }

    @Override
    public void setPropertyValue(int type, String key, String value) throws RemoteException {
        engine.setProxyConfig(type, key, value);
    }

    @Override
    public void notifyEvent(int event) throws RemoteException {
        engine.removeWindow(event);
    }

    @Override
    public String readProperty(String name, String key, String[] keys, String[] values) throws RemoteException {
        return engine.invokeServiceMethod(name, key, keys, values);
    }

    @Override
    public String getProperty(String key, int userId) throws RemoteException {
        return engine.getPropertyValue(key, userId);
    }

    public long getLastFrameTime() throws RemoteException {
        return engine.getLastPostedBufferTime();
    }

    @Override
    public boolean copyFile(String source, String target, EngineEventCallback callback) throws RemoteException {
        return engine.importFile(source, target, callback);
    }

    @Override
    public Bitmap getScreenshot() throws RemoteException {
        return engine.captureScreenshot();
    }

    @Override
    public void closeTarget(String name) throws RemoteException {
        engine.dispatchString(name);
    }

    @Override
    public void loadAsset(String path, int userId) throws RemoteException {
        engine.stopPackage(path, userId);
    }

    @Override
    public String getRunningTasks(int maxCount) throws RemoteException {
        return engine.queryValue(maxCount);
    }

    @Override
    public int[] getScreenSize() throws RemoteException {
        return engine.getVmMetrics();
    }

    @Override
    public String runCommand(String command) throws RemoteException {
        return engine.execCommand(command);
    }

    @Override
    public Result installFromPath(String path, int userId, boolean replace, EngineEventCallback callback) throws RemoteException {
        return engine.importApk(path, userId, replace, callback);
    }

    @Override
    public List<ProcessInfo> getRunningProcesses() throws RemoteException {
        return engine.getAllProcessInfos();
    }

    @Override
    public void flushState() throws RemoteException {
        engine.reflushFramebuffer();
    }

    @Override
    public List<String> listInstalled(int userId) throws RemoteException {
        return engine.listAllPackages(userId);
    }

    @Override
    public boolean isCommandOk(String command, int userId) throws RemoteException {
        return engine.uninstallApp(command, userId);
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return true;
    }

    @Override
    public boolean pushFile(String source, String target, EngineEventCallback callback) throws RemoteException {
        return engine.installWithCallback(source, target, callback);
    }

    @Override
    public List<ProcessInfo> getProcessList() throws RemoteException {
        return engine.getProcessInfos();
    }

    @Override
    public int getStatus() throws RemoteException {
        return engine.getVmState();
    }

    @Override
    public void clearData(String packageName) throws RemoteException {
        engine.notifyPackage(packageName);
    }

    @Override
    public Result loadFile(String path, int userId) throws RemoteException {
        return engine.installApk(path, userId);
    }

    @Override
    public void setMode(int mode, boolean enabled, int value) throws RemoteException {
        engine.raiseEvent(mode, enabled, value);
    }

    @Override
    public void setVariables(String[] keys, String[] values) throws RemoteException {
        engine.scanFilesAndWait(keys, values);
    }

    @Override
    public String getProcessMemory(int[] pids) throws RemoteException {
        return engine.queryProcessMemory(pids);
    }
}
