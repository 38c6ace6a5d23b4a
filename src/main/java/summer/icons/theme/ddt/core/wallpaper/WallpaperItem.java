/*
 * A named wallpaper entry with its images. It is Serializable, so it can go into a Bundle or an
 * Intent extra.
 */
package summer.icons.theme.ddt.core.wallpaper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the wallpaper manifest with its images.
 */
public class WallpaperItem implements Serializable {
    public String name;
    /**
     * Starts empty, and WallpaperParser appends to it.
     */
    public ArrayList<WallpaperItem2> images = new ArrayList<>();

    public WallpaperItem(String name) {
        this.name = name;
    }
}
