package cyrotra.fullsysteminfo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import commons.PrefsManager;
import commons.UTILS;

import cyrotra.fullsysteminfo.MainActivity;
import cyrotra.fullsysteminfo.R;

/**
 * Shows the remove-ads offer, or the version and feedback lines once the purchase is known.
 */
public class FragmentUpgrade extends Fragment {


    private boolean isPurchased = false;

    private TextView tvForAndroid;
    private Button btRemoveAds;

    private TextView tvFeedbackMail;

    private TextView tvRemoveAdsTitle;
    private TextView tvRemoveAdsMessage;

    private PrefsManager mPrefManager;

    private static final String TAG = FragmentUpgrade.class.getSimpleName();

    public FragmentUpgrade() {

        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager = new PrefsManager();
        mPrefManager.getPrefs(getContext());
        // The purchase state is read once, when the fragment is created. After that, changes only
        // arrive through the broadcast receiver.
        isPurchased = mPrefManager.getBoolean("KEY_IS_PURCHASED", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upgrade, container, false);
        tvForAndroid = rootView.findViewById(R.id.tvForAndroid);
        btRemoveAds = rootView.findViewById(R.id.btRemoveAds);
        tvRemoveAdsTitle = rootView.findViewById(R.id.tvRemoveAdsTitle);
        tvRemoveAdsMessage = rootView.findViewById(R.id.tvRemoveAdsMessage);
        tvFeedbackMail = rootView.findViewById(R.id.tvFeedbackMail);
        tvForAndroid.setText(getString(R.string.for_android, UTILS.getVersion(getContext())));
        // When not purchased, no visibility is set in code, so the views keep whatever the layout
        // declares.
        if (isPurchased) {
            tvRemoveAdsMessage.setVisibility(View.GONE);
            btRemoveAds.setVisibility(View.GONE);
            tvRemoveAdsTitle.setVisibility(View.GONE);
            tvForAndroid.setVisibility(View.VISIBLE);
            tvFeedbackMail.setVisibility(View.VISIBLE);
        }
        else {
            Log.e(TAG, "Is Not Purchased" );

        }
        btRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeAddRequest();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // Registered in onResume but unregistered in onStop. Because of that imbalance, pausing
        // and resuming without stopping registers the receiver again.
        getActivity().registerReceiver(mNotificationReceiver, new IntentFilter("KEY_BROAD_CAST"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The catch absorbs the IllegalArgumentException that is thrown when the receiver is not
        // registered.
        try {
            getActivity().unregisterReceiver(mNotificationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * A "KEY_BROAD_CAST" broadcast switches the screen to the purchased layout without re-reading
     * preferences. It relies on the view fields that onCreateView set.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                tvRemoveAdsMessage.setVisibility(View.GONE);
                btRemoveAds.setVisibility(View.GONE);
                tvRemoveAdsTitle.setVisibility(View.GONE);
                tvForAndroid.setVisibility(View.VISIBLE);
                tvFeedbackMail.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
}
