/*
 * Returns a chosen drawable to whoever started the activity for a result. The drawable is sent
 * both as a decoded bitmap and as a shortcut icon resource, and then the activity closes.
 */
package summer.icons.theme.ddt.core.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

/**
 * Hands the chosen icon back to the launcher that asked for it.
 */
public class IconSelector {
    public static void select(Activity activity, int drawableId) {
        Intent result = new Intent();
        result.putExtra("icon", BitmapFactory.decodeResource(activity.getResources(), drawableId));
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, drawableId));
        // The result is set before finish, so the caller receives RESULT_OK together with the
        // icon.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
