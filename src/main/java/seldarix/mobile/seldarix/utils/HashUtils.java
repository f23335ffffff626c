package seldarix.mobile.seldarix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One hex digest (MD5, lower case) under the three names the callers use: the downloader names
 * files with one and the lookups use the others, so all three give the same text.
 */
public class HashUtils {

    public static String toHexDigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(byte[] data) {
        return toHexDigest(data);
    }

    public static String getHash(byte[] data) {
        return toHexDigest(data);
    }
}
