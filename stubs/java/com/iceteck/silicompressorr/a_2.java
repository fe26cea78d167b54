// Stand-in for SiliCompressor (com.iceteck.silicompressorr), under the names the app calls: d(context) gives the
// compressor, c(listener) sets the progress listener, a(src, dstDir) compresses a video. Plain stand-in: no video
// codec is served here, so a() always fails with the checked exception the caller catches, and the caller keeps
// the item uncompressed.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.iceteck.silicompressorr.videocompression.MediaController;

import java.net.URISyntaxException;

public class a_2 {

    private static volatile a_2 instance;

    private final Context context;
    private MediaController.b_2 progressListener;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 d(Context context) {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void c(MediaController.b_2 listener) {
        this.progressListener = listener;
    }

    /** Compresses the video at srcPath into dstDir and gives the new file's path; always fails here. */
    public String a(String srcPath, String dstDir) throws URISyntaxException, PackageManager.NameNotFoundException {
        throw new URISyntaxException(String.valueOf(srcPath), "video compression is not available");
    }
}
