package cyrotra.fullsysteminfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import commons.AppData;

/**
 * Shows the package that AppListAdapter stored in AppData, with the requested permissions passed
 * as the "data" extra.
 */
public class ApkInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_info);
        // Throws ClassCastException unless AppData is the manifest's application class. Null
        // leaves the layout's defaults in place.
        PackageInfo packageInfo = ((AppData) getApplicationContext()).getPackageInfo();
        // The version shows name and code, e.g. "Version 2.1 (21)". The permissions line is set
        // even without a package.
        if (packageInfo != null) {
            ((TextView) findViewById(R.id.tvAppLabel)).setText(packageInfo.applicationInfo.loadLabel(getPackageManager()));
            ((TextView) findViewById(R.id.tvPackageName)).setText(packageInfo.packageName);
            ((TextView) findViewById(R.id.tvVersion)).setText("Version " + packageInfo.versionName + " (" + packageInfo.versionCode + ")");
        }
        ((TextView) findViewById(R.id.tvPermissions)).setText(getIntent().getStringExtra("data"));
    }
}
