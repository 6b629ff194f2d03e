package cyrotra.fullsysteminfo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cyrotra.fullsysteminfo.R;

/**
 * Shows live battery details from ACTION_BATTERY_CHANGED. Two receivers are used: one for health,
 * voltage, temperature and power source, and one for the charge level.
 */
public class FragmentBattery extends Fragment {
    public static final String TAG = "FragmentBattery";
    private Context mContext;

    Handler mHandler = new Handler();
    Runnable mRunnable;
    private TextView tvTechnology, tvLevel, tvTempreture, tvStatus, tvHelth, tvVolltage, tvPowerSource;

    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            // getExtras() is used here, not a getStringExtra default, so an intent with no extras
            // would throw.
            String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int volltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2.
            float tempIntoCent = temperature / (float) 10;
            // -1 marks a missing extra and shows "-". 0 means the device is not plugged in and
            // running on battery.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                tvPowerSource.setText("AC Power");
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                tvPowerSource.setText("USB port");
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                tvPowerSource.setText("WIRELESS Charger");
            } else if (plugged == 0) {
                tvPowerSource.setText("Battery Power");
            } else {
                tvPowerSource.setText("-");
            }

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                tvStatus.setText("Charging");
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                tvStatus.setText("FULL");
            } else {
                tvStatus.setText("Discharging");
            }
            tvTempreture.setText(String.valueOf(tempIntoCent) + " ℃");
            tvTechnology.setText(technology);
            tvVolltage.setText(String.valueOf(volltage) + " mV");
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                tvHelth.setText("COLD");
            } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                tvHelth.setText("DEAD");
            } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                tvHelth.setText("GOOD");
            } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                tvHelth.setText("OVERHEAT");
            } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                tvHelth.setText("OVER_VOLTAGE");
            } else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                tvHelth.setText("UNKNOWN");
            } else {
                tvHelth.setText("UNSPECIFIED_FAILURE");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery, container, false);
        init(view);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once.
        // Both receivers are registered each time a view is created, but they are unregistered
        // only once, in onDestroy.
        this.getActivity().registerReceiver(this.batteryInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Each unregister can throw if that receiver is not registered. The shared catch means
            // a failure in the first one also skips the second.
            mHandler.removeCallbacks(mRunnable);
            getActivity().unregisterReceiver(batteryInfoReceiver);
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init(View view) {
        tvTechnology = view.findViewById(R.id.tvTechnology);
        tvLevel = view.findViewById(R.id.tvLevel);
        tvHelth = view.findViewById(R.id.tvHelth);
        tvPowerSource = view.findViewById(R.id.tvPowerSource);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvTempreture = view.findViewById(R.id.tvTempreture);
        tvVolltage = view.findViewById(R.id.tvVolltage);
        try {
            IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int data = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    Log.e("TAG", "Battery Change Listner " + data);
                    // At 20% or below the level turns red and blinks without end: a 1 s fade-in
                    // that then reverses, repeating forever, until the level rises above 20% and
                    // the text gets back the colour of the other values.
                    if (data <= 20) {
                        tvLevel.setText(data + "% " + getString(R.string.battery_low));
                        tvLevel.setTextColor(Color.RED);
                        Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
                        animation1.setDuration(1000);
                        animation1.setStartOffset(20);
                        animation1.setRepeatMode(Animation.REVERSE);
                        animation1.setRepeatCount(Animation.INFINITE);
                        tvLevel.startAnimation(animation1);
                    } else {
                        tvLevel.setText(data + "%");
                        tvLevel.setTextColor(tvTechnology.getTextColors());
                        tvLevel.clearAnimation();
                    }
                }
            };
            // This receiver is registered on mContext, the activity captured in onCreate. It is
            // unregistered through getActivity() in onDestroy.
            mContext.registerReceiver(broadcastReceiver, intentfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
