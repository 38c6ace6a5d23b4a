/*
 * Plain holder of a name and url. Being Serializable lets it travel in a Bundle or Intent extra.
 */
package summer.icons.theme.ddt.fragment.adapters;

import java.io.Serializable;

/**
 * A wallpaper grid item: an entry's name and its thumbnail url.
 */
public class WallpaperItem implements Serializable {
    public String name;
    public String url;

    public WallpaperItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
