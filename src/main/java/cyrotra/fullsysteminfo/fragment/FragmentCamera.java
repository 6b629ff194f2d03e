package cyrotra.fullsysteminfo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import commons.UTILS;

import cyrotra.fullsysteminfo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows picture resolution and megapixels for camera ids 0 and 1 using the legacy Camera API. It
 * first asks for the CAMERA permission through Dexter.
 */
public class FragmentCamera extends Fragment {
    private static final String TAG = "FragmentCamera";
    private Context mContext;
    private TextView tvMp, tvResolution, tvFlash, tvSecondaryMp, tvSecondarResolution, tvSecondaryFlash;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        TextView tvPrimaryLbl = view.findViewById(R.id.tvPrimaryLbl);
        TextView tvSecondaryLbl = view.findViewById(R.id.tvSecondaryLbl);
        tvMp = view.findViewById(R.id.tvMp);
        TextView tvMpLbl = view.findViewById(R.id.tvMpLbl);

        TextView tvResolutionLbl = view.findViewById(R.id.tvResolutionLbl);
        tvResolution = view.findViewById(R.id.tvResolution);
        tvFlash = view.findViewById(R.id.tvFlash);

        tvSecondaryMp = view.findViewById(R.id.tvSecondaryMp);
        TextView tvSecondaryMpLbl = view.findViewById(R.id.tvSecondaryMpLbl);
        tvSecondarResolution = view.findViewById(R.id.tvSecondarResolution);

        TextView tvSecondaryResolutionLbl = view.findViewById(R.id.tvSecondaryResolutionLbl);
        tvSecondaryFlash = view.findViewById(R.id.tvSecondaryFlash);

        // The details are read straight away when permission is already held. Otherwise a request
        // starts, and its granted callback reads them.
        if (UTILS.checkCameraPermission(mContext)) {
            getCameraDetail();
        } else {
            showSettingsDialog(getActivity());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!UTILS.checkCameraPermission(mContext)) {
                showSettingsDialog(getActivity());
            }
        } else {
            Log.e("TAG", "not Visible to user");
        }
    }

    /**
     * getCamDetail runs when the device has a front camera or reports at least one camera. Any
     * exception from opening or querying a camera is logged and swallowed here.
     */
    private void getCameraDetail() {
        try {
            if (isCameraFront(getContext())) {
                getCamDetail();
            } else if (hasCamera()) {
                getCamDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity argument is not used. This method only starts the permission request.
     */
    public void showSettingsDialog(Activity activity) {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        Dexter.withContext(mContext)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        getCameraDetail();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A permanent denial sends the user to a settings dialog. A plain denial
                        // is left silent.
                        if (response.isPermanentlyDenied()) {
                            UTILS.showSettingsDialog(getActivity(), "Camera ");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request continues without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    public static boolean isCameraFront(Context context) {
        PackageManager manager = context.getPackageManager();
        if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        }
        return false;
    }

    public static boolean hasCamera() {
        if (Camera.getNumberOfCameras() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Opens camera 0, then camera 1, one at a time. Each must be released before the next open,
     * because an open camera is held exclusively; it is released even when reading it throws.
     */
    public void getCamDetail() {

        Camera camera = Camera.open(0);

        List<Integer> listWidth = new ArrayList<Integer>();
        List<Integer> listHight = new ArrayList<Integer>();
        try {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();

            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);

                listWidth.add(size.width);
                listHight.add(size.height);
            }
            if (listWidth.size() != 0 && listHight.size() != 0) {
                System.out.println("Back max W :" + Collections.max(listWidth));
                System.out.println("Back max H :" + Collections.max(listHight));


                // The largest width and the largest height are taken separately, so they may come from
                // different sizes. The product uses 1,024,000 as one megapixel, so 4000x3000 gives
                // 11.72, which rounds up to 12.0.
                float width = Collections.max(listWidth);
                float hight = Collections.max(listHight);
                float MP = (width * hight) / 1024000;

                tvMp.setText(getString(R.string.mp, String.valueOf(Math.ceil(MP))));
                tvResolution.setText(getString(R.string.resolution_format, Collections.max(listWidth).toString(), Collections.max(listHight).toString()));
            }
        } finally {
            camera.release();
        }
        listWidth.clear();
        listHight.clear();

        try {
            // If id 1 fails to open, as on a phone with one camera, the secondary details stay
            // empty; camera 0 is already released.
            camera = Camera.open(1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            List<Camera.Size> secondarySizes = camera.getParameters().getSupportedPictureSizes();

            for (int i = 0; i < secondarySizes.size(); i++) {
                Camera.Size size = secondarySizes.get(i);
                listWidth.add(size.width);
                listHight.add(size.height);
            }
            if (listWidth.size() != 0 && listHight.size() != 0) {
                float width = Collections.max(listWidth);
                float hight = Collections.max(listHight);
                float MP = (width * hight) / 1024000;

                tvSecondaryMp.setText(getString(R.string.mp, String.valueOf(Math.ceil(MP))));
                tvSecondarResolution.setText(getString(R.string.resolution_format, Collections.max(listWidth).toString(), Collections.max(listHight).toString()));
            }
        } finally {
            camera.release();
        }
    }
}
