package cyrotra.fullsysteminfo;

import static cyrotra.fullsysteminfo.Tabs.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingStandIn;

import com.squareup.picasso.PicassoProvider;

import commons.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The tabs that act: CODE, APPS with its app screen, and UPGRADE. */
@RunWith(RobolectricTestRunner.class)
public class ActionTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void codeTabCopiesAndSharesCodes() {
        MainActivity activity = Tabs.start();
        RecyclerView codes = Tabs.show(activity, Tabs.CODE).getView().findViewById(R.id.rvCodeList);
        assertEquals(28, codes.getAdapter().getItemCount());
        View first = codes.getChildAt(0);
        // The shown code ends with a tab and the description with a newline.
        assertEquals("*#06#\t", text(first, R.id.tvCode));
        assertEquals("Displsys IMEI number\n", text(first, R.id.tvDescription));

        // Copying puts the bare code, without the tab, on the clipboard and toasts the copy
        // string.
        codes.getChildAt(1).findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals("*#*#4636#*#*", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy), ShadowToast.getTextOfLatestToast());

        // Sharing starts a chooser titled with the app name around a plain-text ACTION_SEND.
        first.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void appsTabListsUserAppsAndOpensBacksUpAndUninstallsThem() throws Exception {
        // Picasso.get() needs this provider to have been created.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File apk = File.createTempFile("zeta", ".apk");
        // Three known bytes, so the backup copy can be compared byte for byte.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Zeta requests two permissions, which the app screen lists in this order.
        Tabs.install("com.example.zeta", "Zeta", apk.getPath(), 0, "android.permission.CAMERA", "android.permission.INTERNET");
        // Alpha's APK path does not exist, so its backup stops before anything is written.
        Tabs.install("com.example.alpha", "Alpha", "/missing/alpha.apk", 0);
        // A system app, which the tab leaves out although its label would sort first.
        Tabs.install("com.example.system", "Aardvark", apk.getPath(), ApplicationInfo.FLAG_SYSTEM);
        MainActivity activity = Tabs.start();
        Fragment tab = Tabs.show(activity, Tabs.APPS);
        RecyclerView rows = tab.getView().findViewById(R.id.rvAppList);
        // The list fills in the background; wait until all three rows are laid out.
        Tabs.idleUntil(() -> rows.getChildCount() == 3);
        // Three rows: the two user apps and this app itself, with the system app left out.
        assertEquals("3 Installed app on your phone", text(tab, R.id.tvNoOfApps));
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            labels[i] = text(rows.getChildAt(i), R.id.app_name);
        }
        // Rows are ordered by label.
        assertArrayEquals(new String[]{"Alpha", app.getString(R.string.app_name), "Zeta"}, labels);
        View zeta = rows.getChildAt(2);

        // Opening a row stores its package in AppData and passes the requested permissions, one
        // per line, as the "data" extra.
        zeta.findViewById(R.id.cardView).performClick();
        assertEquals("com.example.zeta", ((AppData) app).getPackageInfo().packageName);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.permission.CAMERA\nandroid.permission.INTERNET\n", open.getStringExtra("data"));
        ApkInfo info = Robolectric.buildActivity(ApkInfo.class, open).setup().get();
        assertEquals("Zeta", text(info.getWindow().getDecorView(), R.id.tvAppLabel));
        assertEquals("com.example.zeta", text(info.getWindow().getDecorView(), R.id.tvPackageName));
        assertEquals("Version 2.1 (21)", text(info.getWindow().getDecorView(), R.id.tvVersion));
        assertEquals(open.getStringExtra("data"), text(info.getWindow().getDecorView(), R.id.tvPermissions));

        // Backups go to a folder named after the app on external storage, one <label>.apk per app.
        File backups = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        rows.getChildAt(0).findViewById(R.id.backup).performClick();
        assertEquals("APK NOT EXISTS", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(backups, "Alpha.apk").exists());
        zeta.findViewById(R.id.backup).performClick();
        // Backup runs behind a ProgressDialog; wait until the result dialog replaces it.
        Tabs.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Backup Successfully"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(backups, "Zeta.apk").toPath()));
        // With a plain file where the folder should be, nothing is written and the dialog says so.
        assertTrue(new File(backups, "Zeta.apk").delete() && backups.delete() && backups.createNewFile());
        zeta.findViewById(R.id.backup).performClick();
        Tabs.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Backup failed"));

        // Uninstall asks the system through ACTION_DELETE with a package: URI.
        zeta.findViewById(R.id.uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.zeta", delete.getDataString());
    }

    @Test
    public void upgradeTabRemovesAdsOnlyWhenPaid() {
        MainActivity activity = Tabs.start();
        Fragment tab = Tabs.show(activity, Tabs.UPGRADE);
        // The version line holds this app's versionName, "1.0" here.
        assertEquals(app.getString(R.string.for_android, "1.0"), text(tab, R.id.tvForAndroid));
        View buy = tab.getView().findViewById(R.id.btRemoveAds);
        // Unpaid: the button stays, a toast reports it, and the preference is not even written as
        // false.
        buy.performClick();
        Tabs.idle();
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("KEY_IS_PURCHASED"));

        // Reset in finally, since the flag is static and would make later tests' purchases
        // succeed.
        BillingStandIn.setPaidForTest(true);
        try {
            buy.performClick();
            Tabs.idle();
        } finally {
            BillingStandIn.setPaidForTest(false);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("KEY_IS_PURCHASED", false));
        // Both the open tab, through the broadcast, and a newly created one must show the
        // purchased state.
        assertPurchased(tab);
        assertPurchased(Tabs.open(Tabs.UPGRADE));
    }

    /**
     * The purchased state hides the offer and its button but keeps the version line and feedback
     * address.
     */
    private static void assertPurchased(Fragment upgrade) {
        for (int id : new int[]{R.id.tvRemoveAdsTitle, R.id.tvRemoveAdsMessage, R.id.btRemoveAds}) {
            assertEquals(View.GONE, upgrade.getView().findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, upgrade.getView().findViewById(R.id.tvForAndroid).getVisibility());
        assertEquals(View.VISIBLE, upgrade.getView().findViewById(R.id.tvFeedbackMail).getVisibility());
    }
}
