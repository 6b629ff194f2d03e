package cyrotra.fullsysteminfo.fragment;

import adapters.AppListAdapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cyrotra.fullsysteminfo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the user-installed apps on the device, sorted by label. The list is built off the UI
 * thread and then handed to a RecyclerView.
 */
public class FragmentApp extends Fragment {

    public static final String TAG = "FragmentApp";
    private static final String ARG_POSITION = "position";
    private ArrayList<PInfo> pInfoArrayList = new ArrayList<PInfo>();
    private PackageManager packageManager;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private TextView tvNoOfApps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // On a fresh instance the list is always empty, so every onCreate starts a load. The list
        // is filled in later by the background task.
        if (pInfoArrayList.isEmpty()) {
            new GetInstallAsyncTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        mRecyclerView = view.findViewById(R.id.rvAppList);
        mProgressBar = view.findViewById(R.id.progressBar);
        tvNoOfApps = view.findViewById(R.id.tvNoOfApps);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With getSysPackages false, packages whose versionName is null are skipped. Packages flagged
     * FLAG_SYSTEM are always dropped, whatever the flag says. A package that throws while its
     * label or icon loads is logged and left out, so the rest still load.
     */
    private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();
        // GET_PERMISSIONS is requested so that requestedPermissions gets filled in for each entry.
        List<PackageInfo> packInfos = getActivity().getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

        for (int i = 0; i < packInfos.size(); i++) {
            try {
                PackageInfo p = packInfos.get(i);
                if (!getSysPackages && p.versionName == null) {
                    continue;
                }
                PInfo newInfo = new PInfo();
                newInfo.appname = p.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                newInfo.pname = p.packageName;
                newInfo.requestedPermissions = p.requestedPermissions;
                newInfo.versionName = p.versionName;
                newInfo.versionCode = p.versionCode;
                newInfo.icon = p.applicationInfo.loadIcon(getActivity().getPackageManager());
                newInfo.directory = p.applicationInfo.publicSourceDir;
                // The label and icon are loaded before this check, so system packages still pay
                // that cost even though they are discarded.
                if (!isSystemPackage(p)) {
                    res.add(newInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns the same filtered list as getInstalledApps(false), unsorted. Each entry is also
     * written to the log.
     */
    private ArrayList<PInfo> getPackages() {
        ArrayList<PInfo> apps = getInstalledApps(false); /* false = no system packages */
        final int max = apps.size();
        for (int i = 0; i < max; i++) {
            apps.get(i).prettyPrint();
        }
        return apps;
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private class GetInstallAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                pInfoArrayList = getInstalledApps(false);

                // Sorts by label with String.compareTo. This is case-sensitive, so "Zoom" comes
                // before "alarm". An exception during loading or sorting is caught, and the list
                // may then be left empty or unsorted.
                Collections.sort(pInfoArrayList, new Comparator<PInfo>() {
                    @Override
                    public int compare(PInfo o1, PInfo o2) {
                        return o1.appname.compareTo(o2.appname);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // This runs on the UI thread after the load. It assumes onCreateView has already bound
            // mRecyclerView, tvNoOfApps and mProgressBar.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // If getInstalledApps threw, the list is still the empty one the fragment started with.
            tvNoOfApps.setText(pInfoArrayList.size() + " Installed app on your phone");
            AppListAdapter appListAdapter = new AppListAdapter(getActivity(), packageManager, pInfoArrayList);
            mRecyclerView.setAdapter(appListAdapter);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Plain holder for one app row. Its fields default to empty strings, and the icon and
     * permissions stay null until they are set.
     */
    public class PInfo {
        public String appname = "";
        public String pname = "";
        public String versionName = "";
        public int versionCode = 0;
        public String directory = "";
        public Drawable icon;
        public String[] requestedPermissions;

        public void prettyPrint() {
            Log.e("TAG", appname + "\t" + pname + "\t" + versionName + "\t" + versionCode);
        }
    }
}
