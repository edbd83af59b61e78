// Stand-in for Shizuku's AdbKeyException (not served by any registry here): the ADB key can't be made or read.
package moe.shizuku.manager.adb;

public class AdbKeyException extends Exception {

    public AdbKeyException(Throwable cause) {
        super(cause);
    }
}
