/*
 * Computes an MD5 digest of a file's contents by streaming it in 4 KB chunks, and returns the
 * 16-byte result either as raw bytes or as a Base64 string built with commons-codec. fileMd5Base64
 * simply chains fileMd5 and toBase64.
 */
package com.ixrevo.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * 摘要计算工具
 */
public class FileDigestUtil {

    /**
     * 计算文件的MD5哈希值并返回Base64值
     * @param filePath 文件路径
     * @throws IOException
     */
    public static String fileMd5Base64(String filePath) throws IOException {
        return toBase64(fileMd5(filePath));
    }

    /**
     * 计算文件的MD5哈希值
     * @param filePath 文件路径
     * @return 文件MD5
     * @throws IOException
     */
    public static byte[] fileMd5(String filePath) throws IOException {
        // A missing file or read error surfaces as IOException. The missing-algorithm case becomes
        // an unchecked RuntimeException, so callers only have to handle IOException.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024 * 4];
            File file = new File(filePath);
            // The finally block closes this stream whether the loop ends normally or a read
            // throws.
            InputStream inputStream = new FileInputStream(file);
            try {
                while (true) {
                    int count = inputStream.read(buffer);
                    // read returns -1 only at end of stream. A short last chunk, for example 100
                    // bytes of a 4196-byte file, is hashed up to count, so stale bytes left in the
                    // buffer from the previous fill are excluded.
                    if (count != -1) {
                        messageDigest.update(buffer, 0, count);
                    } else {
                        break;
                    }
                }
            } finally {
                inputStream.close();
            }
            return messageDigest.digest();
        } catch(NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found.");
        }
    }

    /**
     * 将字节数组转成Base64字符串
     */
    public static String toBase64(byte[] bytes) {
        // The 16 MD5 bytes encode to a 24-character Base64 string ending in "==".
        return new String(Base64.encodeBase64(bytes));
    }
}
