package com.ixrevo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test host: a web view lies where its layout puts it. Robolectric's WebView hands its frame to a stand-in engine that
 * keeps none, so every web view stayed 0x0 and a capture of the page (its drawing cache) was null; here it takes its
 * frame as any view does, as on a phone. Every test has it (src/test/resources/robolectric.properties: shadows).
 */
@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {

    @RealObject
    private WebView view;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(Frame.class, view).setFrame(left, top, right, bottom);
    }

    /** View's own setFrame. */
    @ForType(View.class)
    interface Frame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
