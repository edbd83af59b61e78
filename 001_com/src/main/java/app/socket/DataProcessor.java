/*
 * Turns one received frame into a reply; a null result sends nothing.
 */
package app.socket;

public interface DataProcessor {
  byte[] process(byte[] data);
}
