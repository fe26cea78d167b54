package com.ixrevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host: a plain stand-in for the phone's broadcast delivery. A device hands a registered receiver the context it
 * was registered through (an activity, the application); Robolectric handed it the sender's plain context, from which
 * an app targeting 28+ may not start a screen. Here onReceive gets the registering context's outer one, as on a phone:
 * each activity has a context of its own (pom.xml's surefire argLine: -Drobolectric.createActivityContexts=true), so
 * that is the activity. Registering and unregistering are Robolectric's. Every test has it
 * (src/test/resources/robolectric.properties: shadows).
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiver extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver realReceiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (ShadowApplication.Wrapper registered : application.getRegisteredReceivers()) {
            if (registered.broadcastReceiver == realReceiver) {
                context = ReflectionHelpers.callInstanceMethod(registered.context, "getOuterContext");
            }
        }
        super.onReceive(context, intent, abort);
    }
}
