/*
 * Checks three rules without starting any screen: how WallpaperFullActivity.scaleAndCrop sizes a
 * bitmap, how WallpaperParser turns manifest JSON into entries, and how ThemeUtil picks a theme.
 */
package summer.icons.theme.ddt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static summer.icons.theme.ddt.Robo.app;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import summer.icons.theme.ddt.core.wallpaper.WallpaperItem;
import summer.icons.theme.ddt.core.wallpaper.WallpaperParser;
import summer.icons.theme.ddt.util.ThemeUtil;

/** The rules the jobs rest on: wallpaper scaling, the manifest's shape, the theme choice. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void scaleAndCropCoversTheTargetAndCropsOnlyAnExcessHeight() {
        // For 1000x2000 into 1080x1920 the larger factor, 1080/1000 = 1.08, gives 1080x2160, and
        // the 240 extra rows are cropped to reach 1920.
        Bitmap tall = WallpaperFullActivity.scaleAndCrop(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1080, tall.getWidth());
        assertEquals(1920, tall.getHeight());
        // For 2000x1000 the height factor, 1920/1000 = 1.92, wins and gives 3840x1920. The excess
        // width is kept, not cropped.
        Bitmap wide = WallpaperFullActivity.scaleAndCrop(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(3840, wide.getWidth());
        assertEquals(1920, wide.getHeight());
    }

    @Test
    public void parserKeepsEntryOrderAndToleratesEntriesWithoutImages() throws Exception {
        ArrayList<WallpaperItem> list = WallpaperParser.parse(new JSONObject(
                "{\"wallpapers\":[{\"name\":\"A\",\"images\":[{\"name\":\"a1\",\"url\":\"http://h/a1.png\"},{\"name\":\"a2\",\"url\":\"http://h/a2.png\"}]},{\"name\":\"B\"}]}"));
        assertEquals(2, list.size());
        assertEquals("http://h/a2.png", list.get(0).images.get(1).url);
        // Entry B has no images key and still yields an entry, with an empty image list.
        assertTrue(list.get(1).images.isEmpty());
        assertTrue(WallpaperParser.parse(new JSONObject("{}")).isEmpty());
    }

    @Test
    @Config(qualifiers = "night")
    public void themeFollowsTheUsersChoiceElseTheSystem() {
        // With no stored theme_mode, the night qualifier makes the result 1. A stored 0 then
        // overrides the system, and commit() writes synchronously so the next read sees it.
        assertEquals(1, ThemeUtil.getSelectedTheme(app()));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("theme_mode", 0).commit();
        assertEquals(0, ThemeUtil.getSelectedTheme(app()));
    }
}
