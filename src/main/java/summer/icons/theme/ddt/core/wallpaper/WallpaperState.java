/*
 * A single process-wide flag, false until something sets it.
 */
package summer.icons.theme.ddt.core.wallpaper;

public class WallpaperState {
    /**
     * Set while the wallpaper grid was opened from a SET_WALLPAPER intent.
     */
    public static boolean active;
}
