/*
 * Shows IconRepository.icons in a grid, each cell a centred name with its drawable above it. A tap
 * looks the icon up by position. When IconState.viewed is set, the icon goes back through
 * IconSelector, which finishes the activity. Otherwise a dialog shows the icon, themed to match
 * the selected theme.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.core.icon.IconRepository;
import summer.icons.theme.ddt.core.icon.IconSelector;
import summer.icons.theme.ddt.core.icon.IconState;
import summer.icons.theme.ddt.dialog.IconNotFoundDialog;
import summer.icons.theme.ddt.fragment.adapters.IconItem;
import summer.icons.theme.ddt.util.ThemeUtil;

/**
 * Grid of the pack's icons. During a launcher's pick a tap hands the icon back, otherwise it
 * shows the icon.
 */
public class IconsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        // If the repository is still empty when the view is created, the grid shows no cells.
        grid.setAdapter(new ArrayAdapter<IconItem>(getActivity(), android.R.layout.simple_list_item_1, IconRepository.icons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setText(getItem(position).name);
                cell.setGravity(Gravity.CENTER);
                // The drawable goes in the top slot, and the zeros leave the other sides empty.
                cell.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).drawableId, 0, 0);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IconItem icon = IconRepository.icons.get(position);
                // viewed decides between handing the icon to the caller and only showing it.
                if (IconState.viewed) {
                    IconSelector.select(getActivity(), icon.drawableId);
                } else {
                    // dark is true for any selected theme other than 0.
                    IconNotFoundDialog.newInstance(ThemeUtil.getSelectedTheme(getActivity()) != 0, icon.name, icon.drawableId)
                            .show(getFragmentManager(), "icon_dialog");
                }
            }
        });
        return grid;
    }
}
