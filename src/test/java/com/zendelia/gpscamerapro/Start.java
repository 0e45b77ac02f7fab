/*
 * main runs the nested Screens class as a JUnit test, prints the trace of each failure to standard
 * error and exits with 0 only if all passed. Screens follows intents from the package's launch
 * intent. Each activity is built and set up with the intent that started it. After printing, two
 * seconds on the main looper let timed screens start their successor. The walk stops at the first
 * screen that starts nothing in that time.
 */
package com.zendelia.gpscamerapro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the launcher activity of the manifest, then each
 * screen that the one before starts, printing each screen's class and the texts it shows.
 * Run it with: mvn -q test-compile exec:exec
 */
public class Start {

    public static void main(String[] args) {
        // Going through JUnitCore lets the RobolectricTestRunner on Screens set up the Android
        // environment, which a direct call would not.
        Result result = new JUnitCore().run(Screens.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screens {
        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // If two screens kept starting each other, this loop would not end.
            while (intent != null) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                System.out.println(screen.getName());
                print(activity.getWindow().getDecorView());
                // the main looper runs on: the check screens go on by themselves
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // Only the first intent started is followed; any later ones are left in the queue.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        private static void print(View view) {
            // An invisible or gone view is skipped together with everything inside it.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Continuation lines get the same two-space indent as the first.
                System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
