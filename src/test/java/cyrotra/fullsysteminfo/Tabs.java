package cyrotra.fullsysteminfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity and moves through its pager as a person would, one swipe at a time, so each
 * page is created before it is shown.
 */
final class Tabs {
    /**
     * These must match the pager's title order that MainActivityTest checks.
     */
    static final int CPU = 0, DEVICE = 1, SENSOR = 2, MEMORY = 3, SECURITY = 4, CODE = 5, DISPLAY = 6,
            CAMERA = 7, BATTERY = 8, APPS = 9, UPGRADE = 10;

    private Tabs() {
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment open(int position) {
        return show(start(), position);
    }

    static Fragment show(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Each step moves by one page, and the looper is run after it. A position at or before the
        // current page makes no move, since the pager never goes back.
        for (int i = pager.getCurrentItem() + 1; i <= position; i++) {
            pager.setCurrentItem(i);
            idle();
        }
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Runs the main looper's due work and the next frames. */
    static void idle() {
        // This moves the main looper's clock on by 50 ms and runs every task that has become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background tasks post their results, for at most five seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms is the five-second cap. If done never turns true, this returns
        // without failing, so callers must check the result.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The battery broadcast a phone sends; a negative plugged value leaves that extra out. */
    static Intent battery(int level, int plugged, int status, int health) {
        // Temperature is in tenths of a degree (31.2 °C) and voltage in millivolts (4.123 V).
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, health);
        // Leaving the extra out lets the reader fall back to its own default.
        return plugged < 0 ? intent : intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /** Installs a package on the phone, as version 2.1 (21). */
    static void install(String name, String label, String apk, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.1";
        info.versionCode = 21;
        // With no permissions given, this is an empty array rather than null.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = apk;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    static String text(View root, int id) {
        // This throws if the id is missing or its view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
