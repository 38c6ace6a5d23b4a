/*
 * Starts a new wallpaper manifest load and polls the shared WallpaperRegistry.wallpapers every 500
 * ms through one Handler until it is non-null. It then asks MainActivity to swap in the wallpaper
 * grid for the first entry. The single poll Runnable is shared by the click, the poll itself and
 * onDestroyView, which cancels it.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import summer.icons.theme.ddt.MainActivity;
import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.ThemeApp;
import summer.icons.theme.ddt.core.wallpaper.WallpaperRegistry;

/**
 * Shown when the wallpaper manifest has not loaded. Retry asks for it again and shows the
 * wallpapers once it has loaded.
 */
public class RetryFragment extends Fragment {
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retry, container, false);
        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.loadWallpaperManifest();
                // Cancelling first keeps repeated taps from starting parallel polling loops, so
                // each tap restarts a single 500 ms countdown.
                handler.removeCallbacks(waitForWallpapers);
                handler.postDelayed(waitForWallpapers, 500);
            }
        });
        return view;
    }

    private final Runnable waitForWallpapers = new Runnable() {
        @Override
        public void run() {
            // A poll that fires after the fragment is detached stops here, because getActivity and
            // getString below need an attached fragment.
            if (!isAdded()) {
                return;
            }
            if (WallpaperRegistry.wallpapers == null) {
                handler.postDelayed(this, 500);
                return;
            }
            // The first manifest entry becomes the shared current wallpaper before its images are
            // shown.
            MainActivity.currentWallpaper = WallpaperRegistry.wallpapers.get(0);
            ((MainActivity) getActivity()).showFragment(WallpaperFragment.newInstance(MainActivity.currentWallpaper.images), "wallpaper",
                    getString(R.string.drawer_wallpaper));
        }
    };

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(waitForWallpapers);
        super.onDestroyView();
    }
}
