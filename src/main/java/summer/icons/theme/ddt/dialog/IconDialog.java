/*
 * Builds its MaterialDialog from the loading layout and keeps it in the public dialog field, where
 * the owner can reach it later.
 */
package summer.icons.theme.ddt.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.util.ThemeUtil;

/**
 * Shown while an icon request is prepared.
 */
public class IconDialog extends DialogFragment {
    public MaterialDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Selected theme 0 picks Theme.a and any other value picks Theme.b. This matches
        // IconsFragment and IconNotFoundDialog, which treat theme 0 as not dark.
        dialog = new MaterialDialog.Builder(getActivity()).a(R.string.request_preparing).d(R.layout.dialog_loading).d()
                .e(ThemeUtil.getSelectedTheme(getActivity()) == 0 ? Theme.a : Theme.b).e();
        return dialog;
    }
}
