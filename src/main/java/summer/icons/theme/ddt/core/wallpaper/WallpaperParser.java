/*
 * Builds one WallpaperItem per manifest entry, each holding the images listed under it, keeping
 * manifest order. Missing arrays are tolerated at both levels.
 */
package summer.icons.theme.ddt.core.wallpaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the wallpaper manifest: {"wallpapers": [{"name": ..., "images": [{"name": ..., "url": ...}]}]}.
 */
public class WallpaperParser {
    public static ArrayList<WallpaperItem> parse(JSONObject manifest) {
        ArrayList<WallpaperItem> list = new ArrayList<>();
        JSONArray entries = manifest.optJSONArray("wallpapers");
        // A missing wallpapers array yields an empty list, because the null check sits in the loop
        // condition.
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // A missing name or url does not throw, since optString supplies a default.
            WallpaperItem item = new WallpaperItem(entry.optString("name"));
            JSONArray images = entry.optJSONArray("images");
            // An entry without images is still added, with an empty image list.
            for (int j = 0; images != null && j < images.length(); j++) {
                JSONObject image = images.optJSONObject(j);
                item.images.add(new WallpaperItem2(image.optString("name"), image.optString("url")));
            }
            list.add(item);
        }
        return list;
    }
}
