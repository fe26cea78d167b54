/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, + and /, with '=' padding) into bytes and returns
 * null for malformed input. A static block fills a 128-entry reverse table, holding -1 for
 * characters outside the alphabet, and a 64-entry forward table. decode first strips spaces, tabs
 * and line breaks and requires a multiple of four characters. It then turns each full quadruple
 * into three bytes and treats the last quadruple separately to handle padding.
 */
package app.util.codec;

public final class Base642 {
    /**
     * Indexed by character code; each entry holds the character's 6-bit value, or -1.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];
    private static char PAD = '=';
    static {
        int i;
        int j;

        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        /* encode table */
        for (i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        for (i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);

        for (i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';

    }
    public static byte[] decode(String s) {
        // Null input gives null; an empty or all-whitespace string gives an empty array.
        if (s == null)
            return null;

        char[] ary = s.toCharArray();
        int length = stripWhitespace(ary);

        // For example, "QUJD\n" strips to 4 characters and passes, but 5 characters would fail.
        if (length % 4 != 0) {
            return null;
        }

        int numberQuadruple = (length / 4);

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[];
        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;

        // 三个字节! 去最后一位补位的字符
        decodedData = new byte[numberQuadruple * 3];

        // Stops one quadruple short, so the last one, which may carry padding, is decoded below.
        for (; i < numberQuadruple - 1; i++) {
            // 字符串按四个字符为一单位转换为一个byte数组
            d1 = ary[dataIndex++];
            if (!isValidBase64Char(d1))
                return null;
            d2 = ary[dataIndex++];
            if (!isValidBase64Char(d2))
                return null;
            d3 = ary[dataIndex++];
            if (!isValidBase64Char(d3))
                return null;
            d4 = ary[dataIndex++];
            if (!isValidBase64Char(d4))
                return null;

            // 按字案表转换字符
            byte b1 = DECODE_TABLE[d1];
            byte b2 = DECODE_TABLE[d2];
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];

            // Packs four 6-bit values into three bytes. For example, 'T','W','F','u' are 19, 22,
            // 5, 46, which become 77, 97, 110.
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        // d3 and d4 are not checked yet because they may be '=' padding.
        d1 = ary[dataIndex++];
        if (!isValidBase64Char(d1))
            return null;
        d2 = ary[dataIndex++];
        if (!isValidBase64Char(d2))
            return null;
        d3 = ary[dataIndex++];
        d4 = ary[dataIndex++];

        byte b1 = DECODE_TABLE[d1];
        byte b2 = DECODE_TABLE[d2];

        // 如果最后两个字符都是有效字符，则可进行操作
        if (isValidBase64Char(d3) && isValidBase64Char(d4)) {
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];

            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
            return decodedData;
        } else {
            // 最后两个字符都是等号
            if (isPadding(d3) && isPadding(d4)) {
                // With two pads only one byte remains, so the second character's low four bits
                // must be zero. For example, "TQ==" decodes to the single byte 77.
                if ((b2 & 0xf) != 0)
                    return null;

                // Here i equals numberQuadruple - 1, so i*3 counts the bytes from the full
                // quadruples.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, encodedIndex);

                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (isValidBase64Char(d3) && isPadding(d4)) {
                byte b3 = DECODE_TABLE[d3];
                // With one pad the third character's low two bits must be zero. For example,
                // "TWE=" decodes to 77, 97.
                if ((b3 & 0x3) != 0)
                    return null;
                // 构建字符的byte数组
                byte[] tmp = new byte[i * 3 + 2];
                // 将之前的字符拷贝进来
                System.arraycopy(decodedData, 0, tmp, 0, encodedIndex);
                // 在后再加两位
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
                // 返回这个构建的数组
                return tmp;
            }
        }

        // Reached when the last quadruple mixes padding and data in the wrong order, such as
        // "AB=C", or holds a character outside the alphabet.
        return null;

    }

    private static boolean isValidBase64Char(char c) {
        // Characters at or above 128 are rejected before they can index past the table.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    private static boolean isPadding(char c) {
        return c == PAD;
    }
    /**
     * 字符串去除干扰字符
     *
     * @param data
     *            char[]
     * @return 有效字符数
     */
    private static int stripWhitespace(char[] data) {

        if (data == null) {
            return 0;
        }
        int size = data.length;
        int newSize = 0;

        // Compacts the array in place; characters past the returned count are leftovers that
        // decode ignores.
        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }
}
