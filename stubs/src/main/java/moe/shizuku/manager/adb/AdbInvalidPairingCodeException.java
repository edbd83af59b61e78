// Stand-in for Shizuku's AdbInvalidPairingCodeException (not served by any registry here): adbd refused the
// pairing code.
package moe.shizuku.manager.adb;

public class AdbInvalidPairingCodeException extends Exception {
}
