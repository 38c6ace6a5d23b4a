/*
 * Static holders shared across screens: the parsed manifest entries and a list of the adapter
 * package's WallpaperItem type.
 */
package summer.icons.theme.ddt.core.wallpaper;

import java.util.ArrayList;

/**
 * The loaded wallpaper manifest, null until it has loaded.
 */
public class WallpaperRegistry {
    public static ArrayList<WallpaperItem> wallpapers;
    /**
     * This is a different WallpaperItem class from the one in this package, so it is written with
     * its full name.
     */
    public static ArrayList<summer.icons.theme.ddt.fragment.adapters.WallpaperItem> items;
}
