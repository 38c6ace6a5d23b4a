/*
 * Robolectric tests of the icon features against a set of four icons. They cover the drawer grid
 * and its detail dialog, the debug consistency dialogs, the view and pick intents, the search
 * suggestion provider and the not-found path. The positions below assume that set's order, with
 * clock at 1 and camera at 2.
 */
package summer.icons.theme.ddt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static summer.icons.theme.ddt.Robo.app;
import static summer.icons.theme.ddt.Robo.find;
import static summer.icons.theme.ddt.Robo.idleFor;
import static summer.icons.theme.ddt.Robo.startLicensed;
import static summer.icons.theme.ddt.Robo.tapDrawer;
import static summer.icons.theme.ddt.Robo.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import summer.icons.theme.ddt.core.icon.IconRepository;
import summer.icons.theme.ddt.core.icon.IconState;
import summer.icons.theme.ddt.util.BillingPrefs;

@RunWith(RobolectricTestRunner.class)
public class IconTest {
    @Before
    public void iconsLoaded() throws Exception {
        // Resets the shared viewed flag so state left by an earlier test cannot change what the
        // next one sees.
        IconState.viewed = false;
        // Waits until the repository holds exactly four icons, which every count and position
        // below depends on.
        waitFor(() -> IconRepository.icons.size() == 4);
    }

    private static void assertIconShown(String name) {
        // Searches the latest dialog's window rather than the activity, because the icon detail is
        // shown as a dialog.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name));
    }

    @Test
    public void drawerIconsShowsEveryIconATapShowsItAndLeavingEndsOnTheNextSection() {
        MainActivity main = startLicensed(null);
        tapDrawer(main, "Icons");
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertEquals(4, grid.getAdapter().getCount());
        assertNotNull(find(main, "camera"));
        // Position 2 is camera in the four-icon set.
        grid.performItemClick(null, 2, 2);
        Robo.idle();
        assertIconShown("camera");
        tapDrawer(main, "Apply");
        // Advances the clock 750 ms, by which point the test expects the switch to the Apply
        // section to have settled.
        idleFor(750);
        assertEquals("Apply", main.actionBar.a().toString());
        // Exactly one back-stack entry and a fragment tagged launcher are expected after moving
        // from Icons to Apply.
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());
        assertNotNull(main.getFragmentManager().findFragmentByTag("launcher"));
    }

    /** Resources with the flag icon_debug = 1. */
    @Implements(Resources.class)
    public static class IconDebug extends ShadowResources {
        /**
         * The wrapped Resources instance, kept so every id other than icon_debug can still reach
         * the real getInteger.
         */
        @RealObject Resources real;

        @Implementation
        protected int getInteger(int id) {
            // Shadow.directlyOn calls the real method, so all other integers and layouts keep
            // their packaged values.
            return id == R.integer.icon_debug ? 1 : Shadow.directlyOn(real, Resources.class, "getInteger", ClassParameter.from(int.class, id));
        }
    }

    @Test
    @Config(shadows = IconDebug.class)
    public void iconDebugConsistencyDialogsEachCloseOnOk() {
        startLicensed(null);
        // Each pass re-reads the latest dialog, so after OK closes the first title, the second
        // title must be the newest dialog.
        for (String title : new String[]{"In drawable, not icon_pack", "In icon_pack, not drawable"}) {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(find(dialog.getWindow().getDecorView(), title));
            find(dialog.getWindow().getDecorView(), "OK").performClick();
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void viewIconsIntentOpensTheGrid() {
        MainActivity main = startLicensed("summer.icons.theme.ddt.VIEW_ICONS");
        assertEquals("Icons", main.actionBar.a().toString());
        assertEquals(4, ((GridView) main.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void everyPickActionOpensTheGridAndATapHandsTheIconBack() {
        // All four actions are expected to open the grid in pick mode and return a result rather
        // than show a detail dialog.
        for (String action : new String[]{Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, "org.adw.launcher.icons.ACTION_PICK_ICON", "com.novalauncher.THEME"}) {
            MainActivity main = startLicensed(action);
            ((GridView) main.findViewById(R.id.grid)).performItemClick(null, 1, 1);
            assertEquals(action, Activity.RESULT_OK, shadowOf(main).getResultCode());
            Intent result = shadowOf(main).getResultIntent();
            // Expects a 96-pixel-wide bitmap under "icon", plus a shortcut resource naming the
            // drawable at position 1, clock.
            assertEquals(96, ((Bitmap) result.getParcelableExtra("icon")).getWidth());
            Intent.ShortcutIconResource resource = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            assertEquals(app().getResources().getResourceName(R.drawable.clock), resource.resourceName);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void searchSuggestsMatchingIconsAndASuggestionShowsOrHandsBackItsIcon() {
        // The last path segment is the query text, and "cam" must match exactly one icon, camera.
        Cursor suggestions = app().getContentResolver().query(Uri.parse("content://summer.icons.theme.ddt.search/search_suggest_query/cam"), null, null, null, null);
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("camera", suggestions.getString(suggestions.getColumnIndex("suggest_text_1")));
        // suggest_icon_1 holds the drawable resource id itself rather than a URI.
        assertEquals(R.drawable.camera, suggestions.getInt(suggestions.getColumnIndex("suggest_icon_1")));
        // The suggestion's intent data is a row URI that MainActivity resolves back to the icon.
        Uri row = Uri.parse(suggestions.getString(suggestions.getColumnIndex("suggest_intent_data")));
        BillingPrefs.setLicensed(app(), true);
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, row)).setup();
        Robo.idle();
        assertIconShown("camera");
        ActivityController<MainActivity> picking = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_PICK)).setup();
        // Delivered through newIntent to an activity already started for ACTION_PICK, the same URI
        // must hand the icon back as a result instead of showing it.
        picking.newIntent(new Intent(Intent.ACTION_VIEW, row));
        Intent.ShortcutIconResource picked = shadowOf(picking.get()).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app().getResources().getResourceName(R.drawable.camera), picked.resourceName);
    }

    @Test
    public void aUriWithNoIconShowsTheNotFoundSnackbar() {
        BillingPrefs.setLicensed(app(), true);
        // Row 999 has no icon in the set, so the start is expected to show the not-found Snackbar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://summer.icons.theme.ddt.search/icons/999"))).setup().get();
        assertNotNull(find(main, main.getString(R.string.icon_dialog_not_found)));
    }
}
