package cyrotra.fullsysteminfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cyrotra.fullsysteminfo.fragment.FragmentCpu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithElevenTabsAndTheCpuScreenFirst() {
        // setup() creates, starts and resumes the activity, so the pager and the first page's view
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i).toString();
        }
        // The order here fixes the positions that the constants in Tabs rely on.
        assertArrayEquals(new String[]{"CPU", "DEVICE", "SENSOR", "MEMORY", "SECURITY", "CODE",
                "DISPLAY", "CAMERA", "BATTERY", "APPS", "UPGRADE"}, titles);
        assertEquals(0, pager.getCurrentItem());
        Fragment first = (Fragment) adapter.instantiateItem(pager, 0);
        assertTrue(first instanceof FragmentCpu);
        // getView() is non-null only once the page's view has been created.
        assertNotNull(first.getView().findViewById(R.id.glSurface));
    }
}
