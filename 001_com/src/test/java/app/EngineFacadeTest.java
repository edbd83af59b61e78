package app;

import static com.galtator.core.TestFiles.rom;
import static com.galtator.core.TestFiles.waiting;
import static com.galtator.core.TestFiles.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.galtator.core.utils.SensorManagerUtil;
import com.galtator.core.utils.SensorUtil;
import com.galtator.core.utils.VibratorManagerUtil;
import com.galtator.evralin.ResultParcel;
import com.galtator.model.VMOSInfo;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.engine.EngineEventDispatcher;
import config.VmConfigStore;
import log.Logger;
import romex.RomexBridge;
import storage.PathUtil;
import vmhost.GuestRom;
import vmhost.NativeHost;

/**
 * The VM jobs as the app calls them through EngineFacade: the VM server provider and the engine
 * service of each VM from the manifest, the native engine's and the guest's stand-ins (vmhost).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineFacadeTest {
    private Application app;
    private EngineFacade facade;
    /** Each event the app's listener gets: {vmId, event, module, status}. */
    private final List<int[]> events = new CopyOnWriteArrayList<>();
    private final List<Integer> booted = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test is a new app process: no provider connection, client or engine callback yet.
        ProviderClientManager.instance = null;
        EngineEventDispatcher.engineService = null;
        app = RuntimeEnvironment.getApplication();
        // Android tells a client of a lost service only when the service's process ends, not when
        // the client unbinds it.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        EngineFacade.setDataDirectory(new File("/usr/bin/7z"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        EngineFacade.initialize(app, new Logger.Settings2(false), null);
        facade = EngineFacade.getInstance();
        facade.addCallback((vmId, event, module, data) -> events.add(new int[]{vmId, event, module, data.getInt("status")}));
    }

    @After
    public void tearDown() throws Exception {
        for (int vmId : booted) {
            stop(vmId);
        }
    }

    /** A new VM as CreateEngineClientManager makes it: the next free place, and its client. */
    private VmClient newVm() {
        VmClient client = facade.getClientByPid(facade.getVmCount());
        ShadowLooper.idleMainLooper();
        return client;
    }

    private VmClient installedVm() throws Exception {
        VmClient client = newVm();
        assertTrue(client.installAppResult(rom(app.getCacheDir()), null).isSucceed());
        return client;
    }

    private VmClient bootedVm() throws Exception {
        VmClient client = installedVm();
        assertTrue(waiting(client::startVm));
        booted.add(client.getId());
        return client;
    }

    /**
     * A VM of an Android 9 ROM that can take the host's accelerometer, started as VMosDetailActivity
     * starts it: with the option that its settings dialog saved.
     */
    private int vmStartedWith(String option) throws Exception {
        VmClient client = newVm();
        int vmId = client.getId();
        String rom = zip(app.getCacheDir(), "rom9.zip", "guestOSInfo", "{\"androidVersion\":\"ANDROID_9_0\",\"romVersion\":1,"
                + "\"supportAbis\":\"arm\",\"supportAccelerationSensorPenetrate\":true}", "init", "#!/system/bin/sh\n").getAbsolutePath();
        assertTrue(client.installAppResult(rom, null).isSucceed());
        VmConfigStore.saveConfig(vmId, new JSONObject().put(option, true));
        assertTrue(waiting(() -> client.startVmResultWithConfig(VmConfigStore.getVmConfig(vmId))).isSucceed());
        booted.add(vmId);
        return vmId;
    }

    /** Stops the VM as the app does, off the main thread. */
    private void stop(int vmId) throws Exception {
        waiting(() -> {
            facade.stopVm(vmId);
            return null;
        });
    }

    /** Lets the engine's events reach the VM server (its records) and the app's listeners. */
    private List<int[]> events() {
        shadowOf(EngineEventDispatcher.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return events;
    }

    @Test
    public void listsTheVmsItCreated() {
        assertEquals(0, facade.getVmCount());
        int first = newVm().getId();
        int second = newVm().getId();

        assertEquals(2, facade.getVmCount());
        List<VMOSInfo> vms = facade.queryAllVms(new String[]{"rom_info"});
        assertEquals(List.of(first, second), List.of(vms.get(0).getVmId(), vms.get(1).getVmId()));
        VMOSInfo info = facade.queryVmInfo(second, new String[]{"rom_info"});
        assertEquals(second, info.getVmId());
        assertEquals(vms.get(1).getUuid(), info.getUuid());
    }

    @Test
    public void createsAVmFromARomArchiveAndBootsIt() throws Exception {
        VmClient client = newVm();
        int vmId = client.getId();
        assertEquals(1, facade.getStatus(vmId));

        List<Integer> progress = new ArrayList<>();
        assertTrue(client.installAppResult(rom(app.getCacheDir()), (step, name) -> progress.add(step)).isSucceed());
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isEmpty());
        assertEquals(7, facade.getStatus(vmId));
        assertNotNull(facade.queryVmInfo(vmId, new String[]{"rom_info"}).getRomInfo());

        assertTrue(waiting(client::startVm));
        booted.add(vmId);
        events();
        assertEquals(5, facade.getStatus(vmId));
        assertEquals(5, facade.getVmStateInfo(vmId).getStatus());
        assertTrue(facade.getVmStateInfo(vmId).getBootTimestamp() > 0);
    }

    @Test
    public void stopsAVmAndItsListenersSeeEachStatusInTurn() throws Exception {
        int vmId = bootedVm().getId();

        stop(vmId);
        assertEquals(7, facade.getStatus(vmId));
        assertNull(facade.getVmClient(vmId));
        List<Integer> statuses = new ArrayList<>();
        List<Integer> others = new ArrayList<>();
        for (int[] e : events()) {
            if (e[0] == vmId && e[2] == 2002) {
                (e[1] == 1100 ? statuses : others).add(e[1] == 1100 ? e[3] : e[1]);
            }
        }
        assertEquals(List.of(2, 7, 4, 5, 6, 7), statuses);
        assertTrue(others.containsAll(List.of(1001, 1002)));
    }

    @Test
    public void deletesAVmWithItsRecordsAndFiles() throws Exception {
        int kept = installedVm().getId();
        int vmId = installedVm().getId();
        File vmDir = PathUtil.getVmDir(vmId);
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
    public void installsAnApkIntoARunningVmOnly() throws Exception {
        VmClient client = bootedVm();
        int vmId = client.getId();
        File apk = new File(app.getApplicationInfo().sourceDir);

        assertTrue(waiting(() -> facade.installApkFromFile(vmId, apk, null)));
        assertTrue(waiting(client::listEntries).contains(app.getPackageName()));
        stop(vmId);
        assertFalse(waiting(() -> facade.installApkFromFile(vmId, apk, null)));
    }

    @Test
    public void importsAFileIntoARunningVm() throws Exception {
        VmClient client = bootedVm();
        File source = new File(app.getCacheDir(), "notes.txt");
        Files.write(source.toPath(), "hello".getBytes());

        List<Integer> progress = new ArrayList<>();
        String target = "/sdcard/VMOSFileTransferStation/notes.txt";
        assertTrue(waiting(() -> client.pushFileWithProgress(source.getAbsolutePath(), target, (percent, done, total) -> progress.add(percent))));
        ShadowLooper.idleMainLooper();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("hello", new String(Files.readAllBytes(new File(PathUtil.getVmDir(client.getId()), target).toPath())));
    }

    @Test
    public void theHostsSensorValuesReachTheVmStartedWithTheSensorOption() throws Exception {
        vmStartedWith("enableAccelerationSensorPenetrate");
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // The VM's native side asks for its accelerometer (index 0) and turns it on.
        assertTrue(SensorUtil.CheckSensorsSupport(0));
        SensorUtil.EnableSensors(0);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 1.5f, 9.8f}).build());
        shadowOf(SensorManagerUtil.getInstance().handler.getLooper()).idle();
        assertArrayEquals(new float[]{0.5f, 1.5f, 9.8f}, NativeHost.sensorValues(0), 0f);
    }

    @Test
    public void theVmsCellsComeFromTheHostsTelephonyWithTheGsmOption() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(List.of(CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setPci(271).build()).build()));

        int vmId = vmStartedWith("enableGSMPenetrate");
        // Each cell's fields go under names that are hidden in this tree (blank), so the last, the PCI, stays.
        assertEquals("[{\"\":271}]", GuestRom.cells(vmId));
    }

    @Test
    public void aVibrationFromTheGuestReachesTheHostsVibrator() throws Exception {
        int vmId = bootedVm().getId();

        // The guest's agent reports it through the exchange service: an app event (15) of status 19.
        RomexBridge.getInstance().forwardResult(new ResultParcel(vmId, 15, 0, 0, 19, null, "{\"type\":1,\"duration\":300,\"amplitude\":255}", null));
        shadowOf(VibratorManagerUtil.handler.getLooper()).idle();
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
