package cyrotra.fullsysteminfo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: starts the app as a phone would (mvn -B test -Dtest=LaunchApp), goes to each tab
 * in turn, prints its title and the texts it shows, and saves a picture of each screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's part: its content providers, the permissions the user granted, its hardware.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        SensorManager sensorManager = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Names and types pair by index, so both arrays must keep the same length and order.
        String[] sensorNames = {"Accelerometer", "Gyroscope", "Light"};
        int[] sensorTypes = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT};
        for (int i = 0; i < sensorTypes.length; i++) {
            Sensor sensor = ShadowSensor.newInstance(sensorTypes[i]);
            shadowOf(sensor).setName(sensorNames[i]);
            shadowOf(sensorManager).addSensor(sensor);
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory; 3L << 29 is 1.5 GiB available, so the memory tab has
        // a used share to show.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // The counts are in blocks: 8 << 20 = 8,388,608 in all, and 3 << 20 = 3,145,728 both free
        // and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 << 20, 3 << 20, 3 << 20);
        // A sticky broadcast stays with the system, so a receiver registered later by the battery
        // tab still gets it at once.
        app.sendStickyBroadcast(Tabs.battery(76, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
        Tabs.install("com.example.notes", "Notes", "/data/app/notes.apk", 0);
        Tabs.install("com.example.weather", "Weather", "/data/app/weather.apk", 0);

        // The phone is set up above before the activity starts, so its tabs find that state when
        // they are created.
        MainActivity activity = Tabs.start();
        PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int position = 0; position < adapter.getCount(); position++) {
            Fragment page = Tabs.show(activity, position);
            // The page is shown, but its background work may not have posted yet; printing before
            // this would show empty fields.
            settle();
            StringBuilder texts = new StringBuilder();
            collectTexts(page.getView(), texts);
            System.out.println("== " + adapter.getPageTitle(position) + " (" + page.getClass().getSimpleName() + ")" + texts);
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's size; a width or height of zero would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The file is named by position and title, for example "0-CPU.png", so the files sort
            // in tab order.
            try (OutputStream out = new FileOutputStream(new File(screens, position + "-" + adapter.getPageTitle(position) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Lets the tabs' background tasks finish and their results reach the screen. */
    private static void settle() throws InterruptedException {
        // Twenty rounds give about one second of real time and one second of looper time.
        for (int i = 0; i < 20; i++) {
            Tabs.idle();
            Thread.sleep(50);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A TextView is treated as a leaf, and hidden or empty ones are skipped; only ViewGroups
        // are walked further.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            // Newlines become " | " so each text prints on one indented line.
            texts.append("\n   ").append(((TextView) view).getText().toString().trim().replace("\n", " | "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
