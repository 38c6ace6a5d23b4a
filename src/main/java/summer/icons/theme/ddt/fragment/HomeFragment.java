/*
 * Builds its view in code as a single padded TextView holding the welcome string.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.util.DimenUtils;

/**
 * The welcome screen.
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView welcome = new TextView(getActivity());
        // 16dp is converted to pixels for the screen density, so the padding looks the same size
        // on every device.
        int padding = DimenUtils.dpToPx(getActivity(), 16);
        welcome.setPadding(padding, padding, padding, padding);
        welcome.setText(R.string.home_welcome);
        return welcome;
    }
}
