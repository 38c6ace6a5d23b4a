/*
 * Drives MainActivity through its request, apply and social sections, and DonateActivity through
 * both billing answers. The tests assert on the intents the app starts, the buttons it shows and
 * the files it writes. Fake launcher apps and installed packages are registered on Robolectric's
 * package manager before the activity starts, so the screens find them at startup. Started apps
 * are never launched for real: each test reads what Robolectric recorded through
 * getNextStartedActivity.
 */
package summer.icons.theme.ddt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static summer.icons.theme.ddt.Robo.app;
import static summer.icons.theme.ddt.Robo.find;
import static summer.icons.theme.ddt.Robo.idle;
import static summer.icons.theme.ddt.Robo.idleFor;
import static summer.icons.theme.ddt.Robo.startLicensed;
import static summer.icons.theme.ddt.Robo.tapDrawer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.GridView;

import com.android.vending.billing.InAppBilling;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import summer.icons.theme.ddt.dialog.IconDialog;
import summer.icons.theme.ddt.fragment.IconRequestFragment;
import summer.icons.theme.ddt.util.BillingPrefs;
import summer.icons.theme.ddt.util.iab.DonateActivity;

/** The request, apply, social and donate sections. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest {
    /**
     * Makes the package manager return this activity for a MAIN intent in the LAUNCHER category,
     * with nonLocalizedLabel as its label.
     */
    private static void installLauncherApp(String packageName, String activity, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        info.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /**
     * Both apps must be registered before the start. The request screen shows only the request
     * button, and the test expects Calculator to be absent from the screen.
     */
    private static MainActivity openRequest() {
        installLauncherApp("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        installLauncherApp("com.example.notes", "com.example.notes.Main", "Notes");
        MainActivity main = startLicensed("summer.icons.theme.ddt.REQUEST");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_request).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fab_contact).getVisibility());
        assertNull(find(main, "Calculator"));
        return main;
    }

    @Test
    public void requestListsUnthemedAppsAndMailsTheirZippedIcons() throws Exception {
        MainActivity main = openRequest();
        GridView list = (GridView) main.findViewById(R.id.grid);
        // Checks the Notes cell through its grid position instead of tapping it.
        list.setItemChecked(list.getPositionForView(find(main, "Notes")), true);
        main.findViewById(R.id.fab_request).performClick();
        // Runs the pending fragment commit so the preparing dialog is attached and can be looked
        // up by its tag.
        main.getFragmentManager().executePendingTransactions();
        IconDialog preparing = (IconDialog) main.getFragmentManager().findFragmentByTag("DIALOG_ICON");
        assertTrue(preparing.dialog.isShowing());
        // The zip and the mail are prepared off the main thread, so the test waits for the started
        // activity instead of asserting at once.
        Robo.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The recorded start wraps the mail intent in EXTRA_INTENT, so the mail is unpacked from
        // it.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("icons@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Each checked app adds its label, its component string and a blank line to the body.
        assertEquals("Notes\nComponentInfo{com.example.notes/com.example.notes.Main}\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The archive is named after the device and the OS release, for example
        // zipDirectory/generic-14.zip for device generic on release 14.
        assertEquals(IconRequestFragment.zipDirectory + "/" + Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip", zip.getPath());
        ZipFile entries = new ZipFile(new File(zip.getPath()));
        assertNotNull(entries.getEntry("notes.png"));
        // appfilter.xml maps the component to the drawable notes, which matches the notes.png
        // entry.
        assertTrue(new String(entries.getInputStream(entries.getEntry("appfilter.xml")).readAllBytes())
                .contains("component=\"ComponentInfo{com.example.notes/com.example.notes.Main}\" drawable=\"notes\""));
        assertFalse(preparing.dialog.isShowing());
    }

    @Test
    public void requestWithNoEmailAppSaysSoAndBackHidesTheButton() throws Exception {
        MainActivity main = openRequest();
        ((GridView) main.findViewById(R.id.grid)).setItemChecked(0, true);
        // With activity checking on, starting an intent that nothing resolves fails, and that is
        // what makes the mail step find no email app.
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.fab_request).performClick();
        Robo.waitFor(() -> find(main, main.getString(R.string.system_no_email_client)) != null);
        // Back leaves the section. After 250 ms of looper time the request button is gone and the
        // action bar shows Home again.
        main.onBackPressed();
        idleFor(250);
        assertEquals(View.GONE, main.findViewById(R.id.fab_request).getVisibility());
        assertEquals("Home", main.actionBar.a().toString());
    }

    @Test
    public void applyUsesAnInstalledLaunchersApplyIntentElseItsStorePage() {
        PackageInfo nova = new PackageInfo();
        nova.packageName = "com.teslacoilsw.launcher";
        // Only the package is installed, and tapping that launcher's row must start its apply
        // action with this app's package as the extra.
        shadowOf(app().getPackageManager()).installPackage(nova);
        MainActivity main = startLicensed("summer.icons.theme.ddt.VIEW_LAUNCHERS");
        assertEquals("Apply", main.actionBar.a().toString());
        Robo.tapRow(main, "Nova Launcher");
        Intent apply = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
        assertEquals("summer.icons.theme.ddt", apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
        // This launcher is not installed, so its row opens its store page instead.
        Robo.tapRow(main, "ADW Launcher");
        assertEquals("https://play.google.com/store/apps/details?id=org.adw.launcher", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void socialOpensItsLinksAndMailsFromTheContactButton() {
        // A null action opens the home screen, from which the drawer leads to Social.
        MainActivity main = startLicensed(null);
        tapDrawer(main, "Social");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_contact).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fab_request).getVisibility());
        Robo.tapRow(main, main.getString(R.string.link_github));
        assertEquals(main.getString(R.string.link_github), shadowOf(app()).getNextStartedActivity().getDataString());
        main.findViewById(R.id.fab_contact).performClick();
        // The contact button starts a mailto intent.
        assertEquals("mailto:icons@example.com", shadowOf(app()).getNextStartedActivity().getDataString());
        main.onBackPressed();
        idleFor(250);
        assertEquals(View.GONE, main.findViewById(R.id.fab_contact).getVisibility());
        assertEquals("Home", main.actionBar.a().toString());
    }

    @Test
    public void unpaidDonationClosesAndHomeShowsTheBillingErrorOnce() {
        // The licensed flag is set by hand because this test builds MainActivity itself instead of
        // using startLicensed.
        BillingPrefs.setLicensed(app(), true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        tapDrawer(home.get(), "Donate");
        // DonateActivity is built from the intent the drawer tap recorded, so it gets the same
        // extras.
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        // With no paid answer the purchase fails and DonateActivity finishes.
        Robo.tapRow(donate, "3 USD");
        idle();
        assertTrue(donate.isFinishing());
        // The error appears on the next resume of home. After 3000 ms of looper time, a second
        // resume no longer shows it.
        home.pause().resume();
        String error = app().getString(R.string.in_app_bill_error);
        assertNotNull(find(home.get(), error));
        idleFor(3000);
        home.pause().resume();
        assertNull(find(home.get(), error));
    }

    @Test
    public void paidDonationThanksAndCloses() {
        // The paid answer is static, so the finally block resets it and later tests do not see it.
        InAppBilling.setAnswerPaidForTest(true);
        try {
            DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
            Robo.tapRow(donate, "1 USD");
            idle();
            assertEquals(app().getString(R.string.donate_thanks), ShadowToast.getTextOfLatestToast());
            assertTrue(donate.isFinishing());
            // A paid answer leaves no billing error stored.
            assertFalse(BillingPrefs.hasBillingError(donate));
        } finally {
            InAppBilling.setAnswerPaidForTest(false);
        }
    }
}
