package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cyrotra.fullsysteminfo.R;

import java.util.List;

/**
 * Shows one sensor description string per row. The Context parameter is accepted but not kept.
 */
public class SensorAdapter extends RecyclerView.Adapter<SensorAdapter.SensorViewHolder> {

    private static final String TAG = "SensorAdapter";
    private List<String> mSensorlist;

    public SensorAdapter(Context context, List<String> sensorList) {
        this.mSensorlist = sensorList;
    }

    @NonNull
    @Override
    public SensorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensor, parent, false);
        return new SensorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SensorViewHolder holder, int position) {
        // Newlines are removed so each sensor entry renders as a single run of text in its row.
        holder.tvSensor.setText(mSensorlist.get(position).replace("\n", ""));

    }

    @Override
    public int getItemCount() {
        return mSensorlist.size();
    }

    public class SensorViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSensor;

        public SensorViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSensor = itemView.findViewById(R.id.tvSensor);
        }
    }
}
