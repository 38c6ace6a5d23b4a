/*
 * Tests the wallpaper flow end to end against the local server from Robo.serveWallpapers: loading
 * the manifest into WallpaperRegistry, showing thumbnails, downloading a full image, saving it,
 * applying it through the crop screen and feeding the Muzei source. Tests that need a working
 * download start the server first, and those that need a failure leave it off, so requests to port
 * 8765 fail. setUp clears the registry and the image loader so no test sees a manifest or images
 * from an earlier one, and tearDown stops the server so the port is free for the next test.
 * Network waits go through waitFor, which runs the looper while worker threads finish.
 */
package summer.icons.theme.ddt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import static summer.icons.theme.ddt.Robo.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.b.ImageLoader;
import com.google.android.apps.muzei.api.MuzeiArtSource;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import summer.icons.theme.ddt.core.wallpaper.WallpaperItem2;
import summer.icons.theme.ddt.core.wallpaper.WallpaperRegistry;
import summer.icons.theme.ddt.core.wallpaper.crop.CropImageActivity;
import summer.icons.theme.ddt.muzei.ArtSource;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The first image of the first manifest entry, served from stubs/wallpapers.
     */
    private static final String BEACH_DAY = "http://localhost:8765/beach_day.png";
    private HttpServer server;

    @Before
    public void setUp() {
        // A null registry makes the next screen load the manifest again.
        WallpaperRegistry.wallpapers = null;
        ImageLoader.getInstance().d();
        ImageLoader.getInstance().f();
    }

    /** Robolectric's own WallpaperManager shadow needs a class that SDK 35 lacks; this one keeps the bitmap set. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static so the test can read it after the crop activity sets the wallpaper. It stays null
         * until setBitmap is called.
         */
        static Bitmap current;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Each call returns a new instance, so the bitmap must be kept in the static field
            // rather than in the instance.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            current = bitmap;
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stops with no delay so the port is released before the next test binds it.
            server.stop(0);
        }
    }

    private void loadManifest() throws Exception {
        server = Robo.serveWallpapers();
        ThemeApp.loadWallpaperManifest();
        // The manifest loads asynchronously, and the registry becomes non-null once it has been
        // parsed.
        waitFor(() -> WallpaperRegistry.wallpapers != null);
    }

    private static GridView grid(MainActivity main) {
        return (GridView) main.findViewById(R.id.grid);
    }

    @Test
    public void drawerWallpapersAndViewWallpapersShowEveryThumbnailOfTheFirstEntryEachTime() throws Exception {
        loadManifest();
        // The top-left pixel colours expected for the two thumbnails of the first entry, in grid
        // order.
        int[] served = {0xFFFFCA28, 0xFF1A237E};
        for (int opening = 0; opening < 4; opening++) {
            // The image loader is cleared at every opening, so each thumbnail is fetched and
            // decoded again instead of being taken from memory.
            ImageLoader.getInstance().d();
            ImageLoader.getInstance().f();
            // Even openings start at home and go through the drawer, odd ones start with the
            // view-wallpapers action, so both routes are covered twice.
            MainActivity main = startLicensed(opening % 2 == 0 ? null : "summer.icons.theme.ddt.VIEW_WALLPAPERS");
            if (opening % 2 == 0) {
                tapDrawer(main, "Wallpapers");
            }
            assertEquals("Wallpapers", main.actionBar.a().toString());
            GridView grid = grid(main);
            // The grid has two cells because it shows only the images of the first entry.
            assertEquals(2, grid.getAdapter().getCount());
            assertNotNull(find(main, "beach_night"));
            for (int i = 0; i < 2; i++) {
                // Each grid cell's first child is its thumbnail image.
                android.widget.ImageView thumbnail = (android.widget.ImageView) ((android.view.ViewGroup) grid.getChildAt(i)).getChildAt(0);
                // Copied into an effectively final local so the lambda can capture it.
                int color = served[i];
                waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0) == color);
            }
        }
    }

    @Test
    public void viewWallpapersIntentWithoutConnectionShowsTheNoConnectionDialog() {
        Context context = app();
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startLicensed("summer.icons.theme.ddt.VIEW_WALLPAPERS");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.noconnection_msg)));
    }

    @Test
    public void retryLoadsTheManifestAgainAndShowsTheGrid() throws Exception {
        // No server is running yet, so the manifest load fails and the screen offers a retry.
        MainActivity main = startLicensed("summer.icons.theme.ddt.VIEW_WALLPAPERS");
        assertEquals("Retry", main.actionBar.a().toString());
        server = Robo.serveWallpapers();
        main.findViewById(R.id.retry_button).performClick();
        waitFor(() -> "Wallpapers".equals(main.actionBar.a().toString()));
        assertEquals(2, grid(main).getAdapter().getCount());
    }

    @Test
    public void setWallpaperIntentShowsLoadingThenTheGridOrRetry() throws Exception {
        MainActivity retry = startLicensed(Intent.ACTION_SET_WALLPAPER);
        // The set-wallpaper action first shows a loading state. After 3000 ms of looper time, with
        // the load failed, it shows the retry.
        assertEquals("Loading", retry.actionBar.a().toString());
        idleFor(3000);
        assertEquals("Retry", retry.actionBar.a().toString());
        // Two retries with no server still fail, and only the third, made after the server starts,
        // loads the grid.
        retry.findViewById(R.id.retry_button).performClick();
        retry.findViewById(R.id.retry_button).performClick();
        server = Robo.serveWallpapers();
        retry.findViewById(R.id.retry_button).performClick();
        waitFor(() -> "Wallpapers".equals(retry.actionBar.a().toString()));
        idleFor(1000);
        // After the load, exactly one entry is left on the fragment back stack.
        assertEquals(1, retry.getFragmentManager().getBackStackEntryCount());
        // A second start reuses the manifest already in WallpaperRegistry and reaches the grid
        // within 3000 ms.
        MainActivity main = startLicensed(Intent.ACTION_SET_WALLPAPER);
        idleFor(3000);
        assertEquals("Wallpapers", main.actionBar.a().toString());
        assertEquals(2, grid(main).getAdapter().getCount());
    }

    /**
     * The wallpaper is passed as a serializable extra under wallpaper_activity_data.
     */
    private static WallpaperFullActivity fullView(WallpaperItem2 item) {
        return Robolectric.buildActivity(WallpaperFullActivity.class, new Intent(app(), WallpaperFullActivity.class).putExtra("wallpaper_activity_data", item)).setup().get();
    }

    private WallpaperFullActivity openFull() throws Exception {
        loadManifest();
        MainActivity main = startLicensed("summer.icons.theme.ddt.VIEW_WALLPAPERS");
        // A click on position 0 with no view is enough for the grid to start the full view of the
        // first image.
        grid(main).performItemClick(null, 0, 0);
        Intent full = shadowOf(app()).getNextStartedActivity();
        assertEquals(BEACH_DAY, ((WallpaperItem2) full.getSerializableExtra("wallpaper_activity_data")).url);
        return Robolectric.buildActivity(WallpaperFullActivity.class, full).setup().get();
    }

    @Test
    public void fullViewDownloadsWithProgressShowsTheImageAndTintsTheButtons() throws Exception {
        loadManifest();
        // Opens the full view directly, with the first image of the parsed manifest.
        WallpaperFullActivity full = fullView(WallpaperRegistry.wallpapers.get(0).images.get(0));
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertNotNull(find(downloading.getWindow().getDecorView(), full.getString(R.string.wallpaper_dialog_downloading)));
        ProgressBar progress = (ProgressBar) downloading.findViewById(R.id.progressHorizontal);
        TextView total = (TextView) downloading.findViewById(R.id.total);
        // scaledBitmap is set only once the download and scaling are done, so it marks the end of
        // the download.
        waitFor(() -> full.scaledBitmap != null);
        assertEquals(100, progress.getProgress());
        // The total is the stub's length in whole kilobytes, with the remainder dropped, so 2500
        // bytes shows as 2 KB.
        assertEquals(new File("stubs/wallpapers/beach_day.png").length() / 1000 + " KB", total.getText().toString());
        assertTrue(!downloading.isShowing());
        // After scaling, the image shown is 1080 pixels wide.
        assertEquals(1080, ((BitmapDrawable) WallpaperFullActivity.wallpaperView.getDrawable()).getBitmap().getWidth());
        // The button tints are set after the image is shown, so the test waits for one before
        // reading the apply button's colour.
        waitFor(() -> full.findViewById(R.id.fab_save).getBackgroundTintList() != null);
        assertEquals(0xFFFFCA28, full.findViewById(R.id.fab_apply).getBackgroundTintList().getDefaultColor());
        fullView(WallpaperRegistry.wallpapers.get(0).images.get(0));
        // The second open finds the image cached: the latest dialog is still the first one, so no
        // new dialog was created.
        assertTrue("a cached image opens no download dialog", ShadowDialog.getLatestDialog() == downloading);
    }

    @Test
    public void withoutConnectionTheFullViewClosesFromItsDialog() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WallpaperFullActivity full = fullView(new WallpaperItem2("beach_day", BEACH_DAY));
        // Pressing OK in the no-connection dialog finishes the activity.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void saveWritesTheDownloadedBytesAndNamesTheFile() throws Exception {
        WallpaperFullActivity full = openFull();
        waitFor(() -> full.scaledBitmap != null);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the save runs at once.
        full.findViewById(R.id.fab_save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "SummerIcons/Summer/wallpapers/beach_day.png");
        // The confirmation text includes the full path of the saved file.
        waitFor(() -> find(full, "Saved to " + saved) != null);
        // The saved file is byte-for-byte the served file, not a re-encoding of the scaled bitmap.
        assertArrayEquals(Files.readAllBytes(new File("stubs/wallpapers/beach_day.png").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveWithoutPermissionAsksForItAndADenialOffersTheSettings() throws Exception {
        WallpaperFullActivity full = openFull();
        waitFor(() -> full.scaledBitmap != null);
        // With a rationale due, the save first shows an explanation, and its Allow button requests
        // the permission.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        full.findViewById(R.id.fab_save).performClick();
        find(full, "Allow").performClick();
        assertEquals(2, shadowOf(full).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, so this plays a denial for request code 2.
        full.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNotNull(find(full, full.getString(R.string.snackbar_storage_denied)));
        find(full, "Settings").performClick();
        // The snackbar's Settings action opens the app's system details page, addressed by a
        // package: URI.
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:summer.icons.theme.ddt", settings.getDataString());
    }

    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void applyCropsToTheScreenAspectAndSetsTheWallpaperOnlyWhenConfirmed() throws Exception {
        WallpaperFullActivity full = openFull();
        waitFor(() -> full.scaledBitmap != null);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Apply starts the crop screen for a result and finishes the full view.
        full.findViewById(R.id.fab_apply).performClick();
        waitFor(() -> full.isFinishing());
        Intent crop = shadowOf(full).getNextStartedActivityForResult().intent;
        // The crop request carries the screen's shape, here 540 by 960, as aspect_x and max_y.
        assertEquals(540, crop.getIntExtra("aspect_x", 0));
        assertEquals(960, crop.getIntExtra("max_y", 0));
        Activity cancelled = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Cancel returns RESULT_CANCELED and leaves the wallpaper unset.
        find(cancelled, "Cancel").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(DeviceWallpaper.current);
        Activity confirmed = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Only the confirm button sets the wallpaper, as a 540x960 bitmap.
        find(confirmed, "Set wallpaper").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirmed).getResultCode());
        Bitmap set = DeviceWallpaper.current;
        assertEquals(540, set.getWidth());
        assertEquals(960, set.getHeight());
    }

    @Test
    public void failedDownloadClosesItsDialogAndApplyThenShowsAnErrorAndStays() throws Exception {
        // No server is started here, so the download fails.
        WallpaperFullActivity full = fullView(new WallpaperItem2("beach_day", BEACH_DAY));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String error = full.getString(R.string.wallpaper_error);
        assertNotNull(find(full, error));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.findViewById(R.id.fab_apply).performClick();
        // Apply with no image shows the error again and keeps the activity open, while the back
        // button still closes it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && find(full, error) != null);
        assertTrue(!full.isFinishing());
        full.findViewById(R.id.fab_back).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void muzeiNextArtworkPublishesTheNextWallpaper() throws Exception {
        loadManifest();
        // Two services run the same command with start ids 1 and 2, and the second one's current
        // artwork is read.
        Intent next = new Intent(MuzeiArtSource.ACTION_HANDLE_COMMAND).putExtra(MuzeiArtSource.EXTRA_COMMAND_ID, 1001);
        Robolectric.buildService(ArtSource.class, next).create().startCommand(0, 1);
        ArtSource source = Robolectric.buildService(ArtSource.class, next).create().startCommand(0, 2).get();
        // getCurrentArtwork is read through reflection with access forced.
        java.lang.reflect.Method current = MuzeiArtSource.class.getDeclaredMethod("getCurrentArtwork");
        current.setAccessible(true);
        com.google.android.apps.muzei.api.Artwork artwork = (com.google.android.apps.muzei.api.Artwork) current.invoke(source);
        // The result is beach_night, the entry after beach_day among the first entry's images.
        assertEquals("beach_night", artwork.getTitle());
        assertEquals("http://localhost:8765/beach_night.png", artwork.getImageUri().toString());
    }
}
