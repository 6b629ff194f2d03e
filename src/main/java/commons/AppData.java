package commons;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * The app's Application: holds the PackageInfo that AppListAdapter hands to ApkInfo, and whether
 * an ad has been loaded.
 */
public class AppData extends Application {
    /**
     * Null until set; ApkInfo checks for that before reading it, e.g. after a process restart
     * resets this object.
     */
    private PackageInfo packageInfo;
    /**
     * False until set.
     */
    private boolean isAddLoaded;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    /**
     * Replaces any earlier package; only the last one set is shown.
     */
    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public boolean getIsAddLoaded() {
        return isAddLoaded;
    }

    public void setIsAddLoaded(boolean isAddLoaded) {
        this.isAddLoaded = isAddLoaded;
    }
}
