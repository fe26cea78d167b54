/*
 * Drives the gesture lock screens by dragging synthetic touches over each screen's
 * LockPatternView, then checks the visible texts, the activity result and the pattern held by
 * GestureLockHelper. The create screen keeps a pattern only after two equal drawings of at least
 * four dots; the unlock screen finishes with RESULT_OK on the right one, and its extras switch it
 * to drawing a new pattern or removing the lock. Wrong drawings are counted up to MAX_ATTEMPTS,
 * even across a recreation of the activity, and then remove the lock; at the app's start they also
 * sign the user out. The helper instance is shared, so every test clears its pattern afterwards.
 */
package com.way.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.way.view.GestureLockHelper;
import com.way.view.LockPatternView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gesture lock: a pattern is kept after two equal drawings, the right one unlocks, wrong ones are refused. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Cells are numbered 0 to 8 row by row, so this is the top row and then down the right column.
     */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};

    private GestureLockHelper lock() {
        return GestureLockHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void removeLock() {
        lock().clearPattern();
    }

    @Test
    public void patternIsKeptOnlyWhenDrawnTwiceAlike() {
        Activity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        draw(create, 0, 1);
        assertTrue("too short", texts(create).contains("至少连接4个点，请重新绘制"));
        draw(create, PATTERN);
        // A second drawing unlike the first drops the first, so the next PATTERN counts as a first
        // drawing again.
        draw(create, 0, 3, 6, 7);
        assertTrue("differs: starts over", texts(create).contains("与上次绘制不一致，请重新绘制"));
        assertFalse(lock().isGestureSet());
        draw(create, PATTERN);
        assertFalse("one drawing is not enough", create.isFinishing());
        draw(create, PATTERN);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        assertTrue(lock().checkPattern(Arrays.asList(0, 1, 2, 5, 8)));
        // Order matters: the same dots drawn backwards do not match.
        assertFalse(lock().checkPattern(Arrays.asList(8, 5, 2, 1, 0)));
    }

    @Test
    public void rightPatternUnlocksAfterAWrongOneIsRefused() {
        lock().savePattern(Arrays.asList(0, 1, 2, 5, 8));
        Activity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        draw(unlock, 0, 3, 6, 7, 8);
        assertFalse(unlock.isFinishing());
        // One wrong drawing leaves four of the five allowed tries.
        assertTrue(texts(unlock).contains("密码错误，还可以再输入4次"));
        // Touches on 0, 2 and 8 add the crossed dots 1 and 5, giving 0, 1, 2, 5, 8, the saved
        // pattern.
        draw(unlock, 0, 2, 8);               // the dots between 0-2 and 2-8 are joined on the way
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(unlock).getResultCode());
        assertTrue("the lock stays on", lock().isGestureSet());
    }

    @Test
    public void extrasChangeWhatTheRightOneDoesAndTooManyWrongOnesRemoveIt() {
        lock().savePattern(Arrays.asList(0, 1, 2, 5, 8));
        Intent change = new Intent(RuntimeEnvironment.getApplication(), UnlockGesturePasswordActivity.class)
                .putExtra("isAuthorize", true);
        // With isAuthorize the right pattern leads on to the create screen instead of just
        // unlocking.
        draw(Robolectric.buildActivity(UnlockGesturePasswordActivity.class, change).setup().get(), PATTERN);
        AppHost.awaitStarted(CreateGesturePasswordActivity.class, 1000);

        Intent close = new Intent(RuntimeEnvironment.getApplication(), UnlockGesturePasswordActivity.class)
                .putExtra("closeLock", true);
        Activity off = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, close).setup().get();
        // With closeLock the right pattern removes the stored one.
        draw(off, PATTERN);
        assertFalse(lock().isGestureSet());

        lock().savePattern(Arrays.asList(0, 1, 2, 5, 8));
        Activity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        // The screen stays open through every wrong drawing but the last, after which it finishes
        // and the pattern is gone.
        for (int i = 0; i < UnlockGesturePasswordActivity.MAX_ATTEMPTS; i++) {
            assertFalse(unlock.isFinishing());
            draw(unlock, 6, 7, 8, 5);
        }
        assertTrue(unlock.isFinishing());
        assertFalse(lock().isGestureSet());
    }

    /** Wrong patterns drawn before the phone is turned still count: five in all remove the lock. */
    @Test
    public void wrongPatternsCountAcrossATurnOfThePhone() {
        lock().savePattern(Arrays.asList(0, 1, 2, 5, 8));
        ActivityController<UnlockGesturePasswordActivity> controller =
                Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup();
        for (int i = 0; i < 3; i++) {
            draw(controller.get(), 6, 7, 8, 5);
        }
        // recreate() destroys and rebuilds the activity as a turn of the phone does; the three
        // wrong drawings must survive it, so the fourth leaves one try.
        controller.recreate();
        Activity unlock = controller.get();
        draw(unlock, 6, 7, 8, 5);
        assertTrue(texts(unlock).contains("密码错误，还可以再输入1次"));
        draw(unlock, 6, 7, 8, 5);
        assertTrue(unlock.isFinishing());
        assertFalse(lock().isGestureSet());
    }

    /** At the app's start the lock guards a signed-in user: five wrong patterns sign them out and open the sign-in screen. */
    @Test
    public void tooManyWrongPatternsAtTheStartOpenSignIn() throws Exception {
        AppHost.consentAccepted();
        AppHost.signIn("13700065601", "lock65601");
        lock().savePattern(Arrays.asList(0, 1, 2, 5, 8));
        // A signed-in user with a stored pattern makes the main screen start the unlock screen;
        // that activity is then built from the recorded intent.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
                AppHost.awaitStarted(UnlockGesturePasswordActivity.class, 10000)).setup().get();
        for (int i = 0; i < UnlockGesturePasswordActivity.MAX_ATTEMPTS; i++) {
            draw(unlock, 6, 7, 8, 5);
        }
        AppHost.awaitStarted(SignInOrSignUpActivity.class, 10000);
        assertFalse(ShiqiUtils.isLogin(RuntimeEnvironment.getApplication()));
    }

    /** Drags a finger over the cells' dots on the screen's pattern view, then lifts it. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = AppHost.find(activity.getWindow().getDecorView(), LockPatternView.class);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float third = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell: step 0 is DOWN on the first cell, the steps
        // in between are MOVEs, and the extra step is UP on the last cell again.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The view's width is used for both axes, and each dot is the centre of its third:
            // cell 5 is column 2, row 1, so x is 2.5 thirds and y is 1.5 thirds; event times step
            // by 10 ms from one down time.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, (cell % 3 + 0.5f) * third, (cell / 3 + 0.5f) * third, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }


    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        AppHost.visibleTexts(activity.getWindow().getDecorView(), out);
        return out;
    }
}
