/*
 * Holds one message's bytes, passed unchanged between server, processor and sender.
 */
package app.socket;

public class DataFrame {
  public byte[] data;

  public DataFrame(byte[] bytes) {
    data = bytes;
  }
}
