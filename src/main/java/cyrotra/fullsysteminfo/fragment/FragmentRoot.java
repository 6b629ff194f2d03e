package cyrotra.fullsysteminfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cyrotra.fullsysteminfo.R;

import java.io.File;

/**
 * Tells whether the device is rooted: an su binary in one of the usual system folders.
 */
public class FragmentRoot extends Fragment {
    public static final String TAG = FragmentRoot.class.getSimpleName();
    /**
     * Only these three paths are checked; an su binary anywhere else reads as not rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);
        TextView tvRootStatus = view.findViewById(R.id.tvRootStatus);
        tvRootStatus.setText(isRooted() ? "Rooted" : "Not rooted");
        return view;
    }

    private static boolean isRooted() {
        for (String path : SU_PATHS) {
            // Existence alone counts; the file is neither run nor checked for being executable.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
