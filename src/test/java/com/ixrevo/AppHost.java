package com.ixrevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.Config;

import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stub.server.AppServer;

/** Test host helpers: the stand-in server with the app pointed at it, and waiting as the app's own threads work. */
public final class AppHost {

    private static AppServer server;
    private static android.app.Application busOf;

    private AppHost() {
    }

    /** The stand-in server (one per test JVM), with the app's domain setting pointed at it. */
    public static synchronized AppServer server() throws IOException {
        if (server == null) {
            server = AppServer.start();
        }
        Config.setAppName(server.baseUrl());
        // Robolectric gives each test a new Application while statics live on: the app's client
        // singleton (which keeps the context its settings are stored in) is bound to this test's one
        try {
            java.lang.reflect.Field client = com.ixrevo.model.ApiClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the host's network: connected, with internet, as on a device online
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // ButterKnife's buttons take one click until a re-enable it posts to the main looper runs; Robolectric drops
        // that queue between tests, so a click at the end of one test would leave the next test's buttons shut
        try {
            java.lang.reflect.Field gate = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.setBoolean(null, true);
            // Robolectric destroys no test's screens, so the app's event bus would hand this test's events to the last
            // tests' screens too (an editor reloads its pages on a saved cover): a test's first call gives it a new bus
            if (busOf != RuntimeEnvironment.getApplication()) {
                busOf = RuntimeEnvironment.getApplication();
                java.lang.reflect.Field bus = com.landenix.framework.event.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
                // so is Glide: a picture whose answer was still queued when the last test ended stays in its engine,
                // and this test's load of that picture at that size would wait on it for ever
                java.lang.reflect.Method glide = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
                glide.setAccessible(true);
                glide.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** A later launch: the consent was accepted before, so the app has run its init (as SplashActivity's agree does). */
    public static void consentAccepted() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "license_show", false);
        ((ShiQiAppclication) RuntimeEnvironment.getApplication()).initApp();
    }

    /** Signs up and in with the phone and password through the app's own login code (after consentAccepted). */
    public static void signIn(String phone, String password) throws IOException {
        AppServer server = server();
        AppRepository repo = new AppRepository(RuntimeEnvironment.getApplication());
        assertTrue(repo.requestVerifyCode(phone, "register").isSuccess);
        assertTrue(repo.registerUser(true, phone, password, server.users.lastCode(phone), "T16").isSuccess);
        signInAgain(phone, password);
    }

    /** Signs in with the password of an account signed up before, through the app's own login code. */
    public static void signInAgain(String phone, String password) {
        AppRepository repo = new AppRepository(RuntimeEnvironment.getApplication());
        RequestStatus in = repo.loginUser(phone, null, password, "", "", "", "", 1, true);
        assertTrue(in.isSuccess);
        repo.onLoginSuccess(in);
    }

    /** Runs the main looper while the app's worker threads answer, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        waitFor(what, condition, timeoutMs, false);
    }

    /**
     * As above; with untilTimeout, the time running out ends the wait instead of failing it. A wait
     * that fails gives a busy machine at least 30 s.
     */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs, boolean untilTimeout) {
        long end = System.currentTimeMillis() + (untilTimeout ? timeoutMs : Math.max(timeoutMs, 30000));
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                if (untilTimeout) {
                    return;
                }
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's loads (LoadMgr's, a sheet's: work on RxJava's io threads) asked for and not yet run to their end; a
     * load counts from the moment it is asked, before its thread wakes. */
    private static final java.util.concurrent.atomic.AtomicInteger loads = new java.util.concurrent.atomic.AtomicInteger();

    static {
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(io -> new io.reactivex.Scheduler() {
            @Override
            public Worker createWorker() {
                return io.createWorker();
            }

            @Override
            public io.reactivex.disposables.Disposable scheduleDirect(Runnable run, long delay, java.util.concurrent.TimeUnit unit) {
                loads.incrementAndGet();
                return io.scheduleDirect(() -> {
                    try {
                        run.run();
                    } finally {
                        loads.decrementAndGet();
                    }
                }, delay, unit);
            }
        });
    }

    /** No load of the app's is running: the answers asked for are in, what they posted to the screen has run, and that
     * asked for no new load (an answer that starts the next one). */
    public static boolean loadsDone() {
        boolean done = loads.get() == 0;
        shadowOf(Looper.getMainLooper()).idle();
        return done && loads.get() == 0;
    }

    /** A copy of the listeners the app's audio player holds now. */
    public static List<Object> playerListeners() throws ReflectiveOperationException {
        java.lang.reflect.Field listeners = com.ixrevo.Utils.AudioPlayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return new java.util.ArrayList<>((List<?>) listeners.get(com.ixrevo.Utils.AudioPlayer.getInstance(RuntimeEnvironment.getApplication())));
    }

    /** The next activity the app asked to start, once it has asked; null until then. */
    public static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits until the app asks to start an activity of the given class, and takes that intent. */
    public static Intent awaitStarted(Class<? extends Activity> cls, long timeoutMs) {
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = peekStarted()) != null && (i.getComponent() == null
                    || !cls.getName().equals(i.getComponent().getClassName()))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return i != null;
        }, timeoutMs);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps v as a finger does: only a view that shows, with a size, in its window, and its art or word, and that
     * a touch at its centre reaches; then a touch (down, then up) there, dispatched to the root of its window. */
    public static void tap(View v) {
        if (untappable(v) != null) {   // brought in or drawn by an answer still on its way: a finger waits for it
            waitFor("the control", () -> untappable(v) == null, 30000, true);
        }
        if (inScrollingParent(v)) {   // a finger first scrolls it whole into sight
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the touch that taps it is the one that checks where it lands: nothing runs in between
        String why = untappable(v, MotionEvent.ACTION_UP);
        assertTrue(why, why == null);
        // a list's row click waits for its pressed state to show, as on a device
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger on a spot that v draws (a handle on a page's layer): x, y px from v's top left, inside v. */
    public static void tap(View v, float x, float y) {
        assertTrue(name(v) + " has no " + x + "," + y, x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight());
        // the touch that taps the spot is the one that checks where it lands: a finger touches nothing else
        String why = untappable(v, MotionEvent.ACTION_UP, x, y);
        assertTrue(why, why == null);
    }

    /** Drags a finger across v from its centre by dx, dy px (in steps, as a finger moves), then lifts it. */
    public static void drag(View v, float dx, float dy) {
        drag(v, dx, dy, 0);
    }

    /** As above, the finger first held still for holdMs (a long press that picks up a list's row to move it). */
    public static void drag(View v, float dx, float dy, long holdMs) {
        String why = untappable(v);
        assertTrue(why, why == null);
        android.graphics.Rect seen = new android.graphics.Rect();
        v.getGlobalVisibleRect(seen);
        drag(v, seen.exactCenterX(), seen.exactCenterY(), dx, dy, holdMs, null);
    }

    /** As above, the finger put on a spot x, y px from v's top left (a handle on a page's layer); while it is held there,
     * onDown runs (the page's answer to what the touch asked it) before the finger moves. */
    public static void drag(View v, float x, float y, float dx, float dy, java.util.concurrent.Callable<?> onDown) {
        assertTrue(name(v) + " has no " + x + "," + y, v.isShown() && x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight());
        android.graphics.Rect seen = new android.graphics.Rect();
        v.getGlobalVisibleRect(seen);
        drag(v, seen.left + x, seen.top + y, dx, dy, 0, onDown);
    }

    private static void drag(View v, float x, float y, float dx, float dy, long holdMs, java.util.concurrent.Callable<?> onDown) {
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(step, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t, t + (step == 0 ? 0 : holdMs) + step * 16L, action, x + dx * f, y + dy * f, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16 + (step == 0 ? holdMs : 0)));
            try {   // held by the wall clock too, which some screens time a press by
                Thread.sleep(step == 0 ? holdMs : 0);
                if (step == 0 && onDown != null) {
                    onDown.call();
                }
            } catch (Exception failed) {
                throw new AssertionError(failed);
            }
        }
    }

    /** Two fingers on v, apart px across its centre, each moved by in px towards the other (in steps, as fingers move);
     * the second lifted first, then the first. */
    public static void pinch(View v, float apart, float in) {
        String why = untappable(v);
        assertTrue(why, why == null);
        android.graphics.Rect seen = new android.graphics.Rect();
        v.getGlobalVisibleRect(seen);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 13; step++) {
            int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : step == 12 ? MotionEvent.ACTION_POINTER_UP | second : step == 13 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.max(0, Math.min(step - 1, 10)) / 10f;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = seen.exactCenterX() - apart / 2 + in * f;
            at[1].x = seen.exactCenterX() + apart / 2 - in * f;
            at[0].y = at[1].y = seen.exactCenterY();
            MotionEvent e = MotionEvent.obtain(t, t + step * 16L, action, step == 0 || step == 13 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** The screen's frames, drawn as a device draws them every 16 ms, until the condition holds (a pager's slide or a
     * swipe menu moves on as it is drawn); a second at most. */
    public static void frames(View root, BooleanSupplier until) {
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60 && !until.getAsBoolean(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    /** A new user's first visit to a screen shows its guide over it: taps the guide on until none shows. */
    public static void passGuide(Activity screen) {
        View guide;
        for (int taps = 0; (guide = guide(screen.getWindow().getDecorView())) != null; taps++) {
            assertTrue("the guide stays after " + taps + " taps", taps < 10);
            tap(guide);
        }
    }

    /** The shown guide under v: a tour's dimming layer, or the half-window mask showing its guide picture. */
    private static View guide(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getClass().getName().equals("tourguide.tourguide.OverlayView") || v.getId() == com.ixrevo.android.R.id.v_window_half
                && v.getBackground() instanceof android.graphics.drawable.BitmapDrawable) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = guide(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A touch down at x, y in the window, on where v is drawn, dispatched to its window's root, ended by the given
     * action; returns the view that took the down: the last one of the root's chain of touch targets, or null. */
    private static View touch(View v, int end, float x, float y) {
        settle(v);
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean taken = root.dispatchTouchEvent(down);
        View target = taken ? root : null;
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Object next;
            while (target instanceof ViewGroup && (next = first.get(target)) != null) {
                java.lang.reflect.Field child = next.getClass().getDeclaredField("child");
                child.setAccessible(true);
                target = (View) child.get(next);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MotionEvent last = MotionEvent.obtain(t, t, end, x, y, 0);
        root.dispatchTouchEvent(last);
        down.recycle();
        last.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        return target;
    }

    /** A scroll that v's scrolling parents still run (a smooth scroll the app asked for) runs to its end, frame by frame
     * as a device draws it (here nothing draws, so it would never end and would take the next touch): a finger waits
     * for the page to stop. */
    private static void settle(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            for (Class<?> c = p.getClass(); c != View.class; c = c.getSuperclass()) {
                try {
                    java.lang.reflect.Field field = c.getDeclaredField("mScroller");
                    field.setAccessible(true);
                    if (field.get(p) instanceof android.widget.OverScroller) {
                        android.widget.OverScroller scroller = (android.widget.OverScroller) field.get(p);
                        for (int frame = 0; frame < 200 && !scroller.isFinished(); frame++) {
                            ((View) p).computeScroll();
                            if (!scroller.isFinished()) {
                                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                            }
                        }
                    }
                    break;
                } catch (NoSuchFieldException e) {
                    // not a scrolling view of this kind: its superclass may be
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Each shown view with a click listener under root can be tapped (see untappable). */
    public static void assertTappable(View root) {
        List<String> faults = new java.util.ArrayList<>();
        collectUntappable(root, faults);
        if (!faults.isEmpty()) {   // a picture or word still on its way
            waitFor("the controls", () -> {
                faults.clear();
                collectUntappable(root, faults);
                return faults.isEmpty();
            }, 30000, true);
        }
        assertTrue(faults.size() + " views can't be tapped:\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** The shown views with a click listener under root that a finger can't tap, each with why. */
    public static void collectUntappable(View root, List<String> into) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // a bottom sheet's touch_outside is the library's own area that dismisses it, no control of the app's
        // a control its screen turns off (no longer clickable) is passed over, as a disabled one is
        if (root.hasOnClickListeners() && root.isClickable() && root.isShown() && !"touch_outside".equals(safeEntryName(root))) {
            String why = untappable(root);
            if (why != null) {
                into.add(why);
            }
        }
        if (root instanceof ViewGroup && !(root instanceof android.webkit.WebView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectUntappable(((ViewGroup) root).getChildAt(i), into);
            }
        }
    }

    /** Null when a finger can tap v: it is shown, has a width and a height, lies whole in its window (or inside a
     * scrolling parent) and shows its art or a word that is not its id; else what is wrong. */
    public static String untappable(View v) {
        return untappable(v, MotionEvent.ACTION_CANCEL);
    }

    /** As above, the touch at its centre ended by end: ACTION_UP makes the check's touch the tap itself. */
    private static String untappable(View v, int end) {
        return untappable(v, end, Float.NaN, Float.NaN);
    }

    /** As above, the touch at x, y px from v's top left (NaN: at its centre). */
    private static String untappable(View v, int end, float x, float y) {
        String name = name(v);
        if (!v.isShown()) {
            return name + " is not shown";
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return name + " is " + v.getWidth() + "x" + v.getHeight();
        }
        if (!inScrollingParent(v)) {
            android.graphics.Rect seen = new android.graphics.Rect();
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
            if (!v.getGlobalVisibleRect(seen) || seen.width() < v.getWidth() || seen.height() < v.getHeight()
                    || at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > screen.widthPixels
                    || at[1] + v.getHeight() > screen.heightPixels) {
                return name + " (" + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]
                        + ") lies out of the window";
            }
        }
        String word = word(v);
        if (word == null && !showsArt(v) && !overPage(v)) {
            return name + " shows no art or word";
        }
        if (word != null && v.getId() != View.NO_ID && v.getId() > 0 && word.equalsIgnoreCase(
                v.getResources().getResourceEntryName(v.getId()).replace('_', ' '))) {
            return name + " reads its id: \"" + word + "\"";
        }
        // a touch at its centre goes to it or a view inside it; a list's row, with no listener, to its list (a view
        // scrolled out of sight is checked once a finger scrolls it in)
        if (end == MotionEvent.ACTION_CANCEL && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        android.graphics.Rect seen = new android.graphics.Rect();
        v.getGlobalVisibleRect(seen);
        View target = touch(v, end, Float.isNaN(x) ? seen.exactCenterX() : seen.left + x, Float.isNaN(y) ? seen.exactCenterY() : seen.top + y);
        for (View in = target; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            if (in == v) {
                return null;
            }
        }
        for (View on = v; on != null && !v.hasOnClickListeners(); on = on.getParent() instanceof View ? (View) on.getParent() : null) {
            if (on == target) {
                return null;
            }
        }
        return name + "'s touch goes to " + (target == null ? "no view" : name(target));
    }

    /** Whether v is a bare layer over a shown web page of its parent, or a layout that holds one: the page shows through
     * it or in it, and it takes the page's touches (to hand them to the page by script). */
    private static boolean overPage(View v) {
        ViewGroup parent = v instanceof ViewGroup ? (ViewGroup) v
                : v.getClass() == View.class && v.getParent() instanceof ViewGroup ? (ViewGroup) v.getParent() : null;
        for (int i = 0; parent != null && i < (parent == v ? parent.getChildCount() : parent.indexOfChild(v)); i++) {
            if (parent.getChildAt(i) instanceof android.webkit.WebView && parent.getChildAt(i).isShown()) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        String id = v.getId() == View.NO_ID ? "" : "#" + (v.getId() > 0 && v.getResources() != null
                ? safeEntryName(v) : String.valueOf(v.getId()));
        return v.getClass().getSimpleName() + id;
    }

    private static String safeEntryName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private static boolean inScrollingParent(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView
                    || p instanceof androidx.core.widget.NestedScrollView || p instanceof android.widget.AbsListView
                    || p instanceof androidx.recyclerview.widget.RecyclerView
                    || p instanceof androidx.viewpager.widget.ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** The first word v or a shown view under it reads (a text or a hint); null when none. */
    private static String word(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.toString().trim().isEmpty()) {
                t = ((TextView) v).getHint();
            }
            if (t != null && !t.toString().trim().isEmpty()) {
                return t.toString().trim();
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String w = word(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Whether v or a shown view under it draws art: an image, a compound or button drawable, or a view that draws
     * itself (a leaf that is no plain TextView, ImageView or View, such as a switch or a seek bar). */
    private static boolean showsArt(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v.getBackground() instanceof android.graphics.drawable.BitmapDrawable) {
            return true;
        }
        if (v instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) v).getDrawable() != null;
        }
        if (v instanceof android.widget.CompoundButton
                && ((android.widget.CompoundButton) v).getButtonDrawable() != null) {
            return true;
        }
        if (v instanceof TextView) {
            for (android.graphics.drawable.Drawable d : ((TextView) v).getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            return false;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsArt(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return v.getClass() != View.class || v.getBackground() != null;
    }

    /** The texts of the visible TextViews under the view, in tree order, as a list. */
    public static List<String> texts(View v) {
        List<String> texts = new java.util.ArrayList<>();
        visibleTexts(v, texts);
        return texts;
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    public static void visibleTexts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                into.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                visibleTexts(g.getChildAt(i), into);
            }
        }
    }

    /** The first view under v (v included) that shows exactly this text; null when none does. */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under v (v included) of the class; null when none is. */
    public static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the view into a PNG file. */
    public static File screenshot(View root, File file) throws IOException {
        file.getParentFile().mkdirs();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    /** A JPEG of width x height in the app's cache, listed in the device's media store as a Camera picture. */
    public static void cameraPicture(String name, int width, int height, long date) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                cameraRow(file, width, height, date, "image/jpeg"));
    }

    /** The media store's row of a file in the camera's folder. */
    public static android.content.ContentValues cameraRow(File file, int width, int height, long date, String mime) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.MediaStore.MediaColumns.DATA, file.getPath());
        v.put("bucket_id", "1");
        v.put("bucket_display_name", "Camera");
        v.put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, date);
        v.put(android.provider.MediaStore.MediaColumns.WIDTH, width);
        v.put(android.provider.MediaStore.MediaColumns.HEIGHT, height);
        v.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mime);
        return v;
    }
}
