/*
 * Prints a text dump of the app's screens instead of asserting anything, so a start can be
 * inspected from the command line. It resolves the manifest's launch intent, swaps in the action
 * from the action system property when one is given, and shows that activity. It then drains every
 * activity start Robolectric recorded, printing each intent and showing those that belong to this
 * package. Each shown activity gets four seconds of looper time before its visible text and any
 * open dialog are printed, and the output ends with the last toast and whether the first activity
 * finished.
 */
package summer.icons.theme.ddt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the manifest's launcher activity as the system would (-Daction=... sets the intent's
 * action), lets the main looper run and prints what the screen shows. Activities of this app that
 * it starts are started too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("action") != null) {
            intent.setAction(System.getProperty("action"));
        }
        Activity main = show(intent);
        Intent started;
        // Activities shown inside the loop may record starts of their own, so the loop follows
        // such chains until none are left.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started: " + started);
            // Intents with no component or aimed at other apps are only printed.
            if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                show(started);
            }
        }
        System.out.println("toasts: " + (ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : "none"));
        System.out.println(main.getLocalClassName() + " finished: " + main.isFinishing());
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent's component names the class to build, so only explicit intents can be shown.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Uses the action bar title when there is an action bar, else the activity title.
        System.out.println("== " + activity.getLocalClassName() + ", title: " + (activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle()));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // Invisible views and their subtrees are skipped, and empty text views print nothing.
        // Every line uses the same indent, whatever its depth.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
