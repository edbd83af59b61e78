/*
 * Makes random identifiers from UUIDs and hex-encodes MD5 digests of strings.
 */
package app.util;

import java.security.MessageDigest;
import java.util.UUID;

public class HashUtil {
    public static String randomShortId() {
        String content = UUID.randomUUID().toString();
        String encrypt = md5(content);
        try {
            // Keeps characters 8 through 23 of the 32-character hex digest, which gives a
            // 16-character id.
            return encrypt.substring(8, 24);
        } catch (Exception e) {
            return encrypt;
        }
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String md5(String content) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            StringBuilder hexString = new StringBuilder();
            for (byte b : instance.digest(content.getBytes())) {
                // Masking with 255 turns a signed byte into 0..255, and padding keeps two digits
                // per byte, so 0x0a becomes "0a" and not "a".
                String hexByte = Integer.toHexString(b & 255);
                if (hexByte.length() == 1) {
                    hexByte = "0" + hexByte;
                }
                hexString.append(hexByte);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // When the digest cannot be made, the input is returned unhashed.
            return content;
        }
    }
}
