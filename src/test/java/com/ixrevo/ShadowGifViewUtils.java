package com.ixrevo;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host: the GIF decoder of android-gif-drawable is a native library that this JVM has not; a
 * GifImageView given a resource shows it as a plain ImageView does (the decoder declines it). Every test has it
 * (src/test/resources/robolectric.properties: shadows, instrumentedPackages).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean source, int resId) {
        return false;
    }
}
