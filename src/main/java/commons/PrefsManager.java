package commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences. getPrefs must be called first.
 */
public class PrefsManager {
    private SharedPreferences mPrefs;

    /**
     * Must run before getBoolean or putBoolean, which otherwise throw NullPointerException on the
     * null mPrefs.
     */
    public SharedPreferences getPrefs(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; later reads in this process already see the
        // value.
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
