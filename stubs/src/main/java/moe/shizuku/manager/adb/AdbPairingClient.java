// Stand-in for Shizuku's AdbPairingClient (not served by any registry here). Wireless-debugging pairing
// (TLS and SPAKE2 with the device's adbd) belongs to a device host that is not here: start() connects to
// the pairing port, failing as the real client would when nothing listens there, and otherwise fails
// with a plain exception.
package moe.shizuku.manager.adb;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class AdbPairingClient {

    private final String host;
    private final int port;

    /** key: the ADB key that pairing would send to adbd. */
    public AdbPairingClient(String host, int port, String pairCode, Object key) {
        this.host = host;
        this.port = port;
    }

    public boolean start() throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 5000);
        }
        throw new IOException("wireless-debugging pairing with " + host + ":" + port + " needs the device's adbd");
    }
}
