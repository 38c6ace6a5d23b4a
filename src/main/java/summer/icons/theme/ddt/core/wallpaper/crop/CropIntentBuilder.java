/*
 * Wraps an Intent whose data is the source image uri. It is exposed as a final field that callers
 * add extras to.
 */
package summer.icons.theme.ddt.core.wallpaper.crop;

import android.content.Intent;
import android.net.Uri;

public class CropIntentBuilder {
    public final Intent intent = new Intent();

    public CropIntentBuilder(Uri source) {
        intent.setData(source);
    }
}
