/*
 * Integer constants for the two wallpaper scale modes, fit and crop.
 */
package summer.icons.theme.ddt.core.wallpaper;

public class WallpaperScale {
    public static class ScaleMode {
        public static final int FIT = 0;
        public static final int CROP = 1;
    }
}
