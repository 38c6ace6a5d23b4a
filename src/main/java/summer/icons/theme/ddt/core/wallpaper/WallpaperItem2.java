/*
 * The display name and download url of a single image, Serializable like its parent WallpaperItem.
 */
package summer.icons.theme.ddt.core.wallpaper;

import java.io.Serializable;

/**
 * One image of a wallpaper entry.
 */
public class WallpaperItem2 implements Serializable {
    public String name;
    public String url;

    public WallpaperItem2(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
