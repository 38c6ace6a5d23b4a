/*
 * Shows only an indeterminate ProgressBar centred in a FrameLayout built in code. The -2, -2 sizes
 * are WRAP_CONTENT, so the bar keeps its own size.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(new ProgressBar(getActivity()), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return frame;
    }
}
