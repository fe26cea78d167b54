/*
 * Checks the app's EventBus with two receivers that record what their onEventMainThread method is
 * given: one takes EventAction, the other String. Events are posted from a short background thread
 * that is joined, and the main looper is then idled by hand, so the test can see delivery wait for
 * the main thread. Both receivers are unregistered after each test because the bus is the shared
 * default instance.
 */
package com.landenix.framework.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /** Like the app's screens: one onEventMainThread(EventAction), noting the thread it ran on. */
    public static class ActionReceiver {
        final List<EventAction> got = new ArrayList<>();
        /**
         * Starts true and is ANDed on every call, so one delivery off the main thread leaves it
         * false.
         */
        boolean onMain = true;

        public void onEventMainThread(EventAction event) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            got.add(event);
        }
    }

    public static class TextReceiver {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(String event) {
            got.add(event);
        }
    }

    private final EventBus bus = EventBus.getDefault();
    private final ActionReceiver actions = new ActionReceiver();
    private final TextReceiver texts = new TextReceiver();

    @After
    public void tearDown() {
        bus.unregister(actions);
        bus.unregister(texts);
    }

    private void postFromBackground(Object event) throws InterruptedException {
        Thread t = new Thread(() -> bus.post(event));
        t.start();
        t.join();
    }

    @Test
    public void backgroundPostReachesMatchingReceiverOnMainThreadOnly() throws Exception {
        bus.register(actions);
        bus.register(texts);
        EventAction login = new EventAction("com.ixrevo.android.login_success", null);

        // The post has returned, yet nothing may arrive until the main looper runs its queue.
        postFromBackground(login);
        assertTrue("delivered before the main looper ran", actions.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, actions.got.size());
        assertSame(login, actions.got.get(0));
        assertTrue(actions.onMain);
        assertTrue(texts.got.isEmpty());
    }

    @Test
    public void unregisteredReceiverGetsNothingEvenIfAlreadyQueued() throws Exception {
        bus.register(actions);
        postFromBackground(new EventAction("queued", null));
        // The event is already queued for the main thread, and unregistering before the looper
        // runs must still drop it.
        bus.unregister(actions);
        bus.post(new EventAction("after", null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(actions.got.isEmpty());
    }
}
