/*
 * Formats bytes as uppercase hex, two digits per byte, unseparated.
 */
package app.io.util;

public class HexUtils {
    public static String toHexByte(byte b) {
        // Masking maps negatives to 0..255, so byte -1 gives 255, "FF"; padding turns 10's "A"
        // into "0A".
        int value = b & 0xff;
        String hex = Integer.toHexString(value).toUpperCase();
        while (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder retStr = new StringBuilder();
        for (byte by : bytes) {
            retStr.append(toHexByte(by));
        }
        return retStr.toString();
    }
}
