package cyrotra.fullsysteminfo.fragment;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import cyrotra.fullsysteminfo.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the GPU renderer, vendor and version from a GLSurfaceView, plus the core count, board and
 * raw /proc/cpuinfo text.
 */
public class FragmentCpu extends Fragment {
    public static final String TAG = "FragmentCpu";
    private Context mContext;
    private TextView tvGPU, tvCPU, tvCpuName, tvRender, tvCpuNameLbl, tvVender, tvVersion;
    private NativeExpressAdView mAdView;
    private TextView
            mTextViewCores,
            mTextViewBoard,
            mTextViewProcessor;
    private VideoController mVideoController;

    Handler mHandler = new Handler();
    Runnable mRunnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cpu, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        tvCpuName = view.findViewById(R.id.tvCpuName);
        tvCpuNameLbl = view.findViewById(R.id.tvCpuNameLbl);
        tvGPU = view.findViewById(R.id.tvGPU);
        tvCPU = view.findViewById(R.id.tvCPU);
        tvRender = view.findViewById(R.id.tvRender);
        tvVender = view.findViewById(R.id.tvVender);
        tvVersion = view.findViewById(R.id.tvVersion);

        mTextViewCores = view.findViewById(R.id.processor_info_lable_cores_value);
        mTextViewBoard = view.findViewById(R.id.processor_info_lable_board_value);
        mTextViewProcessor = view.findViewById(R.id.processor_info_lable_processor_value);
        GLSurfaceView mGlSurfaceView = view.findViewById(R.id.glSurface);

        mGlSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {

                // glGetString needs a current GL context, so these reads happen in the renderer
                // callback on the GL thread. The results are posted to the UI thread.
                final String renderer = gl.glGetString(GL10.GL_RENDERER);
                final String vender = gl.glGetString(GL10.GL_VENDOR);
                final String version = gl.glGetString(GL10.GL_VERSION);
                gl.glGetString(GL10.GL_EXTENSIONS);
                // mHandler was made on the UI thread, so it needs no activity, which is gone if the
                // fragment has been detached by the time the surface is created.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvRender.setText(renderer);
                        tvVender.setText(vender);
                        tvVersion.setText(version);
                    }
                });
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {

            }

            @Override
            public void onDrawFrame(GL10 gl) {

            }
        });
    }

    @Override
    public void onResume() {
        // A new background read starts on every resume, so returning to this page refreshes the
        // CPU values.
        new getCpuDataAsynckTask().execute();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    private int getNumCores() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            //Default to return 1 core
            return 1;
        }
    }

    private String readCPUinfo() {
        String ret = "";
        try {
            // cpuinfo is read through a cat child process, 1 KB at a time. A read error returns
            // whatever text was gathered before it.
            InputStream inputStream = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo")
                    .start()
                    .getInputStream();
            byte[] fileData = new byte[1024];
            int readLength;
            while ((readLength = inputStream.read(fileData)) != -1) {
                // Each chunk is decoded on its own, so a multi-byte character split across two
                // chunks can be garbled.
                ret += new String(fileData, 0, readLength);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private class getCpuDataAsynckTask extends AsyncTask<Void, Void, Void> {
        private String noOfCore = "";
        private String board = "";
        private String processor = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            processor = readCPUinfo();
            noOfCore = String.valueOf(getNumCores());
            board = Build.BOARD;
            return null;
        }

        /**
         * Runs on the UI thread. It assumes the views from onCreateView are still bound.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            mTextViewCores.setText(noOfCore);
            mTextViewBoard.setText(board);
            mTextViewProcessor.setText(processor);

            super.onPostExecute(aVoid);
        }
    }


}
