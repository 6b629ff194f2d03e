package cyrotra.fullsysteminfo;

import static cyrotra.fullsysteminfo.Tabs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import cyrotra.fullsysteminfo.fragment.FragmentCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The tabs that show the phone's details, each started from MainActivity's pager. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierPermissionRequests() {
        // Dexter keeps one request at a time in a static; a request that an earlier test left open
        // would swallow this test's.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    @Test
    public void cpuTabShowsCoresBoardAndCpuinfo() throws Exception {
        Fragment cpu = Tabs.open(Tabs.CPU);
        // The core count fills in asynchronously; wait for it before comparing.
        Tabs.idleUntil(() -> !text(cpu, R.id.processor_info_lable_cores_value).isEmpty());
        // Expected count: the cpuN entries on the machine running the test.
        String[] cores = new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]+"));
        assertEquals(String.valueOf(cores.length), text(cpu, R.id.processor_info_lable_cores_value));
        assertEquals(Build.BOARD, text(cpu, R.id.processor_info_lable_board_value));
        // x86 reports each core's current clock, which changes between two reads.
        String cpuinfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")));
        assertEquals(cpuinfo.replaceAll("cpu MHz.*", ""), text(cpu, R.id.processor_info_lable_processor_value).replaceAll("cpu MHz.*", ""));
        // A renderer must have been set on the GL surface.
        assertNotNull(ReflectionHelpers.getField(cpu.getView().findViewById(R.id.glSurface), "mRenderer"));
    }

    @Test
    public void deviceTabWithPhoneStateShowsTheDevice() throws Exception {
        // Granted up front, so the tab reads its details without starting Dexter.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperatorName("Carrier One");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Registers GServices under the authority that UTILS.getGSFId queries.
        Robolectric.buildContentProvider(GServices.class).create("com.google.android.gsf.gservices");
        int sdk = Build.VERSION.SDK_INT;
        // Forced to R so the version reads "<release> - R" and the API level 30. Restored in
        // finally because the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        Fragment device;
        try {
            device = Tabs.open(Tabs.DEVICE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Build.MODEL, text(device, R.id.details_info_lable_model_value));
        assertEquals(Build.BRAND, text(device, R.id.details_info_lable_manufacture_value));
        assertEquals("Carrier One", text(device, R.id.details_info_lable_operator_value));
        assertEquals(Build.PRODUCT, text(device, R.id.details_info_lable_product_value));
        assertEquals(Build.VERSION.RELEASE + " - R", text(device, R.id.details_info_lable_version_value));
        assertEquals("30", text(device, R.id.details_info_lable_api_level_value));
        assertEquals(Build.DISPLAY, text(device, R.id.details_info_lable_build_id_value));
        assertEquals(Build.FINGERPRINT, text(device, R.id.details_info_lable_fingerprint_value));
        // The Android id is shown exactly as stored.
        assertEquals("9774d56d682e549c", text(device, R.id.tvDeviceId));
        // 987654321 from GServices, in hex.
        assertEquals("3ade68b1", text(device, R.id.tvGsfId));
        // Wi-Fi MAC as six lowercase hex pairs joined by colons.
        assertTrue(text(device, R.id.tvWifi).matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));

        // An empty operator name reads "Unknown"; with the SIM absent it reads "Sorry, not
        // available".
        shadowOf(telephony).setNetworkOperatorName("");
        assertEquals("Unknown", text(Tabs.open(Tabs.DEVICE), R.id.details_info_lable_operator_value));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("Sorry, not available", text(Tabs.open(Tabs.DEVICE), R.id.details_info_lable_operator_value));
    }

    /** The Google Services Framework's provider, holding its id in decimal. */
    public static class GServices extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns key and value; UTILS reads the value from column 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            // Echoes the key asked for, with a decimal value that shows as 3ade68b1.
            cursor.addRow(new Object[]{selectionArgs[0], "987654321"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void deviceTabWithoutPhoneStateAsksAndExplainsADenial() {
        MainActivity activity = Tabs.start();
        Tabs.show(activity, Tabs.DEVICE);
        String permission = Manifest.permission.READ_PHONE_STATE;

        // With no rationale to show, the denial counts as permanent and the settings dialog
        // appears.
        denyInDexter(activity, permission);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(settings).getMessage().toString().contains("Phone State permission is denied permanently"));
        // Its positive button opens this app's details page in Settings.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Tabs.idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // A denial the user may still take back: the request comes again when the tab is shown.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // Leaving the tab and coming back shows it again, which asks again.
        Tabs.show(activity, Tabs.SENSOR);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(Tabs.DEVICE);
        Tabs.idle();
        denyInDexter(activity, permission);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Phone State permission is needed"));
    }

    /** Plays Dexter's screen: it must have been started, and the user denies the permission. */
    private static void denyInDexter(MainActivity activity, String permission) {
        // Dexter asks through its own activity, which must be the next one started.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Only the permission under test is requested, first in the list.
        assertEquals(permission, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(dexter).getNextStartedActivity();
        // -1 is PERMISSION_DENIED.
        dexter.onRequestPermissionsResult(42, new String[]{permission}, new int[]{-1});
        Tabs.idle();
    }

    @Test
    public void sensorTabListsEverySensor() {
        Fragment none = Tabs.open(Tabs.SENSOR);
        // No sensors registered: count 0 and an empty list.
        assertEquals("0 " + app.getString(R.string.no_of_sensor), text(none, R.id.tvNoOfSensor));
        assertEquals(0, ((RecyclerView) none.getView().findViewById(R.id.rvSensor)).getAdapter().getItemCount());

        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        String[] names = {"Accelerometer", "Light"};
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT};
        for (int i = 0; i < names.length; i++) {
            // Sensors added to the manager show after reopening the tab, in the order added.
            Sensor sensor = ShadowSensor.newInstance(types[i]);
            shadowOf(sensor).setName(names[i]);
            shadowOf(sensors).addSensor(sensor);
        }
        Fragment two = Tabs.open(Tabs.SENSOR);
        assertEquals("2 " + app.getString(R.string.no_of_sensor), text(two, R.id.tvNoOfSensor));
        RecyclerView rows = two.getView().findViewById(R.id.rvSensor);
        assertEquals("Accelerometer", text(rows.getChildAt(0), R.id.tvSensor));
        assertEquals("Light", text(rows.getChildAt(1), R.id.tvSensor));
    }

    @Test
    public void memoryAndSecurityTabs() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Formatter uses units of 1000 here: 4,000,000,000 bytes shows as 4.00 GB, 1,500,000,000
        // as 1.50 GB.
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_500_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks, 250 free and 200 available, 4096 bytes each: total 4,096,000 bytes shows
        // 4.10 MB and free 1,024,000 shows 1.02 MB, so the tab uses free, not available, blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 200);
        MainActivity activity = Tabs.start();
        Fragment tab = Tabs.show(activity, Tabs.MEMORY);
        assertEquals("Total RAM: 4.00 GB", text(tab, R.id.tvTotalRam));
        assertEquals("Available RAM: 1.50 GB", text(tab, R.id.tvAvailableRam));
        assertEquals("Total storage: 4.10 MB", text(tab, R.id.tvTotalStorage));
        assertEquals("Free storage: 1.02 MB", text(tab, R.id.tvFreeStorage));
        // Holds only while none of the su paths exist where the test runs.
        assertEquals("Not rooted", text(Tabs.show(activity, Tabs.SECURITY), R.id.tvRootStatus));
    }

    /**
     * 360x640 dp at xhdpi is 720x1280 px. The diagonal, about 1468.6 px, over 320 dpi is 4.59,
     * shown as 4.6 inches.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void displayTabShowsResolutionRefreshRateSizeAndDensity() {
        MainActivity activity = Tabs.start();
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // Both axes at 320 pixels per inch, so the size is computed from known densities.
        display.setXdpi(320);
        display.setYdpi(320);
        Fragment tab = Tabs.show(activity, Tabs.DISPLAY);
        assertEquals("720*1280", text(tab, R.id.tvResolution));
        assertEquals("60 Hz", text(tab, R.id.tvRefreshRate));
        assertEquals("4.6", text(tab, R.id.tvPhysicalSize));
        assertEquals("320 dpi", text(tab, R.id.tvDensity));
    }

    /** Keeps each camera that is opened, to see whether it was released. */
    @Implements(Camera.class)
    public static class ShadowOpenedCamera extends ShadowCamera {
        /**
         * Static and never cleared, so it also keeps cameras opened by earlier tests that use this
         * shadow.
         */
        static final List<Camera> opened = new ArrayList<>();

        @Implementation
        protected static Camera open(int cameraId) {
            // Opens through the usual shadow and only records the result.
            Camera camera = ShadowCamera.open(cameraId);
            opened.add(camera);
            return camera;
        }
    }

    @Test
    @Config(shadows = ShadowOpenedCamera.class)
    public void cameraTabShowsBothCamerasOrAsksForThePermission() {
        // Two cameras, so both the main and the secondary values get filled.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        MainActivity asking = Tabs.start();
        Tabs.show(asking, Tabs.CAMERA);
        // Without the camera permission the tab asks through Dexter instead of opening cameras.
        assertEquals(DexterActivity.class.getName(), shadowOf(asking).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Fragment tab = Tabs.open(Tabs.CAMERA);
        // The legacy Camera shadow reports 320x240, 640x480 and 800x600 for every camera.
        assertEquals("1.0 MP", text(tab, R.id.tvMp));
        assertEquals("800 x 600", text(tab, R.id.tvResolution));
        assertEquals("1.0 MP", text(tab, R.id.tvSecondaryMp));
        assertEquals("800 x 600", text(tab, R.id.tvSecondarResolution));

        // A page that is gone while its details load still lets go of the camera.
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        // getCamDetail on a removed fragment throws IllegalStateException, yet every camera it
        // opened must be released.
        assertThrows(IllegalStateException.class, ((FragmentCamera) tab)::getCamDetail);
        for (Camera camera : ShadowOpenedCamera.opened) {
            assertTrue(shadowOf(camera).isReleased());
        }
    }

    @Test
    public void batteryTabFollowsTheBatteryBroadcast() {
        // Sticky, so the tab gets these values as soon as it registers, before any new broadcast.
        app.sendStickyBroadcast(Tabs.battery(55, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
        MainActivity activity = Tabs.start();
        Fragment tab = Tabs.show(activity, Tabs.BATTERY);
        assertEquals("Li-ion", text(tab, R.id.tvTechnology));
        assertEquals("31.2 ℃", text(tab, R.id.tvTempreture));
        assertEquals("4123 mV", text(tab, R.id.tvVolltage));
        assertEquals("AC Power", text(tab, R.id.tvPowerSource));
        assertEquals("Charging", text(tab, R.id.tvStatus));
        assertEquals("GOOD", text(tab, R.id.tvHelth));
        assertEquals("55%", text(tab, R.id.tvLevel));

        // Plugged -1 shows "-" and 0 shows Battery Power; not charging and unknown status both
        // read Discharging.
        String[][] cases = {{"USB port", "FULL", "OVERHEAT"}, {"WIRELESS Charger", "Discharging", "DEAD"},
                {"Battery Power", "Discharging", "COLD"}, {"-", "Discharging", "UNSPECIFIED_FAILURE"}};
        int[][] extras = {{BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_OVERHEAT},
                {BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_DEAD},
                {0, BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_HEALTH_COLD},
                {-1, BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE}};
        for (int i = 0; i < cases.length; i++) {
            activity.sendBroadcast(Tabs.battery(20, extras[i][0], extras[i][1], extras[i][2]));
            Tabs.idle();
            assertEquals(cases[i][0], text(tab, R.id.tvPowerSource));
            assertEquals(cases[i][1], text(tab, R.id.tvStatus));
            assertEquals(cases[i][2], text(tab, R.id.tvHelth));
        }
        TextView level = tab.getView().findViewById(R.id.tvLevel);
        // At 20% the level adds the low-battery string and turns red.
        assertEquals("20% " + app.getString(R.string.battery_low), level.getText().toString());
        assertEquals(Color.RED, level.getCurrentTextColor());
    }
}
