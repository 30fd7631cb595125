/*
 * Drives the app screen by screen: it builds and sets up each activity, lets the main looper run
 * for about four seconds, prints visible text, toasts and dialogs, then follows the activity that
 * screen started, for up to five screens. main starts the API server first and exits with 0 on
 * success and 1 otherwise.
 */
package com.dream.ningbo81890;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the replacement server: the manifest's launcher activity, then each
 * activity it starts, printing what each screen shows. Run by the README's start command.
 */
public class AppStart extends AppTest {

    public static void main(String[] args) {
        ApiServer.start();
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Counts of toasts and dialogs already printed; they carry across screens, so each one is
        // printed once.
        int toasts = 0, dialogs = 0;
        // Stops when a screen starts no activity, or after five screens, so a loop between
        // activities cannot run forever.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity a = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + a.getClass().getSimpleName());
            // let its worker threads answer and its delayed messages (the splash's 3 s) run
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                // Forty rounds of a real 100 ms sleep followed by 100 ms of looper time give
                // worker threads real time to finish and move delayed messages forward four
                // seconds in total.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
            print(a.getWindow().getDecorView(), "  ");
            for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
                Dialog d = ShadowDialog.getShownDialogs().get(dialogs);
                System.out.println("  dialog" + (d.isShowing() ? "" : " (closed)") + ":"
                        + (d instanceof AlertDialog ? " " + shadowOf((AlertDialog) d).getTitle()
                        + " / " + shadowOf((AlertDialog) d).getMessage() : ""));
                // Only dialogs still showing have their view tree printed; closed ones get just
                // the header line.
                if (d.isShowing()) print(d.getWindow().getDecorView(), "    ");
            }
            // Null when this screen started nothing, which ends the loop.
            intent = shadowOf(a).getNextStartedActivity();
        }
    }

    static void print(View v, String indent) {
        // A view that is not visible skips its whole subtree, because its children are never
        // visited.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
