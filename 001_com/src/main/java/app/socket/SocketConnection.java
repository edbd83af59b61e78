/*
 * Drives one accepted Unix socket with two threads: a sender that drains a queue of frames onto
 * the stream, and an optional receiver that reads length-prefixed frames and posts each to a
 * Handler as a message with what 1. send only enqueues; the bytes are written later on the sender
 * thread. close closes the socket first and then flags both workers to stop.
 */
package app.socket;

import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import log.Logger;

public class SocketConnection implements Closeable {
  private LocalSocket socket;
  private DataSender sender;
  private DataReceiver receiver;

  /**
   * The closed flag is checked only between frames, so stopping relies on a read ending or
   * failing.
   */
  public static class DataReceiver implements Runnable, Closeable {
    private boolean closed = false;

    private Handler handler;
    private LocalSocket socket;

    public DataReceiver(LocalSocket socket, Handler handler) {
      this.socket = socket;
      this.handler = handler;
    }

    // Reads a 4-byte big-endian length followed by that many bytes.
    public final byte[] readFrame(InputStream inputStream) throws IOException {
      int left = 4;
      int read = 0;
      byte[] length = new byte[4];
      do {
        // read may return fewer bytes than asked, so the loop keeps filling the remaining slots; a
        // negative count means the stream ended.
        int ret = inputStream.read(length, read, left);
        if (ret < 0) {
          Logger.debug("length read fail");
          return null;
        }
        read += ret;
        left -= ret;
      } while (left > 0);

      // Big-endian: bytes 00 00 01 2C give 300; a set top bit gives a negative int, which is
      // rejected.
      int frameLen = (length[0] & 0xFF) << 24 | (length[1] & 0xFF) << 16 |
          (length[2] & 0xFF) << 8 | (length[3] & 0xFF);
      if (frameLen < 0) {
        Logger.debug("invalid frame length");
        return null;
      }
      // The buffer grows with the bytes actually received, up to frameLen.
      byte[] buffer = new byte[Math.min(frameLen, 8192)];


      read = 0;
      while (read < frameLen) {
        // Doubles the buffer, capped at frameLen: for 20000 bytes the sizes go 8192, 16384, 20000;
        // a zero length skips the loop and returns an empty array.
        if (read == buffer.length) {
          buffer = Arrays.copyOf(buffer, (int) Math.min((long) frameLen, buffer.length * 2L));
        }
        // The request never exceeds buffer.length - read and buffer never exceeds frameLen, so
        // bytes of the next frame stay in the stream.
        int ret = inputStream.read(buffer, read, buffer.length - read);
        if (ret < 0) {
          Logger.debug("data read fail");
          return null;
        }
        read += ret;
      }
      return buffer;
    }

    @Override
    public void close() throws IOException {
      closed = true;
    }

    @Override
    public void run() {
      InputStream inputStream = null;
      try {
        inputStream = socket.getInputStream();
        while (!closed) {
          byte[] frame = readFrame(inputStream);
          // A null frame means end of stream or a bad length; the loop stops and the stream is
          // closed.
          if (frame == null) {
            break;
          }
          Message msg = handler.obtainMessage();
          msg.obj = frame;
          msg.what = 1;
          msg.sendToTarget();
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        SocketManager.closeQuietly(inputStream);
      }
    }
  }

  public static class DataSender implements Runnable, Closeable {
    /**
     * The default LinkedBlockingQueue is effectively unbounded, so put does not block callers.
     */
    private LinkedBlockingQueue<DataFrame> queue = new LinkedBlockingQueue<>();
    private byte[] header = new byte[4];
    private LocalSocket socket;
    private boolean closed = false;
    private boolean prefixed = true;

    public DataSender(LocalSocket socket, boolean prefixed) {
      this.socket = socket;
      this.prefixed = prefixed;
    }

    public void enqueue(DataFrame frame) {
      try {
        queue.put(frame);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void close() throws IOException {
      closed = true;
      // Wakes the sender thread blocked on the queue.
      enqueue(new DataFrame(new byte[0]));
    }

    @Override
    public void run() {
      OutputStream out = null;
      try {
        while (!closed) {
          try {
            out = socket.getOutputStream();

            do {
              DataFrame frame = queue.take();
              // Because close sets the flag before enqueueing its empty wake-up frame, that frame
              // is dropped rather than written.
              if (frame == null || closed) {
                break;
              }
              byte[] data = frame.data;
              if (prefixed) {
                // Length 300 is written as 00 00 01 2C, matching what readFrame expects.
                header[0] = (byte) ((data.length >> 24) & 0xFF);
                header[1] = (byte) ((data.length >> 16) & 0xFF);
                header[2] = (byte) ((data.length >> 8) & 0xFF);
                header[3] = (byte) (data.length & 0xFF);
                out.write(header);
              }
              out.write(data);
            } while (true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        SocketManager.closeQuietly(out);
      }
    }
  }

  public SocketConnection(LocalSocket socket, Handler dataHandler, boolean prefixedData) {
    this.socket = socket;
    sender = new DataSender(socket, prefixedData);
    // The sender always runs; prefixedData affects only outgoing frames, since the receiver always
    // expects a length prefix.
    new Thread(sender, "SampleDataSend").start();

    if (dataHandler != null) {
      receiver = new DataReceiver(socket, dataHandler);

      new Thread(receiver, "SampleDataReceiver").start();
    }
  }

  public void send(DataFrame frame) {
    sender.enqueue(frame);
  }

  @Override
  public void close() throws IOException {
    // The socket is closed before the workers are flagged; receiver is null when no handler was
    // given.
    SocketManager.closeQuietly(socket);
    SocketManager.closeQuietly(sender);
    SocketManager.closeQuietly(receiver);
  }
}
