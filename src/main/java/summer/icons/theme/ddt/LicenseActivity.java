/*
 * Runs the licence check as soon as it is created and reacts to whichever callback arrives. An
 * allow stores the licensed flag in BillingPrefs, then opens MainActivity and closes this screen.
 * A refusal or an error shows a message and closes both MainActivity and this screen. The checker
 * lives from onCreate to onDestroy.
 */
package summer.icons.theme.ddt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import summer.icons.theme.ddt.util.BillingPrefs;

/**
 * Asks the licence server whether this copy may run. Allowed, it starts MainActivity with
 * LICENSED = 1; refused, it says so and closes MainActivity.
 */
public class LicenseActivity extends Activity implements LicenseCheckerCallback {
    private LicenseChecker checker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checker = new LicenseChecker(this);
        // The answer arrives later, through allow, dontAllow or applicationError, because this
        // activity is passed as the callback.
        checker.checkAccess(this);
    }

    @Override
    public void allow(int reason) {
        // The flag is stored before MainActivity is started.
        BillingPrefs.setLicensed(this, true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("LICENSED", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void dontAllow(int reason) {
        Toast.makeText(this, getString(R.string.not_licensed), Toast.LENGTH_LONG).show();
        MainActivity.finishActivity();
        finish();
    }

    @Override
    public void applicationError(int errorCode) {
        // An error during the check is handled exactly like a refusal.
        dontAllow(errorCode);
    }

    @Override
    protected void onDestroy() {
        // Releases the checker before the activity goes away. It was set in onCreate, so it is not
        // null here.
        checker.onDestroy();
        super.onDestroy();
    }
}
