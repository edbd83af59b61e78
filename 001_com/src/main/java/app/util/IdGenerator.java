/*
 * Builds random identifiers: decimal digit strings, dash-free UUIDs, and lowercase MD5 hex digests
 * of fresh random UUIDs, which the short-id methods cut at fixed offsets.
 */
package app.util;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

public class IdGenerator {

    /**
     * Generates a random string of given length made only of digits [0-9].
     * 
     * @param length
     *            length to generate for
     * @return random string
     */
    public static String randomDigits(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        // A length of zero or less yields an empty string; leading zeros are kept, so the result
        // is text, not a number.
        for (int i = 0; i < length; i++)
            builder.append(random.nextInt(10));
        return builder.toString();
    }

    public static String randomHash() {
        String text = UUID.randomUUID().toString();
        return md5Hex(text);
    }

    public static String shortId16() {
        String text = randomHash();
        try {
            // The hex digest has 32 characters, so indices 8 to 24 give 16 characters and 12 to 20
            // in shortId8 give 8.
            text = text.substring(8, 24);
        } catch (Exception e) {
        }
        return text;
    }

    public static String shortId8() {
        String text = randomHash();
        try {
            text = text.substring(12, 20);
        } catch (Exception e) {
        }
        return text;
    }

    public static String substringOfId(int startIndex, int endIndex) {
        String text = randomHash();
        try {
            // Indices outside the digest, or a start after the end, throw; the exception is
            // swallowed and the whole digest is returned.
            text = text.substring(startIndex, endIndex);
        } catch (Exception e) {
        }
        return text;
    }

    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes the byte unsigned, and a single-digit result is padded, so 0x0A
                // becomes "0a" and each byte always gives two characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1)
                    sb.append("0");
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception ex) { ex.printStackTrace(); }
        // If the digest cannot be computed, the input text comes back unchanged.
        return text;
    }
}
