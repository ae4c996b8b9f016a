/*
 * Walks the app's screens from launch in a single Robolectric test. It resolves the launcher
 * intent, builds the activity it names, lets the looper run until that screen starts another, and,
 * if none starts, makes one user choice and waits again. The walk ends when a screen starts
 * nothing or starts an intent with no component. Each screen's visible texts are printed through
 * StandInTest.shown, and the StandIn server is stopped in finally even when a screen throws.
 */
package com.example.hmo.bns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandIn;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): the launcher that the manifest names, run as the host runs it, against
 * the backend stand-in serving stubs/sample-data. Follows the screens that it starts, taking the
 * first choice where a screen waits for the user, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp") // a tall screen, so that a list shows more than its first rows
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server starts before the host setup and the first activity, so the very first
        // request is answered.
        StandIn.start(new File("stubs/sample-data"));
        StandInTest.startHost();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // An implicit intent, which has no component, ends the walk.
            while (intent != null && intent.getComponent() != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                Intent next = settle(screen);
                // Only one choice per screen; if it still starts nothing, next stays null and the
                // walk stops after printing.
                if (next == null && choose(screen)) {
                    next = settle(screen);
                }
                // Printed after settling, so texts filled in from the server's replies appear.
                System.out.println(screen.getClass().getSimpleName() + ":" + StandInTest.shown(screen));
                intent = next;
            }
        } finally {
            StandIn.stop();
        }
    }

    /** Where the user must act: the button that goes on, or the first entry of a list. */
    private static boolean choose(Activity screen) {
        // The order matters: a visible not-now link is tapped before a get-started button.
        for (int id : new int[]{R.id.not_now_text, R.id.getstarted}) {
            View button = screen.findViewById(id);
            if (button != null && button.isShown()) {
                StandInTest.tap(button);
                return true;
            }
        }
        View list = screen.findViewById(R.id.countrylist);
        // With no such button, the first country entry that shows text is clicked.
        return list != null && list.isShown() && clickFirst(list);
    }

    /** Clicks the first clickable entry that shows a text. */
    private static boolean clickFirst(View view) {
        // Skips subtrees with no text, so empty placeholder rows are never clicked.
        if (!hasText(view)) return false;
        // The first clickable view with text wins; its children are not searched.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Lets the screen work (its tasks and the stand-in's replies) and returns what it starts. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // At most 250 rounds, each advancing the main looper 50 ms (12.5 s of looper time in all)
        // and sleeping 20 ms of real time (5 s) so that worker threads and the server can answer.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Returns at the first started activity, so later starts by the same screen are not
            // seen here.
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static boolean hasText(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
