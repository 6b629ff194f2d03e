package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import commons.AppData;

import cyrotra.fullsysteminfo.ApkInfo;
import cyrotra.fullsysteminfo.R;
import cyrotra.fullsysteminfo.fragment.FragmentApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * Binds one row per FragmentApp.PInfo and offers open, back-up and uninstall actions for that
 * package. The list is held by reference, not copied, so its size and order decide what is bound.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    Activity context;
    PackageManager packageManager;
    private List<FragmentApp.PInfo> applist;

    /**
     * The Activity is kept because dialogs and startActivity calls below need a window-bound
     * context.
     */
    public AppListAdapter(Activity context, PackageManager packageManager, List<FragmentApp.PInfo> applist) {
        this.context = context;
        this.packageManager = packageManager;
        this.applist = applist;
    }

    @NonNull
    @Override
    public AppListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apk_list, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppListViewHolder holder, final int position) {
        try {
            // Any exception while binding is printed and swallowed, so a bad entry leaves the row
            // partly filled instead of stopping the list.
            final FragmentApp.PInfo info = applist.get(position);
            holder.appName.setText(info.appname);
            holder.packageName.setText(info.pname);
            Picasso.get().load("httpjnjb.com").error(info.icon).into(holder.iconview);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(position, context);
                }
            });
            holder.imageviewBackup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FragmentApp.PInfo data = applist.get(position);
                    // data.directory is the path of the package's APK file; the backup only
                    // proceeds when that file exists on disk.
                    final File file = new File(data.directory);
                    if (file.exists()) {
                        // Backups go into a folder named after the app_name string at the root of
                        // external storage, created on first use.
                        final File dir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        try {
                            // The copy runs in doInBackground so the file I/O stays off the UI
                            // thread, while the progress and result dialogs are shown from
                            // onPreExecute and onPostExecute on the UI thread.
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog dialog = new ProgressDialog(context);
                                IOException failure;

                                @Override
                                protected void onPreExecute() {
                                    dialog.show();
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    dialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    // A copy that threw shows its error instead of the success.
                                    builder.setMessage(failure != null ? "Backup failed \n" + failure.getMessage() : "Backup Successfully \n" +
                                            "Check folder " + context.getString(R.string.app_name) + ".").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    try {
                                        // The target name is the app label plus ".apk", so two
                                        // apps with the same label write to the same file and the
                                        // later copy replaces the earlier one. A path separator
                                        // in the label is replaced so the file stays in dir.
                                        copy(file, dir + "/" + data.appname.replace(File.separatorChar, '_') + ".apk");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        failure = e;
                                    }
                                    return null;
                                }
                            }.execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "APK NOT EXISTS", Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder.imageviewUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FragmentApp.PInfo info = applist.get(position);
                    // ACTION_DELETE with a "package:" URI asks the system to show its own
                    // uninstall prompt; nothing is removed without the user confirming there.
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + info.pname));
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return applist.size();
    }

    /**
     * Looks up every row view once per holder so binding does not repeat findViewById.
     */
    public class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView appName, packageName;
        ImageView iconview, imageviewBackup, imageviewUninstall,imageviewOpen;
        CardView cardView;

        public AppListViewHolder(@NonNull View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.app_name);
            cardView = itemView.findViewById(R.id.cardView);
            packageName = itemView.findViewById(R.id.app_paackage);
            iconview = itemView.findViewById(R.id.app_icon);
            imageviewUninstall = itemView.findViewById(R.id.uninstall);
            imageviewBackup = itemView.findViewById(R.id.backup);
            imageviewOpen = itemView.findViewById(R.id.open);
        }
    }

    /**
     * Copies the whole source file to dst through FileChannel.transferTo, starting at offset 0 for
     * inChannel.size() bytes. An existing file at dst is overwritten.
     */
    public void copy(File src, String dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(new File(dst))) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }
    /**
     * Stores the package's PackageInfo on the AppData application object and opens ApkInfo. The
     * requested permissions are passed as one newline-joined string under the "data" extra.
     */
    public void openActivity(int position, Context context) {
        final FragmentApp.PInfo info = applist.get(position);
        // Packageinfo object
        PackageInfo packageInfo = null;
        // get packageinfo object from packagename
        try {
            // On NameNotFoundException packageInfo stays null, and that null is still stored and
            // the screen still opens.
            packageInfo = context.getPackageManager().getPackageInfo(info.pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set Global packageinfo data
        AppData application = (AppData) context.getApplicationContext();
        application.setPackageInfo(packageInfo);
        Intent apkInfoIntent = new Intent(context.getApplicationContext(), ApkInfo.class);
        String permissions = "";
        // Permission String
        StringBuilder permissionBuilder = new StringBuilder();

        // With no requested permissions the extra is an empty string, not null. Example: two
        // permissions A and B give "A\nB\n".
        if (info.requestedPermissions != null && info.requestedPermissions.length != 0) {
            for (String p : info.requestedPermissions) {
                permissionBuilder.append(p + "\n");
            }
            permissions = permissionBuilder.toString();
        }
        apkInfoIntent.putExtra("data", permissions);
        context.startActivity(apkInfoIntent);
    }
}
