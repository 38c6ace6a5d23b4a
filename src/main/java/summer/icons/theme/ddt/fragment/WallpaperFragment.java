/*
 * Receives a list of wallpaper images as a Serializable in the fragment arguments. Each image
 * shows as a cell with a centre-cropped 160dp thumbnail above its name, and a tap passes that
 * single item to WallpaperFullActivity. Create it through newInstance, because onCreateView reads
 * the list back from the same "WallpaperFrag_data" key.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.ImageLoader;

import java.util.ArrayList;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.WallpaperFullActivity;
import summer.icons.theme.ddt.core.wallpaper.WallpaperItem2;
import summer.icons.theme.ddt.util.DimenUtils;

/**
 * Grid of the wallpapers in argument "WallpaperFrag_data"; a tap opens the full view.
 */
public class WallpaperFragment extends Fragment {
    public static WallpaperFragment newInstance(ArrayList<WallpaperItem2> images) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putSerializable("WallpaperFrag_data", images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        @SuppressWarnings("unchecked")
        final ArrayList<WallpaperItem2> images = (ArrayList<WallpaperItem2>) getArguments().getSerializable("WallpaperFrag_data");
        // Resource id 0 is never inflated, because getView builds its own cells.
        grid.setAdapter(new ArrayAdapter<WallpaperItem2>(getActivity(), 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout cell = (LinearLayout) convertView;
                // Cells are built only when no recycled view is offered. A reused cell already
                // holds the ImageView at child 0 and the TextView at child 1, which the lines
                // below depend on.
                if (cell == null) {
                    cell = new LinearLayout(getContext());
                    cell.setOrientation(LinearLayout.VERTICAL);
                    ImageView thumbnail = new ImageView(getContext());
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // -1 is MATCH_PARENT width, and the height is 160dp converted to pixels for
                    // the screen density.
                    cell.addView(thumbnail, new LinearLayout.LayoutParams(-1, DimenUtils.dpToPx(getContext(), 160)));
                    cell.addView(new TextView(getContext()));
                }
                ImageView thumbnail = (ImageView) cell.getChildAt(0);
                // The thumbnail is requested from the item's url on every bind, including on
                // recycled cells, so a reused cell shows the new item.
                ImageLoader.getInstance().a(getItem(position).url, new com.a.a.b.e.b(thumbnail), null, null, null);
                ((TextView) cell.getChildAt(1)).setText(getItem(position).name);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WallpaperFullActivity.class);
                intent.putExtra("wallpaper_activity_data", images.get(position));
                startActivity(intent);
            }
        });
        return grid;
    }
}
