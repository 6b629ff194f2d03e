package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import commons.CodeSelectListner;
import commons.ShareSelectListner;

import cyrotra.fullsysteminfo.R;

import java.util.ArrayList;

import model.SecretCode;

/**
 * Lists SecretCode entries and hands copy and share taps back to the listeners passed in, so the
 * hosting screen decides what those actions do.
 */
public class CodeAdpter extends RecyclerView.Adapter<CodeAdpter.CodeViewHolder> {

    private Context mContext;
    private CodeSelectListner codeSelectListner;
    private ShareSelectListner shareSelectListner;
    private static final String TAG = "CodeAdpter";
    private ArrayList<SecretCode> arrayListSecretCode;

    /**
     * The list is held by reference; changes to it show up only after the adapter is notified.
     */
    public CodeAdpter(Context context, CodeSelectListner codeSelectListner, ShareSelectListner shareSelectListner, ArrayList<SecretCode> arrayListSecretCode) {
        this.arrayListSecretCode = arrayListSecretCode;
        this.mContext = context;
        this.codeSelectListner = codeSelectListner;
        this.shareSelectListner = shareSelectListner;
    }

    @NonNull
    @Override
    public CodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code, parent, false);
        return new CodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CodeViewHolder holder, final int position) {
        // mSecretCode is final so the click listeners below capture the code bound to this row.
        final SecretCode mSecretCode = arrayListSecretCode.get(position);
        holder.tvCode.setText(mSecretCode.getAndroidCode());
        holder.tvDescription.setText(mSecretCode.getCodeDescription());
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position and the code text, so the listener can act without
                // reading the list itself.
                codeSelectListner.onCodeSelectedItem(position, mSecretCode.getAndroidCode());
            }
        });
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty string rather than the code, so a listener needing the code must
                // look it up by position.
                shareSelectListner.onShareAppSelectedItem(position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListSecretCode.size();
    }

    public class CodeViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivShare, ivCopy;
        private TextView tvCode, tvDescription;

        public CodeViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCode = itemView.findViewById(R.id.tvCode);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivCopy = itemView.findViewById(R.id.ivCopy);

        }
    }
}
