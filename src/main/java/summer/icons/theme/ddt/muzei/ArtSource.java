/*
 * Flattens every image of every wallpaper entry, in registry order, into one list and publishes
 * the image after the current artwork, matched by URI. It does nothing until the registry has
 * loaded, or when no entry holds any images.
 */
package summer.icons.theme.ddt.muzei;

import android.net.Uri;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import java.util.ArrayList;

import summer.icons.theme.ddt.core.wallpaper.WallpaperItem;
import summer.icons.theme.ddt.core.wallpaper.WallpaperItem2;
import summer.icons.theme.ddt.core.wallpaper.WallpaperRegistry;

/**
 * Muzei source: each "next artwork" publishes the wallpaper after the current one.
 */
public class ArtSource extends MuzeiArtSource {
    public ArtSource() {
        super("ArtSource");
    }

    @Override
    protected void onUpdate(int reason) {
        if (WallpaperRegistry.wallpapers == null) {
            return;
        }
        ArrayList<WallpaperItem2> images = new ArrayList<>();
        for (WallpaperItem item : WallpaperRegistry.wallpapers) {
            images.addAll(item.images);
        }
        if (images.isEmpty()) {
            return;
        }
        Artwork current = getCurrentArtwork();
        int next = 0;
        // With no current artwork or no URI match, next stays 0. The index wraps around: with 3
        // images and the current one at index 2, next is (2 + 1) % 3 = 0. If a URL appears twice,
        // the last match wins.
        for (int i = 0; current != null && i < images.size(); i++) {
            if (Uri.parse(images.get(i).url).equals(current.getImageUri())) {
                next = (i + 1) % images.size();
            }
        }
        WallpaperItem2 image = images.get(next);
        publishArtwork(new Artwork.Builder().title(image.name).imageUri(Uri.parse(image.url)).build());
    }
}
