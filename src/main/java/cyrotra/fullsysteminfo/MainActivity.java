package cyrotra.fullsysteminfo;

import adapters.TabPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import billing.BillingStandIn;

import commons.PrefsManager;

/**
 * Hosts the eleven tabs in a ViewPager whose PagerTabStrip shows the adapter's titles.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Buys the removal of ads. A paid purchase is stored and broadcast, so the UPGRADE tab
     * switches to its purchased state.
     */
    public void removeAddRequest() {
        // Only a true result counts as paid; otherwise the preference is not written at all.
        if (BillingStandIn.purchase(this, "remove_ads")) {
            PrefsManager prefsManager = new PrefsManager();
            prefsManager.getPrefs(this);
            // Written before the broadcast so whatever reacts to "KEY_BROAD_CAST" already reads
            // true. Both strings must match their readers.
            prefsManager.putBoolean("KEY_IS_PURCHASED", true);
            sendBroadcast(new Intent("KEY_BROAD_CAST"));
        } else {
            Toast.makeText(this, "The purchase did not go through", Toast.LENGTH_LONG).show();
        }
    }
}
