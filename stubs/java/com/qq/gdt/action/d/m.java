// Library code of the GDT (Tencent ads) action SDK (com.qq.gdt.action.d, shrunk names), moved from the app's tree: a GZIP helper.
package com.qq.gdt.action.d;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class m {

    /**
     * GZIP-compresses data. Null or empty input is returned unchanged, and a failure while writing
     * returns null.
     */
    public static byte[] a(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        byte[] b = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // finish() writes the GZIP trailer before the buffer is read; without it the bytes
            // would be incomplete.
            gzip.finish();
            b = out.toByteArray();
        } catch (Exception ex) {
            f.e(ex.getMessage());
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                out.close();
            } catch (Exception ex) {
                f.e(ex.getMessage());
            }
        }

        return b;

    }

}
