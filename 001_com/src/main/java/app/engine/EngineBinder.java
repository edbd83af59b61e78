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

public class EngineBinder extends IEngine.Stub {
    public final VmEngine engine;

    public EngineBinder(@NonNull VmEngine engine) {
        this.engine = engine;
    }

    @Override
    public void startIntent(Intent arg0) throws RemoteException {
        engine.startIntent(arg0);
    }

    @Override
    public String takeScreenshot() throws RemoteException {
        return engine.takeScreenshot();
    }

    @Override
    public void reportLocation(String arg0, Location arg1, int arg2) throws RemoteException {
        engine.reportLocation(arg0, arg1, arg2);
    }

    @Override
    public Bitmap captureFrame() throws RemoteException {
        return engine.captureFrame();
    }

    @Override
    public void setComponentEnabled(String arg0, String arg1, int arg2, int arg3) throws RemoteException {
        engine.setComponentEnabled(arg0, arg1, arg2, arg3);
    }

    @Override
    public int getPid() throws RemoteException {
        return engine.getPid();
    }

    @Override
    public boolean resetupWindow(Surface arg0, int arg1, int arg2, int arg3, int arg4) throws RemoteException {
        return engine.resetupWindow(arg0, arg1, arg2, arg3, arg4, true);
    }

    @Override
    public void setClipboardPenetrate(boolean arg0) throws RemoteException {
        engine.setClipboardPenetrate(arg0);
    }

    @Override
    public boolean dispatchMotion(int arg0, int arg1, MotionEvent arg2, float arg3) throws RemoteException {
        return engine.dispatchMotion(arg0, arg1, arg2, arg3);
    }

    @Override
    public void sendKeyEvent(KeyEvent arg0) throws RemoteException {
        engine.sendKeyEvent(arg0);
    }

    @Override
    public boolean isEngineAlive() throws RemoteException {
        return engine.isEngineAlive();
    }

    @Override
    public void reportState(int arg0, boolean arg1) throws RemoteException {
        engine.reportState(arg0, arg1);
    }

    @Override
    public void sendBroadcastIntent(Intent arg0, int arg1) throws RemoteException {
        engine.sendBroadcastIntent(arg0, arg1);
    }

    @Override
    public void applyFeatureFlags(List<String> arg0) throws RemoteException {
        engine.applyFeatureFlags(arg0);
    }

    @Override
    public void setSoundTouch2(double arg0, double arg1, double arg2) throws RemoteException {
        engine.setSoundTouch2(arg0, arg1, arg2);
    }

    @Override
    public int getFps() throws RemoteException {
        return engine.getFps();
    }

