/*
 * Robolectric tests of MainActivity start-up: the licence check, the drawer contents, Rate, Share
 * and Back behaviour, and the state kept across recreation. Each test reads started activities and
 * toasts through the shadow application, and most set the licensed flag before starting.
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
import static summer.icons.theme.ddt.Robo.startLicensed;
import static summer.icons.theme.ddt.Robo.tapDrawer;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import summer.icons.theme.ddt.util.BillingPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void unlicensedStartShowsHomeThenTheRefusedLicenceClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Home", main.actionBar.a().toString());
        assertNotNull(find(main, main.getString(R.string.home_welcome)));
        // An unlicensed start is expected to launch LicenseActivity right away. That same intent
        // is then used to build the check activity.
        Intent licence = shadowOf(app()).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), licence.getComponent().getClassName());
        LicenseActivity check = Robolectric.buildActivity(LicenseActivity.class, licence).setup().get();
        // Idling lets the licence result arrive. After that, both activities must be finishing, a
        // not_licensed toast must be shown and the flag must still be false.
        idle();
        assertEquals(main.getString(R.string.not_licensed), ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(BillingPrefs.isLicensed(main));
    }

    @Test
    public void licensedStartShowsHomeClearsTheFlagAndTheDrawerListsEverySection() {
        MainActivity main = startLicensed(null);
        // After a licensed start, the stored flag is expected to be false again and no further
        // activity started.
        assertFalse(BillingPrefs.isLicensed(main));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(View.GONE, main.findViewById(R.id.fab_request).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fab_contact).getVisibility());
        Robo.openDrawer(main);
        assertTrue(main.drawer.d());
        // Every drawer label, including the header title, must be findable in the view tree once
        // the drawer is open.
        for (String item : new String[]{"Summer Icons", "Home", "Apply", "Wallpapers", "Icons", "Request", "Donate", "Rate", "Share", "Social", "Settings"}) {
            assertNotNull(item, find(main, item));
        }
    }

    @Test
    public void rateOpensTheStorePageOrSaysNoStoreIsThere() {
        MainActivity main = startLicensed(null);
        tapDrawer(main, "Rate");
        Intent rate = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=summer.icons.theme.ddt", rate.getDataString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the second tap must show the playstore message instead.
        shadowOf(app()).checkActivities(true);
        tapDrawer(main, "Rate");
        assertNotNull(find(main, main.getString(R.string.playstore)));
    }

    @Test
    public void shareStartsAChooserWithTheStoreLink() {
        MainActivity main = startLicensed(null);
        tapDrawer(main, "Share");
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Summer Icons", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=summer.icons.theme.ddt"));
    }

    @Test
    public void backReturnsHomeFromASectionAndLeavesTheAppFromHome() {
        MainActivity main = startLicensed(null);
        tapDrawer(main, "Apply");
        assertEquals("Apply", main.actionBar.a().toString());
        main.onBackPressed();
        idle();
        assertEquals("Home", main.actionBar.a().toString());
        // The test expects 100 as the selected id for Home, and the recreate test expects 200 for
        // Apply.
        assertEquals(100L, (long) main.selectedId);
        assertFalse(main.isFinishing());
        // From Home, Back is expected to finish the activity rather than switch section.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void licensedExtraShowsTheThanksToast() {
        BillingPrefs.setLicensed(app(), true);
        // A LICENSED extra with value 1 is expected to produce the licensed thanks toast.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LICENSED", 1)).setup();
        assertEquals(app().getString(R.string.licensed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatingKeepsTitleAndSelectedItem() {
        BillingPrefs.setLicensed(app(), true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapDrawer(controller.get(), "Apply");
        MainActivity recreated = controller.recreate().get();
        // Idling after recreate lets the restored state settle before the title and selected id
        // are checked.
        idle();
        assertEquals("Apply", recreated.actionBar.a().toString());
        assertEquals(200L, (long) recreated.selectedId);
    }
}
