package cyrotra.fullsysteminfo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity and moves through its pager as a person would, one swipe at a time, so each
 * page is created before it is shown.
 */
final class Tabs {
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
        for (int i = pager.getCurrentItem() + 1; i <= position; i++) {
            pager.setCurrentItem(i);
            idle();
        }
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Runs the main looper's due work and the next frames. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background tasks post their results, for at most five seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
