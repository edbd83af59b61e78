/*
 * Keeps at most one socket server in a static field, starting it on a new thread after closing any
 * previous one.
 */
package app.socket;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import log.Logger;

public class SocketManager {
  private static LocalSocketServer instance;
  /**
   * Logs each frame's size and answers every frame with the same fixed UTF-8 bytes.
   */
  private static DataProcessor defaultProcessor = new DataProcessor() {
    @Override
    public byte[] process(byte[] data) {
        Logger.debug("SampleSocketMana data.size: "+data.length);
      return "hhhhhh".getBytes(StandardCharsets.UTF_8);
    }
  };

  /**
   * Ignores null and only logs an IOException, so callers can close several resources in a row.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static void start(Context context, int version) {
      closeQuietly(instance);
      instance = new LocalSocketServer(context, version, defaultProcessor);
      new Thread(instance).start();
  }

  public static void stop() {
    closeQuietly(instance);
    instance = null;
  }
}
