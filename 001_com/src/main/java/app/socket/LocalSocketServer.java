/*
 * Serves a Unix socket in the filesystem namespace under the app's data directory and passes each
 * frame a client sends to a processor, writing any reply back. run binds the fixed path, links a
 * versioned path to it and accepts clients in a loop, so it needs its own thread. Frames reach
 * messageCallback on a private handler thread; close stops that thread and the sockets.
 */
package app.socket;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.system.ErrnoException;
import android.system.Os;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import log.Logger;

public class LocalSocketServer implements Runnable, Closeable {
  private int version;
  private LocalServerSocket serverSocket = null;
  private DataProcessor processor;
  private HandlerThread handlerThread;
  private Handler handler;
  private SocketConnection connection;
  private boolean closed;
  private String socketName = "SampleSocket_1";
  private LocalSocket clientSocket;
  private String dataDir;


  /**
   * Runs on the handler thread one frame at a time; the reply goes to whichever connection is
   * current when it is sent, not necessarily the one that delivered the frame.
   */
  private Handler.Callback messageCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(@NonNull Message msg) {
      byte[] buffer = (byte[]) msg.obj;
      if (processor != null) {
        byte[] result = processor.process(buffer);
        if (result != null) {
          sendFrame(new DataFrame(result));
        }
      }
      return true;
    }
  };

  public LocalSocketServer(Context ctx, int version, DataProcessor processor) {
    this.processor = processor;
    this.version = version;
    dataDir = ctx.getApplicationContext().getApplicationInfo().dataDir;


    // The handler thread starts here, before run is called, so each instance must be closed to
    // quit its looper.
    handlerThread = new HandlerThread("sample_handler_data");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper(), messageCallback);
  }



  public static String formatSlot(int version) {

    // Two lowercase hex digits, widened as needed: version 3 gives ot03, 255 gives otff, 256 gives
    // ot100.
    return String.format("ot%02x", version);
  }

  public void updateVersion(int newVersion) {
    this.version = newVersion;

    // Links the unchanged fixed socket path to the new version's path; the socket itself is not
    // rebound.
    String oldPath = getSocketPath();
    String newPath = getVersionedPath();
    createSymlink(oldPath, newPath);
  }



  // Falls back to the shell "ln -s" when Os.symlink fails.
  public final boolean createSymlink(String oldFilePath, String newLinkPath) {
    File file = new File(newLinkPath);
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }

    try {
      Os.symlink(oldFilePath, newLinkPath);
      return true;
    } catch (ErrnoException e) {
      e.printStackTrace();
    }

    try {
      String cmd = "ln -s " + oldFilePath + " " + newLinkPath;
      // Counts as success only when the shell command exits with status 0.
      return Runtime.getRuntime().exec(cmd).waitFor() == 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  @Override
  public void close() throws IOException {

    closed = true;

    // Pending frames are dropped before the looper quits, so none is processed once close begins.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (handlerThread != null) {
      handlerThread.getLooper().quitSafely();
    }

    SocketManager.closeQuietly(connection);
    if (serverSocket != null) {
      serverSocket.close();
    }
    // Closing the server socket leaves the descriptor it was given open.
    SocketManager.closeQuietly(clientSocket);
    clientSocket = null;
    serverSocket = null;
    connection = null;
    handlerThread = null;
    handler = null;
  }

  public final String getVersionedPath() {
    String slot = formatSlot(version);
    // For version 3: dataDir/osimg/r/ot03/dev/socket/socket/SampleSocket_1.
    return dataDir + "/osimg/r/" + slot+"/dev/socket/socket/" + socketName;

  }

  public final String getSocketPath() {
    return dataDir + "/osimg/socket/" + socketName;

  }

  public void sendFrame(DataFrame data) {
    SocketConnection conn = connection;
    if (conn != null) {
      conn.send(data);
    }
  }

  @Override
  public void run() {
    try {
      clientSocket = new LocalSocket(LocalSocket.SOCKET_STREAM);

      // Removes a socket file left by an earlier run, so the bind does not fail.
      File socketFile = new File(getSocketPath());
      socketFile.getParentFile().mkdirs();
      socketFile.delete();
      try {
        clientSocket.bind(
                new LocalSocketAddress(getSocketPath(), LocalSocketAddress.Namespace.FILESYSTEM));
      } catch (IOException e) {
        clientSocket.close();
        throw e;
      }
      // The guest reaches the socket through its versioned path, a link to the fixed one.
      createSymlink(getSocketPath(), getVersionedPath());
      // The server socket takes over the already bound descriptor instead of binding by name
      // itself.
      serverSocket = new LocalServerSocket(clientSocket.getFileDescriptor());
      while (!closed) {
        LocalSocket socket = serverSocket.accept();
        Logger.debug("socket connect success");
        // Only one client is served: each newly accepted socket closes the previous connection and
        // its threads.
        SocketManager.closeQuietly(connection);
        connection = new SocketConnection(socket, handler, true);
      }
    } catch (IOException e)	 {
      // Any IOException, from bind or accept, ends the accept loop and this thread.
      e.printStackTrace();
    }
  }
}
