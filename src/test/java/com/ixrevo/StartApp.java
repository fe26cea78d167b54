/*
 * Walks the app's launch in one Robolectric run and records every screen it reaches. It builds
 * WelcomeActivity, then SplashActivity from the intent Welcome starts, accepts the consent dialog
 * when Splash shows one, and builds MainActivity from the intent that follows. Each show call
 * idles the main looper, collects the visible texts through AppHost and writes a numbered PNG. The
 * screens counter field sets the file order. Native graphics at a fixed 360x640dp xhdpi size let
 * the screenshots render real pixels.
 */
package com.ixrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.SplashActivity;
import com.ixrevo.activity.WelcomeActivity;
import com.ixrevo.android.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): runs the launcher under Robolectric against the stand-in
 * server, accepts the consent dialog on first run, follows WelcomeActivity, SplashActivity and MainActivity, and prints
 * each screen reached with its visible texts and a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Incremented before each screenshot, so files are numbered from 1 in the order the screens
     * were shown.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppHost.server().baseUrl());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                AppHost.awaitStarted(SplashActivity.class, 2000)).setup().get();
        show(splash);
        // Splash adds the "license" fragment only while consent has not been given yet; on later
        // runs it is null and that step is skipped.
        DialogFragment consent = (DialogFragment) splash.getFragmentManager().findFragmentByTag("license");
        if (consent != null) {
            View dialog = consent.getDialog().getWindow().getDecorView();
            show("consent dialog", dialog);
            AppHost.tap(dialog.findViewById(R.id.rb_secret));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            AppHost.tap(dialog.findViewById(R.id.tv_ok));
            System.out.println("consent accepted");
        }
        // Up to 15 seconds, covering both the consent path and an ad shown on the start page.
        Intent toMain = AppHost.awaitStarted(MainActivity.class, 15000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The condition never holds, so this only lets up to 3 seconds pass for the main screen's
        // loading.
        AppHost.waitFor("main screen settles", () -> false, 3000, true);
        show(main);
        System.out.println("requests to the server: " + AppHost.server().requests());
    }

    private void show(Activity a) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(root, texts);
        // Spaces become underscores; with consent shown, the dialog is saved as
        // "3-consent_dialog.png", after welcome (1) and splash (2).
        File png = AppHost.screenshot(root, new File("target/screens/" + (++screens) + "-" + name.replace(' ', '_') + ".png"));
        System.out.println("== screen " + screens + ": " + name + "  texts: " + texts + "  screenshot: " + png);
    }
}
