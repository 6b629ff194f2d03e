package cyrotra.fullsysteminfo.fragment;

import adapters.SensorAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cyrotra.fullsysteminfo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the count and names of every sensor the device reports.
 */
public class FragmentSensor extends Fragment {
    public static final String TAG = FragmentSensor.class.getSimpleName();

    private Context mContext;

    private ArrayList<String> mArraylist;
    private String mString = "";

    private Typeface typeBold;


    public FragmentSensor() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "On Create");

        mArraylist = new ArrayList<String>();

        mContext = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragmetn_sensor, container, false);
        Log.d(TAG, "On CreateView");

        init(rootView);
        return rootView;
    }

    private void init(View rootView) {

        TextView tvSensorTitle = rootView.findViewById(R.id.tvNoOfSensor);
        // typeBold is never assigned, so this passes null, which leaves the default typeface.
        tvSensorTitle.setTypeface(typeBold);
        RecyclerView rvSensor = rootView.findViewById(R.id.rvSensor);
        rvSensor.setLayoutManager(new LinearLayoutManager(mContext));

        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensorList) {
            // Each name gets a trailing newline, and the adapter receives the names with that
            // newline.
            mArraylist.add(sensor.getName() + "\n");
        }

        if (mArraylist != null) {
            // mString flattens the list into one string with the commas removed, for example "[A\n
            // B\n]". It is not read anywhere.
            mString = mArraylist.toString().replaceAll(",", "");
        }
        // The count comes from the list size. If the device reports no sensors, it reads 0 and the
        // list is empty.
        tvSensorTitle.setText(mArraylist.size() + " " + getString(R.string.no_of_sensor));
        SensorAdapter sensorAdapter = new SensorAdapter(mContext, mArraylist);

        rvSensor.setAdapter(sensorAdapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mArraylist != null) {
            mArraylist.clear();
        }
        // A new list is created because init appends to mArraylist. Without the reset, a recreated
        // view would show every sensor twice.
        mArraylist = new ArrayList<String>();
    }

    /**
     * Not attached to any view, and the switch has no cases.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            }
        }
    };
}
