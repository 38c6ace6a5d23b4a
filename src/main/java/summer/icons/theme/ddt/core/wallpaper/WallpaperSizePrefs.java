/*
 * Plain statics that are never saved, so they start at 0 and last only while the process lives.
 */
package summer.icons.theme.ddt.core.wallpaper;

/**
 * Target wallpaper size handed from the apply task to the crop screen.
 */
public class WallpaperSizePrefs {
    public static int width;
    public static int height;
}
