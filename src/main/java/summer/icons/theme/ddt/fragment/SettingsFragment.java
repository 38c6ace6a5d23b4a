package summer.icons.theme.ddt.fragment;

import android.app.Fragment;

/**
 * The settings page hosted by SettingsActivity.
 */
public class SettingsFragment extends Fragment {
}
