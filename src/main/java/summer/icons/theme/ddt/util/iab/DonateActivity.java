/*
 * Shows the donate_amounts strings in a plain ListView and starts a billing purchase for the
 * tapped row. The outcome comes back through this activity's own Listener callback, and the
 * activity closes after any result, so each visit handles one donation attempt.
 */
package summer.icons.theme.ddt.util.iab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;

import summer.icons.theme.ddt.R;
import summer.icons.theme.ddt.util.BillingPrefs;

/**
 * Lists the donation amounts; a tap asks the store to bill it.
 */
public class DonateActivity extends Activity implements InAppBilling.Listener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_donate);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.donate_amounts)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The SKU is built from the row position, so the third amount asks for "donate_2".
                // The order of donate_amounts must therefore match the product ids.
                InAppBilling.purchase(DonateActivity.this, "donate_" + position, DonateActivity.this);
            }
        });
        setContentView(list);
    }

    @Override
    public void onResult(String sku, boolean paid) {
        if (paid) {
            Toast.makeText(this, getString(R.string.donate_thanks), Toast.LENGTH_LONG).show();
        } else {
            // MainActivity shows the billing error once on its next resume.
            BillingPrefs.setBillingError(this, true);
        }
        // The activity closes whether or not the purchase was paid.
        finish();
    }
}
