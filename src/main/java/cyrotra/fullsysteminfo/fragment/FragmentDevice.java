package cyrotra.fullsysteminfo.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import model.ShareAppDate;

public class FragmentDevice extends Fragment {
    public final static String TAG = FragmentDevice.class.getSimpleName();
    private TelephonyManager mTelephonyManager;
    private Context mContext;

    private TextView mTextViewManufacture,mTextViewModel, mTextViewSimOperator, mTextViewProduct, mTextViewVersion, mTextViewAPILevel, mTextViewBuildID, mTextViewFingerPrint;
    private TextView tvDeviceId,tvWifi,tvBlutoothMac,tvIp,tvGsfId;
    private String fieldName = "";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "On Create");

        // Runs before onCreateView, so init can rely on mContext and mTelephonyManager being set.
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        mContext = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);

        Log.d(TAG, "On CreateView");

        // Any failure while binding views or reading device data is only logged, so the view is
        // still returned, with some fields left blank.
        try {
            init(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void init(View view) {
        mTextViewModel = view.findViewById(R.id.details_info_lable_model_value);
        mTextViewManufacture = view.findViewById(R.id.details_info_lable_manufacture_value);
        mTextViewSimOperator = view.findViewById(R.id.details_info_lable_operator_value);
        mTextViewProduct = view.findViewById(R.id.details_info_lable_product_value);
        mTextViewVersion = view.findViewById(R.id.details_info_lable_version_value);
        mTextViewAPILevel = view.findViewById(R.id.details_info_lable_api_level_value);
        mTextViewBuildID = view.findViewById(R.id.details_info_lable_build_id_value);
        mTextViewFingerPrint = view.findViewById(R.id.details_info_lable_fingerprint_value);
        tvDeviceId = view.findViewById(R.id.tvDeviceId);
        tvGsfId= view.findViewById(R.id.tvGsfId);
        tvWifi = view.findViewById(R.id.tvWifi);
        tvBlutoothMac = view.findViewById(R.id.tvBlutoothMac);
        tvIp = view.findViewById(R.id.tvIp);

        // getDeviceDetail runs at once only if READ_PHONE_STATE is already granted; otherwise it
        // runs later from the permission listener's grant callback.
        if (checkPhoneStatePermission(mContext)) {
            getDeviceDetail();
        } else {
            requestPhoneStatePermission();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // Called when this page becomes visible and again when it is hidden; the permission is
        // asked for again only on becoming visible.
        if (isFragmentVisible) {
            // we check that the fragment is becoming visible
            if (!UTILS.checkPhoneStatePermission(mContext)) {
                requestPhoneStatePermission();
            }
        }
    }

    /**
     * This method is used to check the runtime permission is granted or NOT
     *
     * @return true -> if permission is already granted , false -> if permission is not granted
     */
    private static boolean checkPhoneStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On grant the view is filled in. On denial only a dialog is shown, and a permanent denial
     * leads to the Settings dialog.
     */
    private void requestPhoneStatePermission() {
        Dexter.withContext(mContext)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        getDeviceDetail();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            UTILS.showSettingsDialog(getActivity(), "Phone State");
                        } else {
                            UTILS.showAlertDialog(getActivity(), "Phone State");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the request lets the system prompt appear even when a
                        // rationale is due, so no separate rationale is shown here.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    private void getDeviceDetail() {
        mTextViewModel.setText(Build.MODEL);
        mTextViewManufacture.setText(Build.BRAND);

        // The shared values are read back from the text views, so they hold exactly what is
        // displayed.
        ShareAppDate.getInstance().setDevice_Model(mTextViewModel.getText().toString());
        ShareAppDate.getInstance().setDeviceManufactures(mTextViewManufacture.getText().toString());

        // Checked again because this is also reached from the grant callback, and the fields below
        // need READ_PHONE_STATE.
        if (checkPhoneStatePermission(mContext)) {

            if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                // An empty operator name, as when not yet registered, is shown as "Unknown".
                if (!mTelephonyManager.getNetworkOperatorName().equalsIgnoreCase("")) {
                    mTextViewSimOperator.setText(mTelephonyManager.getNetworkOperatorName());
                } else mTextViewSimOperator.setText("Unknown");

            } else {
                mTextViewSimOperator.setText("Sorry, not available");
            }

            mTextViewProduct.setText(Build.PRODUCT);

            StringBuilder temp = new StringBuilder();
            // Scans every public constant in VERSION_CODES for the one equal to SDK_INT to find
            // the release code name.
            final Field[] fields = android.os.Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                int fieldValue = -1;

                try {
                    // The constants are static, so the object passed in is ignored. A field that
                    // cannot be read keeps the value -1, which never matches SDK_INT.
                    fieldValue = field.getInt(new Object());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (fieldValue == android.os.Build.VERSION.SDK_INT) {
                    fieldName = field.getName();
                    temp.append(" : ").append(fieldName).append(" : ").append("sdk=").append(fieldValue);
                }
            }
            // fieldName holds the name of the field that matched SDK_INT; it is also collected in
            // temp.
            mTextViewVersion.setText(Build.VERSION.RELEASE + " - " + fieldName);
            ShareAppDate.getInstance().setOS_Version(mTextViewVersion.getText().toString());


            mTextViewAPILevel.setText(String.valueOf(android.os.Build.VERSION.SDK_INT));
            ShareAppDate.getInstance().setApi_Level(mTextViewAPILevel.getText().toString());
            mTextViewBuildID.setText(Build.DISPLAY);
            mTextViewFingerPrint.setText(Build.FINGERPRINT);

            String deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            tvDeviceId.setText(deviceId);

            String gsfId = UTILS.getGSFId(getActivity());
            tvGsfId.setText(gsfId);

            try {
                // The whole call is guarded because getDefaultAdapter returns null on devices
                // without Bluetooth. The field is then left unchanged.
                String bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
                tvBlutoothMac.setText(bluetoothMac);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            // The field stays unchanged if the platform returns no MAC.
            if (mac != null) tvWifi.setText(mac);

            String ip = getLocalIpAddress();
            tvIp.setText(ip);



        }
    }

    /**
     * Returns the first address that is not loopback, going through interfaces and addresses in
     * the order they are listed. That can be IPv4 or IPv6, and it may come from any active
     * interface.
     */
    private String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        String ip_address = inetAddress.getHostAddress();
                        Log.i(TAG, "***** IP="+ip_address);
                        return ip_address;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        // An empty string means no non-loopback address was found or listing the interfaces
        // failed.
        return "";
    }
}
