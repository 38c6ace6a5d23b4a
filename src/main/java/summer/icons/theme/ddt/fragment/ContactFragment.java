/*
 * Builds a one-column list from the link string resources and opens a tapped link in a viewer. It
 * also wires the activity's contact button to compose an email. The list rows and the click lookup
 * both read LINKS, so a row's position indexes straight into it.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import summer.icons.theme.ddt.R;

/**
 * Links to the pack's pages, and the contact button that writes to app_email.
 */
public class ContactFragment extends Fragment {
    /**
     * The order here is both the display order and the click lookup. Adding a link needs only a
     * new string resource id.
     */
    private static final int[] LINKS = {R.string.link_website, R.string.link_twitter, R.string.link_github};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView list = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        list.setNumColumns(1);
        String[] links = new String[LINKS.length];
        for (int i = 0; i < LINKS.length; i++) {
            links[i] = getString(LINKS[i]);
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, links));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the LINKS index because the adapter was built from that array
                // in the same order.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(LINKS[position]))));
            }
        });
        // The button lives in the activity's layout, not this fragment's, so it must already exist
        // there when this view is created.
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_contact);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a mailto uri targets mail apps only, with app_email as the recipient
                // and the app name as the subject.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.app_email)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                try {
                    startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(v, getString(R.string.system_no_email_client), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // The button is shown every time this view is created.
        fab.show();
        return list;
    }
}
