package com.galtator.core;

import static com.galtator.core.TestFiles.waiting;
import static com.galtator.core.TestFiles.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;

import com.galtator.core.utils.NativeUtil;
import com.galtator.model.Result;
import com.galtator.model.VmConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.device.provider.UriBuilder;
import app.engine.EngineEventCallback;
import app.engine.EngineEventDispatcher;
import app.engine.EngineInterface;
import app.util.SevenZipUtil;
import async.PendingRequests;
import server.VmServerListener;
import server.VmServerInterface;

/**
 * A VM's engine as its service hands it out, reporting to the VM server provider: the native side
 * and the guest are the stand-ins of vmhost.
 */
@RunWith(RobolectricTestRunner.class)
public class VmEngineTest {
    private Application app;
    private VmServerInterface server;
    private final List<EngineInterface> running = new ArrayList<>();
    /** Each event the provider passes on: "event/module", with "/status" for 1100. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.attach(app);
        EngineEventDispatcher.engineService = null;
        SevenZipUtil.binaryOverride = new File("/usr/bin/7z");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        server = VmServerInterface.VmServerStub.asInterface(app.getContentResolver()
                .call(UriBuilder.buildBaseUri(app), "connectProvider", null, null).getBinder("vmos_server_binder"));
        server.registerListener("test", new VmServerListener.Stub() {
            @Override
            public void onVmEvent(int vmId, int event, int module, Bundle bundle) {
                synchronized (events) {
                    events.add(event + "/" + module + (event == 1100 ? "/" + bundle.getInt("status") : ""));
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        for (EngineInterface engine : running) {
            waiting(engine::stop);
        }
    }

    private EngineInterface engineOf(int vmId) {
        Intent intent = new Intent(app, VMOSEngineServiceFactory.getServiceClass(vmId)).putExtra("", vmId);
        return EngineInterface.Stub.asInterface(Robolectric.buildService(VMOSEngineServiceFactory.getServiceClass(vmId), intent)
                .create().get().onBind(intent));
    }

    private String rom() throws Exception {
        return TestFiles.rom(app.getCacheDir());
    }

    /** Boots the VM the way its client does: the client forks the VM's init and answers its pid. */
    private Result boot(int vmId, EngineInterface engine) throws Exception {
        EngineEventCallback client = new EngineEventCallback.EngineEventCallbackStub() {
            @Override
            public Bundle handleEvent(Bundle request) {
                Bundle reply = new Bundle();
                reply.putInt("vm_pid", NativeUtil.forkAndExecvePolicy(false, vmId, request.getString("command"), request.getBoolean("is_new_sdk")));
                return reply;
            }
        };
        Result result = waiting(() -> engine.startVm(new VmConfig.Builder().build(), client));
        if (result.isSucceed()) {
            running.add(engine);
        }
        return result;
    }

    private List<String> events() throws Exception {
        Thread.sleep(100);
        ShadowLooper.shadowMainLooper().idle();
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Test
    public void statusChangesAndTheirEvents() throws Exception {
        int vmId = server.getVmStatus(server.getVmCount());
        EngineInterface engine = engineOf(vmId);
        assertEquals(1, engine.getStatus());

        assertTrue(engine.installApp(rom(), false, null).isSucceed());
        assertEquals(7, engine.getStatus());
        assertEquals(List.of("1100/2002/2", "1000/2000", "1100/2002/7", "1000/2002"), events());

        assertTrue(boot(vmId, engine).isSucceed());
        assertEquals(5, engine.getStatus());
        assertTrue(engine.getEngineVersion() > 0);
        assertEquals(List.of("1100/2002/4", "1001/2000", "1006/2002", "1007/2002", "1100/2002/5", "1001/2002"), events().subList(4, 10));

        running.remove(engine);
        assertTrue(waiting(engine::stop));
        assertEquals(7, engine.getStatus());
        List<String> all = events();
        List<String> stopped = all.subList(all.size() - 3, all.size());
        assertTrue(stopped.contains("1002/2002"));
        assertTrue(stopped.indexOf("1100/2002/6") < stopped.indexOf("1100/2002/7"));

        assertTrue(boot(vmId, engineOf(vmId)).isSucceed());
    }

    @Test
    public void aVmThatDoesNotExist() throws Exception {
        EngineInterface engine = engineOf(99);

        assertEquals(0, engine.getStatus());
        assertEquals(10002, engine.installApp(rom(), false, null).getCode());
        assertEquals(10002, boot(99, engine).getCode());
        assertEquals(List.of("1000/2003", "1001/2003"), events());
    }

    @Test
    public void importAndBootOnlyInTurn() throws Exception {
        int vmId = server.getVmStatus(server.getVmCount());
        EngineInterface engine = engineOf(vmId);

        assertEquals(10002, boot(vmId, engine).getCode());
        assertFalse(engine.installApp(zip(app.getCacheDir(), "broken.zip", "readme", "no ROM").getAbsolutePath(), false, null).isSucceed());
        assertEquals(1, engine.getStatus());
        assertEquals(List.of("1001/2003", "1100/2002/2", "1000/2000", "1100/2002/1", "1000/2003"), events());

        assertTrue(engine.installApp(rom(), false, null).isSucceed());
        assertEquals(10002, engine.installApp(rom(), false, null).getCode());
        assertTrue(boot(vmId, engine).isSucceed());
        assertEquals(10002, boot(vmId, engine).getCode());
        assertEquals(5, engine.getStatus());
    }

    @Test
    public void aFailedInstallReportsFailure() throws Exception {
        int vmId = server.getVmStatus(server.getVmCount());
        EngineInterface engine = engineOf(vmId);
        engine.installApp(rom(), false, null);
        // an app of the project's other part, which its build puts beside this one
        String apk = new File("../002_intent/target/resources.ap_").getAbsolutePath();

        assertFalse(waiting(() -> engine.loadFile(apk, -1)).isSucceed());
        assertTrue(boot(vmId, engine).isSucceed());
        Result notAnApk = waiting(() -> engine.loadFile(rom(), -1));
        assertFalse(notAnApk.isSucceed());
        assertTrue(events().contains("1018/-1"));
        assertEquals(List.of(), waiting(() -> engine.listEntries(false, 0)));

        assertTrue(waiting(() -> engine.loadFile(apk, -1)).isSucceed());
        assertEquals(List.of("com.galtator.google.intent"), waiting(() -> engine.listEntries(false, 0)));
    }

    @Test
    public void aGuestsAnswerThatComesBeforeItsWaitIsKeptForIt() {
        PendingRequests.complete("metrics", new int[]{12, 34});

        assertTrue(PendingRequests.contains("metrics"));
        assertEquals(34, PendingRequests.<int[]>await("metrics")[1]);
        assertFalse(PendingRequests.contains("metrics"));
    }

    @Test
    public void aStartConfigKeepsItsOptionsThroughTheEnginesBinder() {
        Parcel parcel = Parcel.obtain();
        new VmConfig.Builder().setIgnoreArchCheck(true).build().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        assertTrue(VmConfig.CREATOR.createFromParcel(parcel).isIgnoreArchCheck());
        parcel.recycle();
    }
}
