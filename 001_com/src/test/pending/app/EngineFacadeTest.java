package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;

import com.galtator.model.Result;
import com.galtator.model.VMOSInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.engine.EngineEventDispatcher;
import log.Logger;
import storage.PathUtil;
import vmhost.NativeHost;

/**
 * The VM jobs as the app calls them through EngineFacade: the VM server provider from the
 * manifest, the engine service of each VM bound by its client, the native engine's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineFacadeTest.EngineHost.class, NativeHost.class})
public class EngineFacadeTest {
    private Application app;
    private EngineFacade facade;
    /** Each event the VM server reports to the app: {vmId, event, module, status}. */
    private final List<int[]> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test is a new app process: no provider connection, client or engine callback yet.
        ProviderClientManager.instance = null;
        EngineEventDispatcher.engineService = null;
        app = RuntimeEnvironment.getApplication();
        // Android keeps a service bound after its client unbinds until the client's call ends.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        EngineFacade.initialize(app, new Logger.Settings2(false), null);
        facade = EngineFacade.getInstance();
        facade.addCallback((vmId, event, module, data) -> events.add(new int[]{vmId, event, module, data.getInt("status")}));
    }

    /**
     * The host's part: when a client binds a VM's engine service, Android creates the service and
     * binds it with the client's intent; Robolectric is handed the binder it returns.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class EngineHost extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            try {
                Class<? extends Service> serviceClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = Robolectric.buildService(serviceClass, intent).create().get();
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return super.bindService(intent, connection, flags);
        }
    }

    /** A new VM as CreateEngineClientManager finds it: the next free place, and its client. */
    private VmClient newVm() {
        VmClient client = facade.getClientByPid(facade.getVmCount());
        ShadowLooper.idleMainLooper();
        return client;
    }

    private File romArchive() throws IOException {
        File rom = new File(app.getCacheDir(), "rom.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rom))) {
            zip.putNextEntry(new ZipEntry("guestOSInfo"));
            zip.write("{\"androidVersion\":\"ANDROID_9_0\",\"romVersion\":1,\"minEngineVersion\":22001,\"supportAbis\":\"arm,arm64\"}".getBytes());
            zip.putNextEntry(new ZipEntry("system/build.prop"));
            zip.write("ro.build.version.sdk=28\n".getBytes());
        }
        return rom;
    }

    private VmClient installedVm() throws IOException {
        VmClient client = newVm();
        assertTrue(client.installAppResult(romArchive().getAbsolutePath(), null).isSucceed());
        return client;
    }

    /** Lets the engine's events and the app's listeners run. */
    private void idle() {
        shadowOf(EngineEventDispatcher.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    private List<Integer> statusesOf(int vmId) {
        idle();
        List<Integer> statuses = new ArrayList<>();
        for (int[] e : events) {
            if (e[0] == vmId && e[1] == 1100) {
                statuses.add(e[3]);
            }
        }
        return statuses;
    }

    private boolean hasEvent(int vmId, int event, int module) {
        idle();
        for (int[] e : events) {
            if (e[0] == vmId && e[1] == event && e[2] == module) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheVmsItCreated() {
        assertEquals(0, facade.getVmCount());
        int first = newVm().getId();
        int second = newVm().getId();

        assertEquals(2, facade.getVmCount());
        List<VMOSInfo> vms = facade.queryAllVms(new String[]{"rom_info"});
        assertEquals(2, vms.size());
        assertEquals(first, vms.get(0).getVmId());
        assertEquals(second, vms.get(1).getVmId());
        VMOSInfo info = facade.queryVmInfo(second, new String[]{"rom_info"});
        assertEquals(second, info.getVmId());
        assertEquals(vms.get(1).getUuid(), info.getUuid());
    }

    @Test
    public void createsAVmFromARomArchiveAndBootsIt() throws IOException {
        VmClient client = newVm();
        int vmId = client.getId();
        assertEquals(1, facade.getStatus(vmId));

        List<Integer> progress = new ArrayList<>();
        Result installed = client.installAppResult(romArchive().getAbsolutePath(), (step, name) -> progress.add(step));
        idle();
        assertTrue(installed.isSucceed());
        assertFalse(progress.isEmpty());
        assertEquals(7, facade.getStatus(vmId));
        assertNotNull(facade.queryVmInfo(vmId, new String[]{"rom_info"}).getRomInfo());

        assertTrue(client.startVm());
        assertEquals(5, facade.getStatus(vmId));
        assertEquals(5, facade.getVmStateInfo(vmId).getStatus());
        assertTrue(facade.getVmStateInfo(vmId).getBootTimestamp() > 0);
    }

    @Test
    public void stopsAVmAndTellsItsListeners() throws IOException {
        VmClient client = installedVm();
        int vmId = client.getId();
        assertTrue(client.startVm());
        assertTrue(hasEvent(vmId, 1001, 2002));

        facade.stopVm(vmId);
        assertEquals(7, facade.getStatus(vmId));
        assertTrue(hasEvent(vmId, 1002, 2002));
        assertNull(facade.getVmClient(vmId));
    }

    @Test
    public void statusChangesAreEventsInTheirOrder() throws IOException {
        VmClient client = installedVm();
        int vmId = client.getId();
        client.startVm();
        facade.stopVm(vmId);

        assertEquals(List.of(2, 7, 4, 5, 6, 7), statusesOf(vmId));
    }

    @Test
    public void deletesAVmWithItsRecordsAndFiles() throws IOException {
        int kept = installedVm().getId();
        int vmId = installedVm().getId();
        File vmDir = PathUtil.getVmDir(vmId);
        assertTrue(vmDir.exists());
        assertTrue(facade.getVmDataSize(vmId) > 0);

        assertTrue(facade.destroyVm(vmId));
        assertFalse(vmDir.exists());
        assertEquals(0, facade.getVmDataSize(vmId));
        assertNull(facade.queryVmInfo(vmId, null));
        assertEquals(1, facade.getVmCount());
        assertEquals(kept, facade.queryAllVms(null).get(0).getVmId());
    }

    @Test
    public void aVmThatDoesNotExist() {
        newVm();
        assertEquals(1, facade.getStatus(99));
        assertNull(facade.getVmStateInfo(99));
        assertNull(facade.queryVmInfo(99, null));
        assertNull(facade.getVmClientSafe(99));
        assertFalse(facade.destroyVm(99));
        assertEquals(1, facade.getVmCount());
    }

    @Test
    public void installsAnApkIntoARunningVm() throws IOException {
        VmClient client = installedVm();
        int vmId = client.getId();
        File apk = new File(app.getCacheDir(), "app.apk");
        assertTrue(apk.createNewFile());

        assertFalse(facade.installApkFromFile(vmId, apk, null));
        assertTrue(client.startVm());
        assertTrue(facade.installApkFromFile(vmId, apk, null));
        assertFalse(facade.installApkFromFile(vmId, new File(app.getCacheDir(), "missing.apk"), null));
    }

    @Test
    public void importsAFileIntoARunningVm() throws IOException {
        VmClient client = installedVm();
        assertTrue(client.startVm());
        File source = new File(app.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(source.toPath(), "hello".getBytes());

        List<Integer> progress = new ArrayList<>();
        String target = "/sdcard/VMOSFileTransferStation/notes.txt";
        assertTrue(client.pushFileWithProgress(source.getAbsolutePath(), target, (percent, done, total) -> progress.add(percent)));
        idle();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(PathUtil.getVmDir(client.getId()), target).toPath())));
    }
}
