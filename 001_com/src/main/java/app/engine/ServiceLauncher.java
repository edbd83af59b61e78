/*
 * Starts hardware-service components for an engine in answer to requests on a local socket.
 * startSocketServer binds a LocalServerSocket named ManagerService on a background thread. For
 * each connection it reads a pid and starts service classes from HWServiceFactory through
 * startServiceOf, which delegates to startHwService. startHwService puts the pid, data and ROM
 * paths into Intent extras and starts the service, as a foreground service from Android O on.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;

import com.galtator.core.hwservice.HWServiceFactory;
import com.galtator.model.AndroidVersion;

import java.io.DataInputStream;
import java.io.IOException;

public class ServiceLauncher {

    public static String serviceTag = "SHENG";

    public static <T> void startHwService(Context context, Class<T> serviceClass, int pid, String dataDir, String romRootDir, boolean flag, AndroidVersion androidVersion) {
        Intent intent = new Intent(context, serviceClass);
        // engineType is 5 by default. ANDROID_7_1 uses 7 and is the only case that also passes pid
        // and flag.
        int engineType = 5;
        switch (androidVersion) {
            case ANDROID_7_1:
                intent.putExtra("", pid);
                intent.putExtra("", flag);
                engineType = 7;
                break;
            default:
                break;
        }
        intent.putExtra("name", "");
        intent.putExtra("engine", engineType);
        intent.putExtra("dataDir", dataDir);
        intent.putExtra("romRootDir", romRootDir);

        // From API 26 background apps cannot use startService, so startForegroundService is used,
        // and the started service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
    }

    public static void startSocketServer(final Context context, final String dataDir, final String romRootDir, final boolean flag, final AndroidVersion androidVersion) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LocalServerSocket serverSocket = null;
                try {
                    boolean error = true;
                    // Retries with no pause until the name can be bound. On failure serverSocket
                    // is still null, and the resulting NullPointerException is swallowed.
                    while (error) {
                        try {
                            serverSocket = new LocalServerSocket("ManagerService");
                            error = false;
                        } catch (IOException e) {
                            try {
                                serverSocket.close();
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                    // Counts connections whose pid was read. The first starts classes 1 to 4; each
                    // later connection n starts class n+3, so the second starts 5 and the third
                    // starts 6.
                    int serviceType = 1;
                    while (true) {
                        LocalSocket clientSocket = serverSocket.accept();
                        try {
                            // The client must send a 4-byte big-endian int as DataInputStream
                            // expects. If reading throws, serviceType is not advanced.
                            int pid = new DataInputStream(clientSocket.getInputStream()).readInt();
                            if (serviceType == 1) {
                                int i = 0;
                                while (i < 4) {
                                    ServiceLauncher.startServiceOf(context, HWServiceFactory.getServiceClass(i + 1), pid, dataDir, romRootDir, flag, androidVersion);
                                    i++;
                                }
                            } else {
                                ServiceLauncher.startServiceOf(context, HWServiceFactory.getServiceClass(serviceType + 3), pid, dataDir, romRootDir, flag, androidVersion);
                            }
                            serviceType++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.setName("HWService");
        thread.start();
    }

    /**
     * Takes a raw Class so the value from HWServiceFactory.getServiceClass can be passed straight
     * through to the generic startHwService.
     */
    public static void startServiceOf(Context context, Class serviceClass, int pid, String dataDir, String romRootDir, boolean flag, AndroidVersion androidVersion) {
        startHwService(context, serviceClass, pid, dataDir, romRootDir, flag, androidVersion);
    }
}
