package cyrotra.fullsysteminfo.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import cyrotra.fullsysteminfo.R;

public class FragmentDisplay extends Fragment {
    public final static String TAG = FragmentDisplay.class.getSimpleName();
    private Display display;
    private NativeExpressAdView mAdView;
    private VideoController mVideoController;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display, container, false);

        init(view);
        return view;
    }

    private void init(View view) {
        TextView tvRefreshRate = view.findViewById(R.id.tvRefreshRate);
        TextView tvRefreshRateLbl = view.findViewById(R.id.tvRefreshRateLbl);
        TextView tvDensity = view.findViewById(R.id.tvDensity);
        TextView tvReolutionLbl = view.findViewById(R.id.tvReolutionLbl);
        TextView tvResolution = view.findViewById(R.id.tvResolution);
        TextView tvPhysicalSize = view.findViewById(R.id.tvPhysicalSize);
        TextView tvPhysicalSizeLbl = view.findViewById(R.id.tvPhysicalSizeLbl);


        // getDisplay must run first because it sets the display field used for the refresh rate on
        // the next line.
        tvResolution.setText(getDisplay());
        // The refresh rate is cut to a whole number, so 59.94 Hz is shown as 59 Hz.
        tvRefreshRate.setText(String.valueOf((long) display.getRefreshRate()) + " Hz");

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;
        // Physical size in inches is pixels divided by the true pixels per inch on each axis. For
        // example, 1080 px at 400 dpi is 2.7 in wide, and 2340 px is 5.85 in tall, giving a
        // diagonal of about 6.4.
        double widthInches = widthPixels / widthDpi;
        double heightInches = heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        tvPhysicalSize.setText(String.format("%.1f", diagonalInches));


        // The density scale times the 160 dpi baseline gives the logical dpi class. A scale of
        // 2.75 gives 440 dpi, which can differ from the physical xdpi and ydpi.
        int densityDpi = (int) (getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT);
        tvDensity.setText(String.valueOf( densityDpi) + " dpi");
    }

    private String getDisplay() {

        display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getSize gives the size of the app's usable area, which can be smaller than the full
        // panel, for example when system bars are excluded.
        display.getSize(point);
        int width = point.x;
        int height = point.y;

        return width + "*" + height;
    }
}
