/*
 * Exposes a singleton entry point that applications use to start the engine and manage virtual
 * machines. initialize attaches the application context, may register a one-shot activity callback
 * that probes the GPU, and applies logging settings. It then hands the provider connection to a
 * background single-thread executor, so the caller does not wait for it. Most query methods get
 * the provider from ProviderClientManager and turn failures into an empty list, null, -1 or false
 * instead of throwing. Installs and VM stop and release go through the shared SandboxManager
 * field, plugins go through PluginManager, and per-VM files are resolved under PathUtil.getVmDir.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.galtator.annotation.NonNull;
import com.galtator.annotation.Nullable;
import com.galtator.core.utils.NativeUtil;
import com.galtator.model.VMOSInfo;
import com.galtator.model.VMOSStateInfo;
import com.galtator.sdk.PluginType;

import video.EngineServicePlugin;

import listener.ActivityCallbacks;
import listener.InstallCallback;
import callback.ProgressListener;
import listener.SurfaceListener;
import listener.VmEventListener;

import app.util.FileUtils;
import app.util.ProcessUtil;
import app.util.SevenZipUtil;

import config.EngineConfig;

import plugin.PluginManager;

import server.VmServerInterface;

import storage.PathUtil;

import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * VMOS 引擎的统一门面类。
 */
public final class EngineFacade {

    /**
     * 返回版本号
     */
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 返回版本名称
     */
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取 EngineFacade 的单例实例。
     */
    @NonNull
    public static EngineFacade getInstance() {
        // The nested holder's instance is created when that class is first initialized, which the
        // JVM does once and thread-safely.
        return InstanceHolder.getInstance();
    }

    /**
     * Shared by every install, prepare, stop and release call on the singleton, so there is one
     * SandboxManager per facade instance.
     */
    public final SandboxManager sandboxManager = new SandboxManager();

    private EngineFacade() {
    }

