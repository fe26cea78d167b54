/*
 * Loads a whole asset file as UTF-8 text by copying its stream into memory. For a null argument or
 * an IOException it returns an empty string, never null.
 */
package com.landenix.framework.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's assets.
 */
public class ResourceUtils {

    /**
     * @param name asset path, e.g. "book/ebook.js"
     * @return the asset's text (UTF-8), or "" when it cannot be read
     */
    public static String geFileFromAssets(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 only at end of stream; only the n bytes just read are copied, since
            // the last chunk is usually short of 8192.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("ResourceUtils", "cannot read asset " + name, e);
            return "";
        } finally {
            // Closes the stream on success and on failure; a close failure is ignored because the
            // result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
