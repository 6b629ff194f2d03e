package commons;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission checks and dialogs shared by the tabs, and a few device and app values.
 */
public class UTILS {
    private static final Uri GSF_URI = Uri.parse("content://com.google.android.gsf.gservices");

    public static boolean checkPhoneStatePermission(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    /**
     * Also passes when the process calling in over IPC holds the permission.
     */
    private static boolean isGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells that the named permission was denied for good; its button opens this app's details
     * page in Settings, where the permission can still be granted.
     */
    public static void showSettingsDialog(final Activity activity, String permission) {
        new AlertDialog.Builder(activity)
                .setTitle("Need Permissions")
                .setMessage(permission + " permission is denied permanently. You can grant it in app settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" URI, e.g. package:<this app's package>, makes Settings
                        // open this app's page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Shown after a denial the user can still take back; OK only closes it.
     */
    public static void showAlertDialog(Activity activity, String permission) {
        new AlertDialog.Builder(activity)
                .setTitle("Need Permissions")
                .setMessage(permission + " permission is needed to show these details.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The Google Services Framework id, stored as a decimal number under "android_id", shown as
     * hex. Empty when the provider is missing or holds no such id.
     */
    public static String getGSFId(Context context) {
        // The key goes in as the selection argument. A null cursor means no provider answers at
        // this URI.
        Cursor cursor = context.getContentResolver().query(GSF_URI, null, null, new String[]{"android_id"}, null);
        if (cursor == null) {
            return "";
        }
        try {
            // The first row's column 1 holds the value; no row, fewer than two columns or a null
            // value all mean no id.
            if (!cursor.moveToFirst() || cursor.getColumnCount() < 2 || cursor.getString(1) == null) {
                return "";
            }
            // Decimal to hex, e.g. "987654321" becomes "3ade68b1"; a negative value gives 16 hex
            // digits in two's complement.
            return Long.toHexString(Long.parseLong(cursor.getString(1)));
        } catch (NumberFormatException e) {
            return "";
        } finally {
            // Closes the cursor on every path, the early returns included.
            cursor.close();
        }
    }

    /**
     * This app's versionName; empty when its own package cannot be found.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
