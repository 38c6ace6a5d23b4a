/*
 * Created through newInstance, which puts the theme flag, name and drawable id into the fragment
 * arguments. onCreateDialog reads them back from there, so the values survive the fragment being
 * recreated.
 */
package summer.icons.theme.ddt.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import summer.icons.theme.ddt.R;

/**
 * Shows one icon of the pack with its name.
 */
public class IconNotFoundDialog extends DialogFragment {
    /**
     * drawableId must not be null, because putInt unboxes it.
     */
    public static IconNotFoundDialog newInstance(boolean dark, String name, Integer drawableId) {
        IconNotFoundDialog dialog = new IconNotFoundDialog();
        Bundle args = new Bundle();
        // The dark flag picks Theme.b when true and Theme.a otherwise.
        args.putBoolean("dark", dark);
        args.putString("name", name);
        args.putInt("drawable", drawableId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).a(getArguments().getString("name")).d(R.layout.dialog_icon)
                .b(R.string.okay).a(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void a(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).e(getArguments().getBoolean("dark") ? Theme.b : Theme.a).e();
        ((ImageView) dialog.f().findViewById(R.id.icon_image)).setImageResource(getArguments().getInt("drawable"));
        // Returned only after its icon_image view has been given the drawable stored in the
        // arguments.
        return dialog;
    }
}
