package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cyrotra.fullsysteminfo.fragment.FragmentApp;
import cyrotra.fullsysteminfo.fragment.FragmentBattery;
import cyrotra.fullsysteminfo.fragment.FragmentCamera;
import cyrotra.fullsysteminfo.fragment.FragmentCpu;
import cyrotra.fullsysteminfo.fragment.FragmentDevice;
import cyrotra.fullsysteminfo.fragment.FragmentDisplay;
import cyrotra.fullsysteminfo.fragment.FragmentMemory;
import cyrotra.fullsysteminfo.fragment.FragmentRoot;
import cyrotra.fullsysteminfo.fragment.FragmentSecretCode;
import cyrotra.fullsysteminfo.fragment.FragmentSensor;
import cyrotra.fullsysteminfo.fragment.FragmentUpgrade;

/**
 * Supplies the eleven tabs in a fixed order. getItem, getPageTitle and getCount must stay aligned:
 * adding or moving a tab means editing all three.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
     * so each tab must restore itself from that state.
     */
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A new fragment is built for each call, since the pager may call this again for a page it
     * destroyed. Positions outside 0 to 10 return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new FragmentCpu();
                break;
            case 1:
                fragment = new FragmentDevice();
                break;
            case 2:
                fragment = new FragmentSensor();
                break;
            case 3:
                fragment = new FragmentMemory();
                break;
            case 4:
                fragment = new FragmentRoot();
                break;
            case 5:
                fragment = new FragmentSecretCode();
                break;
            case 6:
                fragment = new FragmentDisplay();
                break;
            case 7:
                fragment = new FragmentCamera();
                break;
            case 8:
                fragment = new FragmentBattery();
                break;
            case 9:
                fragment = new FragmentApp();
                break;
            case 10:
                fragment = new FragmentUpgrade();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem and getPageTitle; a larger value would make
        // the pager ask for a position that has no fragment.
        return 11;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 10 get a single space as their title.
        String str = " ";
        switch (position){
            case 0:
                str = "CPU";
                break;
            case 1:
                str = "DEVICE";
                break;
            case 2:
                str = "SENSOR";
                break;
            case 3:
                str = "MEMORY";
                break;
            case 4:
                // Position 4 is FragmentRoot but its tab is titled SECURITY; titles need not match
                // fragment class names.
                str = "SECURITY";
                break;
            case 5:
                str = "CODE";
                break;
            case 6:
                str = "DISPLAY";
                break;
            case 7:
                str = "CAMERA";
                break;
            case 8:
                str = "BATTERY";
                break;
            case 9:
                str = "APPS";
                break;
            case 10:
                str = "UPGRADE";
                break;
        }
        return str;
    }
}
