/*
 * Lists the supported launchers in a one-column grid and, on a tap, builds that launcher's apply
 * intent or falls back to its store page. NAMES and PACKAGES are parallel arrays. The grid
 * position from onItemClick indexes PACKAGES in apply, and index 0 versus any other index picks
 * the intent format, so both arrays and that branch must keep the same order.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import summer.icons.theme.ddt.R;

/**
 * The launchers this pack supports. A tap applies the pack through the launcher's public apply
 * intent when it is installed, else opens its store page.
 */
public class LauncherFragment extends Fragment {
    /**
     * Row order here must match PACKAGES and the branch in apply: index 0 gets the first intent
     * format, and every other index gets the second.
     */
    static final String[] NAMES = {"ADW Launcher", "Nova Launcher"};
    static final String[] PACKAGES = {"org.adw.launcher", "com.teslacoilsw.launcher"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView list = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        list.setNumColumns(1);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                apply(position);
            }
        });
        return list;
    }

    void apply(int launcher) {
        String packageName = getActivity().getPackageName();
        Intent intent;
        try {
            // This call only checks that the launcher is installed and ignores its return value.
            // NameNotFoundException jumps straight to the store-page fallback.
            getActivity().getPackageManager().getPackageInfo(PACKAGES[launcher], 0);
            if (launcher == 0) {
                intent = new Intent("org.adw.launcher.SET_THEME");
                intent.putExtra("org.adw.launcher.theme.NAME", packageName);
            } else {
                intent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
                intent.setPackage(PACKAGES[launcher]);
                intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO");
                intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGES[launcher]));
        }
        // Covers both cases: a store link with no handler, or an apply action no installed
        // activity accepts, ends in the playstore Snackbar instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(getView(), getString(R.string.playstore), Snackbar.LENGTH_SHORT).show();
        }
    }
}
