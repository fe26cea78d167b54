// Stand-in for SiliCompressor (com.iceteck.silicompressorr) MediaController: only its progress callback type,
// under the name the app implements.
package com.iceteck.silicompressorr.videocompression;

public class MediaController {

    private MediaController() {
    }

    /** Compression progress, in percent. */
    public interface b_2 {
        void a(float percent);
    }
}
