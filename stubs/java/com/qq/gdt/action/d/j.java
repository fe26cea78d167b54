// Library code of the GDT (Tencent ads) action SDK (com.qq.gdt.action.d, shrunk names), moved from the app's tree: an MD5 hex helper.
package com.qq.gdt.action.d;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex MD5 of a string's bytes in the platform default charset, always 32 characters when
 * a result exists.
 */
public class j {

    private static final char[] a = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * A null source throws; an empty string yields null rather than the digest of zero bytes.
     */
    public static String a(String source) {
        return b(source.getBytes());
    }

    private static byte[] c(byte[] data, String algorithm) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            f.e(e.getMessage());
        }
        return null;
    }

    private static byte[] d(byte[] data) {
        return c(data, "MD5");
    }

    private static String e(byte[] data) {
        if (data == null) {
            return null;
        }

        int dataSize = data.length;
        if (dataSize <= 0) {
            return null;
        }

        // Two hex characters per byte: a 16-byte digest gives 32 characters, and byte 0xAB becomes
        // "ab".
        char[] digest = new char[dataSize << 1];
        int j = 0;
        for (int i = 0; i < dataSize; i++) {
            int bits = a[(data[i] >>> 4) & 0x0F]; // high 4 bits
            digest[j++] = (char) bits;
            bits = a[data[i] & 0x0F]; // low 4 bits
            digest[j++] = (char) bits;
        }
        return new String(digest);
    }

    private static String b(byte[] data) {
        return e(d(data));
    }
}
