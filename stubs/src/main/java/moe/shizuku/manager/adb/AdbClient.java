// Stand-in for Shizuku's AdbClient (not served by any registry here). A shell over wireless debugging (ADB
// over TLS, authorised by the paired key) belongs to the device's adbd, a device host that is not here:
// connect() reaches the port, failing as the real client would when nothing listens there, and otherwise
// fails with a plain exception, so no command runs.
package moe.shizuku.manager.adb;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.Consumer;

public class AdbClient implements Closeable {

    private final String host;
    private final int port;

    /** key: the paired ADB key that adbd would accept. */
    public AdbClient(String host, int port, Object key) {
        this.host = host;
        this.port = port;
    }

    public void connect() throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 5000);
        }
        throw new IOException("a wireless-debugging shell on " + host + ":" + port + " needs the device's adbd");
    }

    /** listener: receives the command's output as it arrives. */
    public void shellCommand(String command, Consumer<byte[]> listener) throws IOException {
        throw new IOException("not connected");
    }

    @Override
    public void close() {
        // connect() keeps no connection open.
    }
}
