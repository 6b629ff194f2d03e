package cyrotra.fullsysteminfo.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cyrotra.fullsysteminfo.R;

/**
 * Shows total and available RAM, and total and free internal storage.
 */
public class FragmentMemory extends Fragment {
    public static final String TAG = FragmentMemory.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_memory, container, false);
        // Non-null here, since onCreateView runs only while the fragment is attached.
        Context context = getActivity();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo in place; totalMem and availMem are bytes, which Formatter rounds and
        // gives a unit.
        activityManager.getMemoryInfo(memoryInfo);
        ((TextView) view.findViewById(R.id.tvTotalRam)).setText("Total RAM: " + Formatter.formatFileSize(context, memoryInfo.totalMem));
        ((TextView) view.findViewById(R.id.tvAvailableRam)).setText("Available RAM: " + Formatter.formatFileSize(context, memoryInfo.availMem));

        // Internal storage. getFreeBytes also counts blocks reserved from apps, so it can exceed
        // getAvailableBytes.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        ((TextView) view.findViewById(R.id.tvTotalStorage)).setText("Total storage: " + Formatter.formatFileSize(context, statFs.getTotalBytes()));
        ((TextView) view.findViewById(R.id.tvFreeStorage)).setText("Free storage: " + Formatter.formatFileSize(context, statFs.getFreeBytes()));
        return view;
    }
}
