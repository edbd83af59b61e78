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
    public void dispatchIntent(Intent arg0) throws RemoteException {
        engine.startIntent(arg0);
    }

    @Override
    public String getDeviceId() throws RemoteException {
        return engine.takeScreenshot();
    }

    @Override
    public void setLocation(String arg0, Location arg1, int arg2) throws RemoteException {
        engine.reportLocation(arg0, arg1, arg2);
    }

    @Override
    public Bitmap captureScreen() throws RemoteException {
        return engine.captureFrame();
    }

    @Override
    public void setSensorValue(String arg0, String arg1, int arg2, int arg3) throws RemoteException {
        engine.setComponentEnabledSetting(arg0, arg1, arg2, arg3);
    }

    @Override
    public int getPid() throws RemoteException {
        return engine.getPid();
    }

    @Override
    public boolean attachSurface(Surface arg0, int arg1, int arg2, int arg3, int arg4) throws RemoteException {
        return engine.resetupWindow(arg0, arg1, arg2, arg3, arg4, true);
    }

    @Override
    public void setDebugEnabled(boolean arg0) throws RemoteException {
        engine.setClipboardPenetrate(arg0);
    }

    @Override
    public boolean sendTouchEvent(int arg0, int arg1, MotionEvent arg2, float arg3) throws RemoteException {
        return engine.dispatchMotion(arg0, arg1, arg2, arg3);
    }

    @Override
    public void sendKeyEvent(KeyEvent arg0) throws RemoteException {
        engine.sendKeyEvent(arg0);
    }

    @Override
    public boolean queryState() throws RemoteException {
        return engine.isEngineAlive();
    }

    @Override
    public void setFlag(int arg0, boolean arg1) throws RemoteException {
        engine.reportState(arg0, arg1);
    }

    @Override
    public void sendIntent(Intent arg0, int arg1) throws RemoteException {
        engine.sendBroadcast(arg0, arg1);
    }

    @Override
    public void setAllowedList(List<String> arg0) throws RemoteException {
        engine.applyFeatureFlags(arg0);
    }

    @Override
    public void setSimulatedLocation(double arg0, double arg1, double arg2) throws RemoteException {
        engine.setSoundTouch(arg0, arg1, arg2);
    }

    @Override
    public int getFrameRate() throws RemoteException {
        return engine.getFps();
    }

    @Override
    public String queryUri(Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) throws RemoteException {
        return engine.queryContentProvider(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public int getBatteryLevel() throws RemoteException {
        return engine.getVmStatus();
    }

    @Override
    public void pullFile(String arg0, int arg1) throws RemoteException {
        engine.killPackage(arg0, arg1);
    }

    @Override
    public void setBoolProperty(String arg0, String arg1, boolean arg2) throws RemoteException {
        engine.registerContentObserver(arg0, arg1, arg2);
    }

    @Override
    public void setEnvironmentWithFlags(String[] arg0, String[] arg1, int arg2) throws RemoteException {
        engine.scanFilesAsUser(arg0, arg1, arg2);
    }

    @Override
    public void setSoundEnabled(boolean arg0) throws RemoteException {
        engine.setAudioMute(arg0);
    }

    @Override
    public void applyProperties(Map<String, String> arg0) throws RemoteException {
        engine.sendProperties(arg0);
    }

    @Override
    public int[] getResolution() throws RemoteException {
        return engine.getResolution();
    }

    @Override
    public void setVolume(int arg0, float arg1, boolean arg2) throws RemoteException {
        engine.sendSensorValue(arg0, arg1, arg2);
    }

    @Override
    public void removeEntry(String arg0) throws RemoteException {
        engine.importWallpaper(arg0);
    }

    @Override
    public boolean queryFlag() throws RemoteException {
        return engine.checkSupported();
    }

    @Override
    public Result installApp(String arg0, boolean arg1, EngineEventCallback arg2) throws RemoteException {
        return engine.startVm(arg0, arg1, arg2);
    }

    @Override
    public Result startVm(VmConfig arg0, EngineEventCallback arg1) throws RemoteException {
        return engine.bootVm(arg0, arg1);
    }

    @Override
    public void setPowerState(boolean arg0) throws RemoteException {
        engine.enableFpsStats(arg0);
    }

    @Override
    public boolean isReady() throws RemoteException {
        return engine.isReady();
    }

    @Override
    public void sendSignal(int arg0) throws RemoteException {
        engine.updateKeyState(arg0);
    }

    @Override
    public void applySimulationCells(List<SimulationCellInfo> arg0) throws RemoteException {
        engine.onCellInfoChanged(arg0);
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
    public void sendMessage(int arg0, String arg1, int arg2) throws RemoteException {
        engine.setDeviceInfo(arg0, arg1, arg2);
    }

    @Override
    public int[] getResourceUsage(int arg0) throws RemoteException {
        return engine.getVolumeLevels(arg0);
    }

    @Override
    public List<String> listEntries(boolean arg0, int arg1) throws RemoteException {
        return engine.listPackages(arg0, arg1);
    }

    @Override
    public void setEnvironment(String[] arg0, String[] arg1) throws RemoteException {
        engine.scanFilesQuietly(arg0, arg1);
    }

    @Override
    public void resetEngine() throws RemoteException {
        engine.refreshState();
    }

    @Override
    public void openTarget(String arg0) throws RemoteException {
        engine.setWallpaper(arg0);
    }

    @Override
    public void setPropertyValue(int arg0, String arg1, String arg2) throws RemoteException {
        engine.setProxyConfig(arg0, arg1, arg2);
    }

    @Override
    public void notifyEvent(int arg0) throws RemoteException {
        engine.removeWindow(arg0);
    }

    @Override
    public String readProperty(String arg0, String arg1, String[] arg2, String[] arg3) throws RemoteException {
        return engine.invokeServiceMethod(arg0, arg1, arg2, arg3);
    }

    @Override
    public String getProperty(String arg0, int arg1) throws RemoteException {
        return engine.getPropertyValue(arg0, arg1);
    }

    public long getLastFrameTime() throws RemoteException {
        return engine.getLastPostedBufferTime();
    }

    @Override
    public boolean copyFile(String arg0, String arg1, EngineEventCallback arg2) throws RemoteException {
        return engine.importFile(arg0, arg1, arg2);
    }

    @Override
    public Bitmap getScreenshot() throws RemoteException {
        return engine.captureScreenshot();
    }

    @Override
    public void closeTarget(String arg0) throws RemoteException {
        engine.dispatchString(arg0);
    }

    @Override
    public void loadAsset(String arg0, int arg1) throws RemoteException {
        engine.stopPackage(arg0, arg1);
    }

    @Override
    public String getRunningTasks(int arg0) throws RemoteException {
        return engine.queryValue(arg0);
    }

    @Override
    public int[] getScreenSize() throws RemoteException {
        return engine.getVmMetrics();
    }

    @Override
    public String runCommand(String arg0) throws RemoteException {
        return engine.execCommand(arg0);
    }

    @Override
    public Result installFromPath(String arg0, int arg1, boolean arg2, EngineEventCallback arg3) throws RemoteException {
        return engine.importApk(arg0, arg1, arg2, arg3);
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
    public List<String> listInstalled(int arg0) throws RemoteException {
        return engine.listAllPackages(arg0);
    }

    @Override
    public boolean isCommandOk(String arg0, int arg1) throws RemoteException {
        return engine.uninstallApp(arg0, arg1);
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return true;
    }

    @Override
    public boolean pushFile(String arg0, String arg1, EngineEventCallback arg2) throws RemoteException {
        return engine.installWithCallback(arg0, arg1, arg2);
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
    public void clearData(String arg0) throws RemoteException {
        engine.notifyPackage(arg0);
    }

    @Override
    public Result loadFile(String arg0, int arg1) throws RemoteException {
        return engine.installApk(arg0, arg1);
    }

    @Override
    public void setMode(int arg0, boolean arg1, int arg2) throws RemoteException {
        engine.raiseEvent(arg0, arg1, arg2);
    }

    @Override
    public void setVariables(String[] arg0, String[] arg1) throws RemoteException {
        engine.scanFilesAndWait(arg0, arg1);
    }

    @Override
    public String getProcessMemory(int[] arg0) throws RemoteException {
        return engine.queryProcessMemory(arg0);
    }
}
