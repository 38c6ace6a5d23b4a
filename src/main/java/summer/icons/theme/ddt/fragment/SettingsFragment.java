/*
 * Builds a four-row settings list whose text showEntries regenerates from the stored theme mode
 * and the current cache sizes. A tap dispatches purely by row position, so the entries array and
 * the if chain in the click listener must stay in the same order. The cache rows clear through
 * ThemeApp and then rebuild the adapter so the sizes refresh. The theme row stores a choice and
 * recreates the activity, and the last row pushes FaqFragment into content_frame.
 */
package summer.icons.theme.ddt.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.SettingsActivity;
import summer.icons.theme.ddt.ThemeApp;
import summer.icons.theme.ddt.util.ThemeUtil;

/**
 * The settings page hosted by SettingsActivity: theme, cache, saved wallpapers and the FAQ.
 */
public class SettingsFragment extends Fragment {
    private GridView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        list.setNumColumns(1);
        showEntries();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    chooseTheme();
                } else if (position == 1) {
                    ThemeApp.clearAppCache(getActivity());
                    showEntries();
                } else if (position == 2) {
                    ThemeApp.clearWallpaperCache();
                    showEntries();
                } else {
                    // Any position beyond 2 lands here. addToBackStack lets Back return to the
                    // settings list.
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new FaqFragment()).addToBackStack(null).commit();
                    ((SettingsActivity) getActivity()).toolbar.setTitle(R.string.drawer_faq);
                }
            }
        });
        return list;
    }

    private void showEntries() {
        // An unset preference reads as -1, so the index falls to 2. For example, mode -1 shows
        // modes[2] and mode 1 shows modes[1].
        String[] modes = getResources().getStringArray(R.array.theme_modes);
        int mode = ThemeUtil.getThemeMode(getActivity());
        String[] entries = {
                getString(R.string.settings_theme, modes[mode == 0 || mode == 1 ? mode : 2]),
                getString(R.string.settings_cache, Formatter.formatFileSize(getActivity(), ThemeApp.getTotalCacheSize())),
                getString(R.string.settings_wallpapers, Formatter.formatFileSize(getActivity(), ThemeApp.getWallpaperSize())),
                getString(R.string.drawer_faq)};
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
    }

    /**
     * Stores 0 light, 1 dark or 2 the system's where ThemeUtil.getThemeMode reads it, and applies
     * it as ThemeApp does at start.
     */
    private void chooseTheme() {
        new AlertDialog.Builder(getActivity()).setItems(R.array.theme_modes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("theme_mode", which).apply();
                // Maps the dialog index for setNightMode: 0 passes 1, 1 passes 2, and 2 passes 0.
                // recreate then rebuilds the activity so the change shows at once.
                ThemeApp.setNightMode(which == 0 ? 1 : which == 1 ? 2 : 0);
                getActivity().recreate();
            }
        }).show();
    }
}
