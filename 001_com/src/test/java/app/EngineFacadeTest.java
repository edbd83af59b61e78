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
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.galtator.core.utils.SensorManagerUtil;
import com.galtator.core.utils.SensorUtil;
import com.galtator.core.utils.VibratorManagerUtil;
import com.galtator.event.VMOSEvent;
import com.galtator.google.lib_common.TestBackend;
import com.galtator.evralin.ResultParcel;
import com.galtator.model.VMOSInfo;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.engine.EngineEventDispatcher;
import app.notify.MediaSessionTracker;
import app.notify.RomNotificationListener;
import app.telnemex.TelneMex;
import async.PendingRequests;
import async.PendingResult;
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
    /** The data of the last event of each code. */
    private final Map<Integer, Bundle> data = new ConcurrentHashMap<>();
    /** An app of the project's other part, which its build puts beside this one, to install into a VM. */
    private static final File INTENT_APK = new File("../002_intent/target/resources.ap_");
    private static final String INTENT_APP = "com.galtator.google.intent";
    private final List<Integer> booted = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test is a new app process: no provider connection, client or engine callback yet.
        ProviderClientManager.instance = null;
        EngineEventDispatcher.engineService = null;
        // and a new guest process: no media session listener yet
        MediaSessionTracker.sessionListener = null;
        app = RuntimeEnvironment.getApplication();
        // Android tells a client of a lost service only when the service's process ends, not when
        // the client unbinds it.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        EngineFacade.setDataDirectory(new File("/usr/bin/7z"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        EngineFacade.initialize(app, new Logger.Settings(false), null);
        facade = EngineFacade.getInstance();
        facade.addCallback((vmId, event, module, bundle) -> {
            events.add(new int[]{vmId, event, module, bundle.getInt("status")});
            data.put(event, bundle);
        });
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
    private int vmStartedWith(String... options) throws Exception {
        VmClient client = newVm();
        int vmId = client.getId();
        String rom = zip(app.getCacheDir(), "rom9.zip", "guestOSInfo", "{\"androidVersion\":\"ANDROID_9_0\",\"romVersion\":1,"
                + "\"supportAbis\":\"arm\",\"supportAccelerationSensorPenetrate\":true}", "init", "#!/system/bin/sh\n").getAbsolutePath();
        assertTrue(client.installAppResult(rom, null).isSucceed());
        JSONObject config = new JSONObject();
        for (String option : options) {
            config.put(option, true);
        }
        VmConfigStore.saveConfig(vmId, config);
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

    /** Whether the app's listener got (within 10 s) the event for the VM with this status. */
    private boolean got(int vmId, int event, int status) {
        BooleanSupplier got = () -> events().stream().anyMatch(e -> e[0] == vmId && e[1] == event && e[3] == status);
        idleUntil(got);
        return got.getAsBoolean();
    }

    @Test
    public void installsListsAndUninstallsAnAppInARunningVmOnly() throws Exception {
        VmClient client = bootedVm();
        int vmId = client.getId();
        assertFalse(waiting(client::listEntries).contains(INTENT_APP));

        assertTrue(waiting(() -> facade.installApkFromFile(vmId, INTENT_APK, null)));
        assertTrue(got(vmId, 1018, 1));
        assertTrue(waiting(client::listEntries).contains(INTENT_APP));
        assertTrue(waiting(() -> client.isCommandOk(INTENT_APP, 0)));
        assertTrue(got(vmId, 1019, 1));
        assertFalse(waiting(client::listEntries).contains(INTENT_APP));
        stop(vmId);
        assertFalse(waiting(() -> facade.installApkFromFile(vmId, INTENT_APK, null)));
    }

    @Test
    public void aSecondVmStartedWhileTheFirstRunsRunsToo() throws Exception {
        int first = bootedVm().getId();
        int second = bootedVm().getId();
        assertEquals(5, facade.getStatus(first));
        assertEquals(5, facade.getStatus(second));
    }

    @Test
    public void importsAFileIntoARunningVmAndCopiesItOut() throws Exception {
        VmClient client = bootedVm();
        File source = new File(app.getCacheDir(), "notes.txt");
        Files.write(source.toPath(), "hello".getBytes());

        List<Integer> progress = new ArrayList<>();
        String target = "/sdcard/VMOSFileTransferStation/notes.txt";
        assertTrue(waiting(() -> client.pushFileWithProgress(source.getAbsolutePath(), target, (percent, done, total) -> progress.add(percent))));
        ShadowLooper.idleMainLooper();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File inVm = new File(PathUtil.getVmDir(client.getId()), target);
        assertEquals("hello", new String(Files.readAllBytes(inVm.toPath())));

        // Out of the VM as the kernel solution's engine copies from its guest (the engine here copies the
        // VM's files itself): the agent copies, the engine waits for its word. The copy takes the target's name.
        File out = new File(app.getCacheDir(), "out/notes-copy.txt");
        PendingResult<Boolean> copied = new PendingResult<>();
        PendingRequests.results.put(inVm.getPath() + ";" + out.getPath(), copied);
        RomexBridge.getInstance().copyInGuest(client.getId(), inVm.getPath(), out.getPath());
        assertEquals(true, waiting(() -> copied.awaitValue(10_000, false)));
        assertEquals("hello", new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void whatHappensInTheGuestReachesTheAppsListeners() throws Exception {
        int vmId = vmStartedWith("enableClipboardPenetrate", "enableNotificationPenetrate");
        TelneMex agent = (TelneMex) GuestRom.agent(vmId);

        agent.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("note", "copied in the guest"));
        // the agent reads the clipboard a moment after it changed
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        idleUntil(() -> data.containsKey(18));
        assertEquals("copied in the guest", data.get(18).getString("data"));

        // The guest's notification service tells its listener of a posted notification.
        RomNotificationListener listener = Robolectric.buildService(RomNotificationListener.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", null, 7, null, 0, 0,
                new Notification.Builder(app, "chat").setContentText("See you at 8").build(), Process.myUserHandle(), null, 0));
        idleUntil(() -> data.containsKey(VMOSEvent.TYPE_ROM_NOTIFICATION));
        assertEquals("See you at 8", data.get(VMOSEvent.TYPE_ROM_NOTIFICATION).getString("android.text"));

        // A player in the guest starts a media session and plays.
        MediaSession player = new MediaSession(app, "player");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(new MediaController(app, player.getSessionToken()));
        MediaSessionTracker.trackers.get(app.getPackageName()).callback.onPlaybackStateChanged(
                new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        idleUntil(() -> data.containsKey(VMOSEvent.TYPE_ROM_MEDIA_SESSION));
        assertEquals(app.getPackageName(), data.get(VMOSEvent.TYPE_ROM_MEDIA_SESSION).getString("package_name"));

        // The intent part's launcher, in the guest, clicks with its class name.
        agent.onStartCommand(new Intent("com.galtator.evralin.rom.CUSTOM_CLICK").putExtra("data", "com.galtator.google.intent.MainActivity"), 0, 1);
        idleUntil(() -> data.containsKey(VMOSEvent.TYPE_CUSTOM_INTENT));
        assertEquals("com.galtator.google.intent.MainActivity", data.get(VMOSEvent.TYPE_CUSTOM_INTENT).getString("data"));
    }

    /** Lets the engine's events through until the condition holds (10 s at most). */
    private void idleUntil(BooleanSupplier condition) {
        TestBackend.INSTANCE.idleUntil(() -> {
            events();
            return condition.getAsBoolean();
        });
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
