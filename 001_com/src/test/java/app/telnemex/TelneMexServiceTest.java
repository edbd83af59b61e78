package app.telnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcel;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.engine.EngineSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.engine2.EngineRequest;
import app.evralin.EngineConstants;
import app.notify.RomNotificationListener;
import app.transfer.TransferTask;

/**
 * The guest agent on its own, with the engine's end of its socket played by the test: a loopback
 * server at the port that the guest property names.
 */
@RunWith(RobolectricTestRunner.class)
public class TelneMexServiceTest {
    private ServerSocket server;
    private Socket engineEnd;
    private ServiceController<TelneMexService> agent;

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10_000);
        ShadowSystemProperties.override(EngineConstants.EX_ENGINE_KRN_PORT, String.valueOf(server.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception {
        agent.destroy();
        server.close();
    }

    /** The agent's service, created as its VM's ROM starts it, connected to the engine's end. */
    private void startAgent(Intent intent) throws Exception {
        agent = Robolectric.buildService(TelneMexService.class, intent).create();
        engineEnd = server.accept();
        engineEnd.setSoTimeout(10_000);
    }

    /** One frame as EngineSession reads it: its 4-byte big-endian length, then a marshalled Parcel. */
    private Parcel readFrame() throws Exception {
        DataInputStream in = new DataInputStream(engineEnd.getInputStream());
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(body, 0, body.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void customClickOfTheIntentAppGoesToTheEngineAsCommand42WithTheClassName() throws Exception {
        // as 002_intent's MainActivity sends it
        Intent click = new Intent("com.galtator.evralin.rom.CUSTOM_CLICK")
                .putExtra("data", "com.galtator.google.intent.MainActivity");
        startAgent(click);

        Parcel sign = readFrame();
        assertEquals(0, sign.readInt());
        assertEquals(9, sign.readInt());
        assertNotNull(sign.readString());
        assertEquals(1, sign.readInt());

        agent.startCommand(0, 1);
        Parcel custom = readFrame();
        assertEquals(0, custom.readInt());
        assertEquals(42, custom.readInt());
        assertNotNull(custom.readString());
        custom.readInt();
        ArgsParcel args = custom.readParcelable(ArgsParcel.class.getClassLoader());
        assertEquals("com.galtator.google.intent.MainActivity", args.desc);
    }

    @Test
    public void aPostedNotificationOfTheRomGoesToTheEngineAsJson() throws Exception {
        ShadowSystemProperties.override("persist.noti.enable", "1");
        startAgent(null);
        readFrame();
        RomNotificationListener listener = Robolectric.buildService(RomNotificationListener.class).create().get();
        Notification notification = new Notification.Builder(listener, "chat")
                .setContentTitle("Ann").setContentText("See you at 8").build();
        listener.onNotificationPosted(new StatusBarNotification(listener.getPackageName(), null, 7, null, 0, 0,
                notification, Process.myUserHandle(), null, 0));

        Parcel posted = readFrame();
        assertEquals(0, posted.readInt());
        assertEquals(20, posted.readInt());
        posted.readString();
        posted.readInt();
        ArgsParcel args = posted.readParcelable(ArgsParcel.class.getClassLoader());
        assertEquals(1, args.num);
        JSONObject json = new JSONObject(args.desc);
        assertEquals(listener.getPackageName(), json.getString("package_name"));
        assertEquals("See you at 8", json.getString("android.text"));
        assertEquals("posted", json.getString("action_type"));
    }

    @Test
    public void theEngineSessionMatchesTheAgentsAnswerToItsRequest() throws Exception {
        startAgent(null);
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
        HandlerThread engineThread = new HandlerThread("engine");
        engineThread.start();
        Handler handler = new Handler(engineThread.getLooper(), msg -> received.add(Message.obtain(msg)));
        EngineSession session = new EngineSession(null, engineEnd, "test", handler, 1);

        assertEquals(6007, received.poll(10, TimeUnit.SECONDS).what);
        EngineRequest displayInfo = new EngineRequest(38, new ArgsParcel(0, null));
        session.enqueue(displayInfo);
        Message answer = received.poll(10, TimeUnit.SECONDS);
        assertEquals(6021, answer.what);
        TransferTask task = (TransferTask) answer.obj;
        assertEquals(displayInfo.name, task.serial);
        assertEquals(0, task.error);
        assertTrue(String.valueOf(task.data), ((String) task.data).matches("dw=\\d+\\|dh=\\d+\\|dr=\\d\\|wr=\\d"));
        engineThread.quit();
    }
}