    @Override
    public String queryProvider(Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) throws RemoteException {
        return engine.queryProvider(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public int getVmStatus() throws RemoteException {
        return engine.getVmStatus();
    }

    @Override
    public void killPackage(String arg0, int arg1) throws RemoteException {
        engine.killPackage(arg0, arg1);
    }

    @Override
    public void registerContentObserver(String arg0, String arg1, boolean arg2) throws RemoteException {
        engine.registerContentObserver(arg0, arg1, arg2);
    }

    @Override
    public void scanFilesAsUser(String[] arg0, String[] arg1, int arg2) throws RemoteException {
        engine.scanFilesAsUser(arg0, arg1, arg2);
    }

    @Override
    public void setAudioMute(boolean arg0) throws RemoteException {
        engine.setAudioMute(arg0);
    }

    @Override
    public void sendProperties(Map<String, String> arg0) throws RemoteException {
        engine.sendProperties(arg0);
    }

    @Override
    public int[] getVmResolution() throws RemoteException {
        return engine.getVmResolution();
    }

    @Override
    public void sendSensorValue(int arg0, float arg1, boolean arg2) throws RemoteException {
        engine.sendSensorValue(arg0, arg1, arg2);
    }

    @Override
    public void importWallpaper(String arg0) throws RemoteException {
        engine.importWallpaper(arg0);
    }

    @Override
    public boolean checkSupported() throws RemoteException {
        return engine.checkSupported();
    }

    @Override
    public Result startVm(String arg0, boolean arg1, EngineEventCallback arg2) throws RemoteException {
        return engine.startVm(arg0, arg1, arg2);
    }

    @Override
    public Result bootVm(VmConfig arg0, EngineEventCallback arg1) throws RemoteException {
        return engine.bootVm(arg0, arg1);
    }

    @Override
    public void enableFpsStats(boolean arg0) throws RemoteException {
        engine.enableFpsStats(arg0);
    }

    @Override
    public boolean isReady() throws RemoteException {
        return engine.isReady();
    }

    @Override
    public void updateKeyState(int arg0) throws RemoteException {
        engine.updateKeyState(arg0);
    }

    @Override
    public void onCellInfoChanged(List<SimulationCellInfo> arg0) throws RemoteException {
        engine.onCellInfoChanged(arg0);
    }

    @Override
    public int getState() throws RemoteException {
        return engine.getState();
    }

    @Override
    public boolean killVm() throws RemoteException {
        return engine.killVm();
    }

    @Override
    public void setDeviceInfo(int arg0, String arg1, int arg2) throws RemoteException {
        engine.setDeviceInfo(arg0, arg1, arg2);
    }

    @Override
    public int[] getVolumeLevels(int arg0) throws RemoteException {
        return engine.getVolumeLevels(arg0);
    }

    @Override
    public List<String> listPackages(boolean arg0, int arg1) throws RemoteException {
        return engine.listPackages(arg0, arg1);
    }

    @Override
    public void scanFilesQuietly(String[] arg0, String[] arg1) throws RemoteException {
        engine.scanFilesQuietly(arg0, arg1);
    }

    @Override
    public void refreshState() throws RemoteException {
        engine.refreshState();
    }

    @Override
    public void setWallpaper(String arg0) throws RemoteException {
        engine.setWallpaper(arg0);
    }

    @Override
    public void setProxyConfig(int arg0, String arg1, String arg2) throws RemoteException {
        engine.setProxyConfig(arg0, arg1, arg2);
    }

    @Override
    public boolean removeWindow(int arg0) throws RemoteException {
        return engine.removeWindow(arg0);
    }

    @Override
    public String invokeServiceMethod(String arg0, String arg1, String[] arg2, String[] arg3) throws RemoteException {
        return engine.invokeServiceMethod(arg0, arg1, arg2, arg3);
    }

    @Override
    public String getProperty(String arg0, int arg1) throws RemoteException {
        return engine.getProperty(arg0, arg1);
    }

    @Override
    public long getLastFrameTime() throws RemoteException {
        return engine.getLastFrameTime();
    }

    @Override
    public boolean importFile(String arg0, String arg1, EngineEventCallback arg2) throws RemoteException {
        return engine.importFile(arg0, arg1, arg2);
    }

    @Override
    public Bitmap captureScreenshot() throws RemoteException {
        return engine.captureScreenshot();
    }

    @Override
    public void dispatchString(String arg0) throws RemoteException {
        engine.dispatchString(arg0);
    }

    @Override
    public void stopPackage(String arg0, int arg1) throws RemoteException {
        engine.stopPackage(arg0, arg1);
    }

    @Override
    public String getWindowInfo(int arg0) throws RemoteException {
        return engine.getWindowInfo(arg0);
    }

    @Override
    public int[] getVmMetrics() throws RemoteException {
        return engine.getVmMetrics();
    }

    @Override
    public String execCommand(String arg0) throws RemoteException {
        return engine.execCommand(arg0);
    }

    @Override
    public Result importApk(String arg0, int arg1, boolean arg2, EngineEventCallback arg3) throws RemoteException {
        return engine.importApk(arg0, arg1, arg2, arg3);
    }

    @Override
    public List<ProcessInfo> getAllProcessInfos() throws RemoteException {
        return engine.getAllProcessInfos();
    }

    @Override
    public void reflushFramebuffer() throws RemoteException {
        engine.reflushFramebuffer();
    }

    @Override
    public List<String> listEntries(int arg0) throws RemoteException {
        return engine.listEntries(arg0);
    }

    @Override
    public boolean uninstallApp(String arg0, int arg1) throws RemoteException {
        return engine.uninstallApp(arg0, arg1);
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return true;
    }

    @Override
    public boolean installWithCallback(String arg0, String arg1, EngineEventCallback arg2) throws RemoteException {
        return engine.installWithCallback(arg0, arg1, arg2);
    }

    @Override
    public List<ProcessInfo> getProcessInfos() throws RemoteException {
        return engine.getProcessInfos();
    }

    @Override
    public int getSurfaceCount() throws RemoteException {
        return engine.getSurfaceCount();
    }

    @Override
    public void notifyPackage(String arg0) throws RemoteException {
        engine.notifyPackage(arg0);
    }

    @Override
    public Result installApk(String arg0, int arg1) throws RemoteException {
        return engine.installApk(arg0, arg1);
    }

    @Override
    public void raiseEvent(int arg0, boolean arg1, int arg2) throws RemoteException {
        engine.raiseEvent(arg0, arg1, arg2);
    }

    @Override
    public void scanFiles(String[] arg0, String[] arg1) throws RemoteException {
        engine.scanFiles(arg0, arg1);
    }

    @Override
    public String queryFrequencies(int[] arg0) throws RemoteException {
        return engine.queryFrequencies(arg0);
    }
}
