package app.engine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VmConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The engine of one VM as its clients call it: the binder that the VM's engine service returns
 * from onBind, wrapped by Stub.asInterface.
 */
public interface EngineInterface extends IInterface {

    Result startVm(VmConfig config, EngineEventCallback callback) throws RemoteException;

    boolean stop() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isReady() throws RemoteException;

    int getStatus() throws RemoteException;

    int getPid() throws RemoteException;

    int getEngineVersion() throws RemoteException;

    int getFrameRate() throws RemoteException;

    int getBatteryLevel() throws RemoteException;

    boolean queryState() throws RemoteException;

    boolean queryFlag() throws RemoteException;

    void flushState() throws RemoteException;

    void resetEngine() throws RemoteException;

    Result installApp(String path, boolean replace, EngineEventCallback callback) throws RemoteException;

    Result installFromPath(String path, int userId, boolean replace, EngineEventCallback callback) throws RemoteException;

    Result loadFile(String path, int userId) throws RemoteException;

    boolean copyFile(String source, String target, EngineEventCallback callback) throws RemoteException;

    boolean pushFile(String source, String target, EngineEventCallback callback) throws RemoteException;

    void pullFile(String path, int userId) throws RemoteException;

    void loadAsset(String path, int userId) throws RemoteException;

    void clearData(String packageName) throws RemoteException;

    void removeEntry(String path) throws RemoteException;

    void openTarget(String name) throws RemoteException;

    void closeTarget(String name) throws RemoteException;

    boolean isCommandOk(String command, int userId) throws RemoteException;

    List<String> listEntries(boolean includeSystem, int userId) throws RemoteException;

    List<String> listInstalled(int userId) throws RemoteException;

    List<ProcessInfo> getProcessList() throws RemoteException;

    List<ProcessInfo> getRunningProcesses() throws RemoteException;

    /**
     * JSON object of pid to memory bytes.
     */
    String getProcessMemory(int[] pids) throws RemoteException;

    /**
     * JSON array of the running tasks.
     */
    String getRunningTasks(int maxCount) throws RemoteException;

    int[] getResourceUsage(int pid) throws RemoteException;

    String getProperty(String key, int userId) throws RemoteException;

    String readProperty(String name, String key, String[] keys, String[] values) throws RemoteException;

    String queryUri(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws RemoteException;

    String runCommand(String command) throws RemoteException;

    String getDeviceId() throws RemoteException;

    void dispatchIntent(Intent intent) throws RemoteException;

    void sendIntent(Intent intent, int mode) throws RemoteException;

    void sendMessage(int priority, String message, int flags) throws RemoteException;

    void sendSignal(int signal) throws RemoteException;

    void notifyEvent(int event) throws RemoteException;

    void setEnvironment(String[] keys, String[] values) throws RemoteException;

    void setEnvironmentWithFlags(String[] keys, String[] values, int flags) throws RemoteException;

    void setVariables(String[] keys, String[] values) throws RemoteException;

    void applyProperties(Map<String, String> properties) throws RemoteException;

    void applySimulationCells(List<SimulationCellInfo> cells) throws RemoteException;

    void setAllowedList(List<String> list) throws RemoteException;

    void setSensorValue(String name, String value, int type, int accuracy) throws RemoteException;

    void setVolume(int stream, float volume, boolean mute) throws RemoteException;

    void setSimulatedLocation(double latitude, double longitude, double altitude) throws RemoteException;

    void setLocation(String packageName, Location location, int userId) throws RemoteException;

    void setPropertyValue(int type, String key, String value) throws RemoteException;

    void setBoolProperty(String key, String name, boolean value) throws RemoteException;

    void setFlag(int flag, boolean enabled) throws RemoteException;

    void setMode(int mode, boolean enabled, int value) throws RemoteException;

    void setDebugEnabled(boolean enabled) throws RemoteException;

    void setSoundEnabled(boolean enabled) throws RemoteException;

    void setPowerState(boolean on) throws RemoteException;

    boolean attachSurface(Surface surface, int width, int height, int density, int orientation) throws RemoteException;

    int[] getResolution() throws RemoteException;

    int[] getScreenSize() throws RemoteException;

    Bitmap getScreenshot() throws RemoteException;

    Bitmap captureScreen() throws RemoteException;

    void sendKeyEvent(KeyEvent event) throws RemoteException;

    boolean sendTouchEvent(int displayId, int source, MotionEvent event, float scale) throws RemoteException;

    /**
     * The engine's side. Each method is one transaction, coded FIRST_CALL_TRANSACTION plus its
     * place in METHODS; arguments and the result travel as Parcel values, a callback as its
     * binder.
     */
    abstract class Stub extends Binder implements EngineInterface {
        public static final String DESCRIPTOR = "com.galtator.core.IVMOSEngine";

        /**
         * The interface's methods sorted by name and parameter types, the same on both sides.
         */
        public static final Method[] METHODS = methods();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        private static Method[] methods() {
            Method[] all = EngineInterface.class.getDeclaredMethods();
            Arrays.sort(all, (a, b) -> (a.getName() + Arrays.toString(a.getParameterTypes()))
                    .compareTo(b.getName() + Arrays.toString(b.getParameterTypes())));
            return all;
        }

        public static EngineInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof EngineInterface) {
                return (EngineInterface) local;
            }
            return (EngineInterface) Proxy.newProxyInstance(EngineInterface.class.getClassLoader(),
                    new Class<?>[]{EngineInterface.class}, (proxy, method, args) -> {
                        if (method.getDeclaringClass() != EngineInterface.class) {
                            return "asBinder".equals(method.getName()) ? binder : method.invoke(binder, args);
                        }
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken(DESCRIPTOR);
                            for (int i = 0; args != null && i < args.length; i++) {
                                data.writeValue(args[i] instanceof IInterface ? ((IInterface) args[i]).asBinder() : args[i]);
                            }
                            binder.transact(FIRST_CALL_TRANSACTION + Arrays.asList(METHODS).indexOf(method), data, reply, 0);
                            reply.readException();
                            return reply.readValue(EngineInterface.class.getClassLoader());
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    });
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int index = code - FIRST_CALL_TRANSACTION;
            if (index < 0 || index >= METHODS.length) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Class<?>[] types = METHODS[index].getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = data.readValue(EngineInterface.class.getClassLoader());
                if (types[i] == EngineEventCallback.class) {
                    args[i] = EngineEventCallback.EngineEventCallbackStub.asInterface((IBinder) args[i]);
                }
            }
            try {
                Object result = METHODS[index].invoke(this, args);
                reply.writeNoException();
                reply.writeValue(result);
            } catch (InvocationTargetException e) {
                reply.writeException(new IllegalStateException(String.valueOf(e.getCause())));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
    }
}