    /**
     * 初始化引擎。
     *
     * @param provider - 需要连接 provider 的进程名称列表
     */
    public static void initialize(@NonNull Application application, @NonNull Logger.Settings settings, @Nullable List<String> provider) {
        // Any exception from the steps below is printed and swallowed, so a failed initialize
        // returns normally and later provider calls fall back to their error values.
        try {
            final long start = SystemClock.uptimeMillis();
            // Must come first: the debug flag, package name and process name used in the following
            // steps are read from the attached application.
            AppContextHolder.attach(application);
            final boolean debug = AppContextHolder.isDebug();
            registerLifecycleCallbacks(application, debug, settings);
            // Runs asynchronously, so the provider may not be connected yet when initialize
            // returns; getProvider connects or waits on demand.
            startInitializeThread(application, debug, provider);
            // The logged cost covers only the synchronous steps, not the background provider
            // connection.
            Logger.debug("VMOS initialize %s cost %dms", AppContextHolder.getPackageName(), SystemClock.uptimeMillis() - start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用默认日志设置初始化引擎。
     */
    public static void initializeWithDebug(@NonNull Application application, boolean debug) {
        // Passing null for the process list means only the debug flag can trigger the eager
        // provider connection.
        initialize(application, new Logger.Settings(debug), null);
    }

    /**
     * 设置解压路径
     */
    public static void setDataDirectory(File directory) {
        // Stores the directory in a static field of SevenZipUtil rather than in this class.
        SevenZipUtil.binaryOverride = directory;
    }

    public static void startInitializeThread(Application application, boolean debug, List<String> provider) {
        // Each call creates a new single-thread executor that runs this one task.
        Executors.newSingleThreadExecutor()
                .execute(() -> initializeProviderAsync(provider, debug));
    }

    public static void initializeProviderAsync(List<String> provider, boolean debug) {
        // The thread name makes this work identifiable in logs, including the thread name that
        // connectProvider logs.
        Thread.currentThread().setName("vmos-initialize-thread");
        // True only when a non-null list contains exactly the current process name; a null list or
        // a non-matching process gives false.
        final boolean preset = provider != null && provider.contains(AppContextHolder.getProcessName());
        // Outside debug mode, processes that are not listed connect lazily on their first
        // getProvider call instead.
        if (debug || preset) {
            ProviderClientManager.getInstance().connectProvider();
            // The receiver reconnects the provider when its broadcast arrives and the connection
            // is not ready.
            ProviderClientManager.getInstance().registerReceiver();
        }
    }

    public static void registerLifecycleCallbacks(Application application, boolean debug, Logger.Settings settings) {
        if (debug) {
            // Only in debug mode: the callback probes the GPU from the first created activity and
            // then unregisters itself.
            application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {

                // Stops a second probe in case another creation callback arrives on this instance.
                private boolean created = false;

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    if (!created) {
                        created = true;
                        GpuInfo.probeGpuFromActivity(activity);
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
        // Runs in both modes, after the optional callback registration and before the background
        // thread is started.
        Logger.setSettings(settings);
    }

    public static class InstanceHolder {

        public static final EngineFacade instance = new EngineFacade();

        public static EngineFacade getInstance() {
            return instance;
        }
    }

    /**
     * 返回虚拟机的运行状态
     */
    public int getStatus(int vmId) {
        // Status 1 means the VM directory does not exist; other values come from the engine client
        // or from device data, as ProviderClientManager.getVmState decides.
        return ProviderClientManager.getInstance().getVmState(vmId);
    }

    /**
     * 返回虚拟机运行状态实例
     */
    @Nullable
    public VMOSStateInfo getVmStateInfo(int vmId) {
        return ProviderClientManager.getInstance().getStateInfo(vmId);
    }

    /**
     * 设置插件服务类
     */
    public void setPluginClass(Class<? extends EngineServicePlugin> pluginClass) {
        ProviderClientManager.getInstance().setPluginClass(pluginClass);
    }

    /**
     * 设置 Surface 监听器，用于在 surface 准备完成时回调；传入 null 时移除该监听器。
     */
    public void setSurfaceListener(int vmId, int surface, SurfaceListener surfaceListener) {
        ProviderClientManager.getInstance().setSurfaceListener(vmId, surface, surfaceListener);
    }

    /**
     * 获取虚拟机数据目录的大小，单位 bytes；目录不存在时返回 0，出错时返回 -1。
     */
    public long getVmDataSize(int index) {
        // Path lookup and size computation share one try block, so a failure in either one reports
        // -1.
        try {
            final File data = PathUtil.getVmDir(index);
            if (data.exists()) {
                return FileUtils.computeSize(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * 返回引擎配置信息
     */
    public String getBuildInfo() {
        return EngineConfig.getInfo();
    }

    /**
     * 返回所有虚拟机信息
     */
    @Deprecated
    @NonNull
    public List<VMOSInfo> getAllVms() {
        // A count of -1 is passed to the provider as the slot argument of listVmInfos and requests
        // every VM.
        return getVms(-1);
    }

    /**
     * 返回第一个虚拟机信息
     */
    @Deprecated
    @Nullable
    public VMOSInfo getFirstVm() {
        final List<VMOSInfo> vms = getVms(1);
        // Guards against the empty list that queryVms returns on any failure.
        return vms != null && !vms.isEmpty() ? vms.get(0) : null;
    }

    /**
     * 获取指定的虚拟机信息
     */
    @Deprecated
    @NonNull
    public List<VMOSInfo> getVms(int count) {
        // Null fields are passed straight to the provider, so the provider decides which fields
        // are filled.
        return queryVms(count, null);
    }

    /**
     * 获取所有虚拟机信息
     */
    @NonNull
    public List<VMOSInfo> queryAllVms(String[] vmFields) {
        return queryVms(-1, vmFields);
    }

    /**
     * 查询虚拟机信息列表
     */
    @NonNull
    public List<VMOSInfo> queryVms(int slot, String[] vmFields) {
        List<VMOSInfo> result;
        try {
            final VmServerInterface provider = ProviderClientManager.getInstance().getProvider();
            result = provider.listVmInfos(slot, vmFields);
        } catch (NullPointerException e) {
            result = new ArrayList<>();
        } catch (Exception e) {
            Logger.error(e);
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * 获取第一个虚拟机信息
     */
    @Nullable
    public VMOSInfo getFirstVmInfo(String[] vmFields) {
        final List<VMOSInfo> vms = queryVms(1, vmFields);
        return vms != null && !vms.isEmpty() ? vms.get(0) : null;
    }

    /**
     * 查询虚拟机信息
     */
    @Nullable
    public VMOSInfo queryVmInfo(int index, String[] vmFields) {
        try {
            final VmServerInterface provider = ProviderClientManager.getInstance().getProvider();
            return provider.queryVmInfo(index, vmFields);
        } catch (NullPointerException e) {
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * 查询虚拟机信息
     */
    @Deprecated
    @Nullable
    public VMOSInfo getVmInfo(int index) {
        return queryVmInfo(index, null);
    }

    /**
     * 获取指定虚拟机实例信息
     */
    @Nullable
    public VMOSInfo fetchVmInfo(int slot) {
        try {
            final VmServerInterface provider = ProviderClientManager.getInstance().getProvider();
            // Unlike queryVmInfo, every failure here, including a missing provider, prints a stack
            // trace.
            return provider.getVmInfo(slot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取虚拟机数量，失败时返回 -1
     */
    public int getVmCount() {
        try {
            final VmServerInterface provider = ProviderClientManager.getInstance().getProvider();
            return provider.getVmCount();
        } catch (NullPointerException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取指定虚拟机实例pid
     */
    public int getVmPid(int slot) {
        try {
            final VmServerInterface provider = ProviderClientManager.getInstance().getProvider();
            // The value is the provider's getVmStatus result for the slot; any failure yields -1.
            return provider.getVmStatus(slot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 安装 apk 到指定虚拟机
     *
     * @param vmId 虚拟机的 ID
     * @param apk  apk文件
     */
    public boolean installApkFromFile(int vmId, File apk, @Nullable InstallCallback callback) {
        return sandboxManager.installApk(vmId, apk, callback);
    }

    /**
     * 安装文件到指定虚拟机
     *
     * @param vmId 虚拟机的 ID
     * @param path 文件全路径
     */
    public boolean installFromFile(int vmId, File path, boolean replaceIfExists, @Nullable InstallCallback callback) {
        return sandboxManager.install(vmId, path, replaceIfExists, callback);
    }

    public boolean installFromFileDefault(int vmId, File file, @Nullable InstallCallback callback) {
        // Same as installFromFile with replaceIfExists set to false.
        return sandboxManager.install(vmId, file, false, callback);
    }

    /**
     * 准备指定虚拟机中的文件
     */
    public void prepareFile(int vmId, String filename) throws Exception {
        sandboxManager.prepareFile(vmId, filename);
    }


    /**
     * 删除虚拟机目录下的指定文件
     */
    public void deleteFile(int vmId, String filename) {

        try {
            // The file is deleted only when it exists and FileUtils accepts it as valid; the
            // result of delete is ignored and exceptions are only printed.
            final File file = new File(PathUtil.getVmDir(vmId), filename);
            if (file.exists() && FileUtils.isValidFile(file)) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFileValid(int vmId, String filename) {
        // Unlike deleteFile, exceptions here propagate to the caller.
        final File file = new File(PathUtil.getVmDir(vmId), filename);
        return file.exists() && FileUtils.isValidFile(file);
    }

    /**
     * 安装插件到指定虚拟机
     */
    public boolean installPlugin(int vmId, PluginType type, File execFile, ProgressListener listener) {
        return PluginManager.getInstance().install(vmId, type, execFile, listener);
    }

    /**
     * 检查插件是否存在
     */
    public boolean isPluginInstalled(int vmId, PluginType type) {
        return PluginManager.getInstance().isInstalled(vmId, type);
    }

    /**
     * 卸载插件
     *
     * @param vmId     虚拟机编码
     * @param type     插件类型
     * @param execFile 插件文件
     */
    public boolean uninstallPlugin(int vmId, PluginType type, File execFile) {
        return PluginManager.getInstance().uninstall(vmId, type, execFile);
    }

    /**
     * 卸载插件
     *
     * @param vmId 虚拟机编码
     * @param type 插件类型
     */
    public boolean uninstallPlugin(int vmId, PluginType type) {
        // Delegates with a null plugin file.
        return uninstallPlugin(vmId, type, null);
    }

    public void createSymlink(int vmId, String src, String dst) {
        try {
            // src is passed as given; only dst is resolved under the VM directory. Errors are
            // printed, not thrown.
            NativeUtil.symlink(src, new File(PathUtil.getVmDir(vmId), dst).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进程名
     *
     * @param index 虚拟机编码
     * @param name  进程名
     */
    public void setProcessName(int index, String name) {
        VmProcessNames.setName(index, name);
    }

    /**
     * 添加全局事件监听器
     */
    public void addCallback(VmEventListener listener) {
        ProviderClientManager.getInstance().addCallback(listener);
    }

    /**
     * 获取引擎客户端
     *
     * @param vmId 虚拟机编码
     */
    @Nullable
    public VmClient getVmClient(int vmId) {
        // Does not force a provider connection: with no provider the cached client is returned as
        // is, whether or not it is connected, or null if nothing is cached.
        return getVmClientWithCheck(vmId, false);
    }

    /**
     * 加载虚拟机客户端
     */
    @Deprecated
    @Nullable
    public VmClient getVmClientLegacy(int vmId) {
        // Connects the provider if needed and, when no valid client exists, starts a new one
        // without checking that the VM exists.
        return ProviderClientManager.getInstance().loadClient(vmId);
    }

    /**
     * 加载虚拟机客户端
     *
     * @param vmId               虚拟机编码
     * @param connectProviderNow 是否在必要时连接到provider
     */
    @Nullable
    public VmClient getVmClientWithCheck(int vmId, boolean connectProviderNow) {
        return ProviderClientManager.getInstance().findClient(vmId, connectProviderNow);
    }

    /**
     * 获取客户端
     */
    @Nullable
    public VmClient getVmClientSafe(int index) {
        // Connects the provider if needed; before starting a new client, queryVmInfo is used to
        // check that the VM exists, and null is returned if it does not.
        return ProviderClientManager.getInstance().getClient(index);
    }

    /**
     * 先通过 provider 查询编号，再加载对应的客户端
     */
    @Nullable
    public VmClient getClientByPid(int pid) {
        // The argument goes through getVmPid; only a positive result is used as the VM index for
        // loading a client, so 0 and the failure value -1 give null.
        final int index = getVmPid(pid);
        if (index > 0) {
            return getVmClientLegacy(index);
        }
        return null;
    }

    /**
     * 停止指定虚拟机
     */
    public void stopVm(int vmId) {
        sandboxManager.stop(vmId);
    }

    /**
     * 关闭指定虚拟机
     */
    public boolean destroyVm(int vmId) {
        try {
            // 关闭客户端使用的虚拟机
            final VmClient vmClient = getVmClient(vmId);
            if (vmClient != null) {
                vmClient.stopVm();
            }
            // getProvider throws NullPointerException when unconnected; it is caught below and the
            // method returns false without logging.
            final VmServerInterface provider = ProviderClientManager.getInstance().getProvider();
            // The provider deletes the VM's files and records: true when both are gone.
            return provider.deleteVm(vmId);
        } catch (NullPointerException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void killVmProcesses() {
        try {
            // Each pass kills the child pids it finds and scans again; the loop ends only when a
            // scan returns no pids, so it keeps going as long as children keep appearing.
            do {
                final List<Integer> pids = ProcessUtil.getChildPids(AppContextHolder.getContext(), 1);
                if (!pids.isEmpty()) {
                    for (Integer pid : pids) {
                        android.os.Process.killProcess(pid);
                    }
                }
                if(pids.isEmpty()){
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除指定虚拟机的 SurfaceListener 监听器。
     */
    public void removeListenersFor(int vmId) {
        // Removes the whole per-VM map, so every surface listener of this VM is dropped, not just
        // one surface.
        ProviderClientManager.getInstance().removeListeners(vmId);
    }

    /**
     * 移除全局事件监听器。
     */
    public void removeCallback(VmEventListener listener) {
        ProviderClientManager.getInstance().removeCallback(listener);
    }

    /**
     * 清除所有全局事件监听器
     */
    public void clearAllClients() {
        // Only the global event listeners are cleared; cached clients in ProviderClientManager are
        // kept.
        ProviderClientManager.getInstance().clearCallbacks();
    }

    /**
     * 释放指定虚拟机
     */
    public void releaseVm(int index) {
        sandboxManager.release(index);
    }

    @Deprecated
    public void stopVmDeprecated(int vmId) {
        stopVm(vmId);
    }

    @Deprecated
    public void clearClientsDeprecated() {
        clearAllClients();
    }
}
