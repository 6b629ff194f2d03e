package cyrotra.fullsysteminfo.fragment;

import adapters.CodeAdpter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import commons.AppData;
import commons.CodeSelectListner;
import commons.ShareSelectListner;

import cyrotra.fullsysteminfo.R;

import java.util.ArrayList;

import model.SecretCode;

/**
 * Lists dialer codes and acts as its own code and share listener, so taps in the list rows come
 * back to this fragment.
 */
public class FragmentSecretCode extends Fragment implements CodeSelectListner, ShareSelectListner {
    public static final String TAG=FragmentSecretCode.class.getSimpleName();


    private CodeSelectListner codeSelectListner;
    private ShareSelectListner shareSelectListner;

    private AppData appData;
    private ClipboardManager clipboard;

    public FragmentSecretCode(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeSelectListner=FragmentSecretCode.this;
        shareSelectListner=FragmentSecretCode.this;
        // Casts the application context to AppData, which only works if the app's Application
        // class is AppData; any other class throws ClassCastException here.
        appData =(AppData) getActivity().getApplicationContext();

        // Kept from onCreate so the copy handler can reach the clipboard without looking up the
        // service on every tap.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_secret_code, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View rootView) {
        FragmentActivity activity=getActivity();
        RecyclerView rvCodeList=rootView.findViewById(R.id.rvCodeList);
        rvCodeList.setLayoutManager(new LinearLayoutManager(activity));

        // The list is built fresh on every view creation, so rotating or returning to this screen
        // rebuilds the same rows in the same order.
        CodeAdpter codeAdpter=new CodeAdpter(activity, codeSelectListner, shareSelectListner, getCodeData());
        rvCodeList.setAdapter(codeAdpter);
    }

    /**
     * Rows show in insertion order. Several codes and descriptions carry trailing tabs or
     * newlines, and these also end up in the copied text. The GPS test code is added twice, so it
     * shows twice.
     */
    private ArrayList<SecretCode> getCodeData() {
        ArrayList<SecretCode> arrayList=new ArrayList<>();

        arrayList.add(new SecretCode("*#06#\t", "Displsys IMEI number\n"));
        arrayList.add(new SecretCode("*#*#4636#*#*", "Display information about Phone, Battery and Usage statistics"));
        arrayList.add(new SecretCode("*#*#7780#*#*", "Restting your phone to factory state-Only deletes application data and applications"));
        arrayList.add(new SecretCode("*2767*3855#", "It's a complete wiping of your mobile also it reinstalls the phones firmware\n"));
        arrayList.add(new SecretCode("*#*#34971539#*#*\t", "Shows completes information about the camera\n"));
        arrayList.add(new SecretCode("*#*#7594#*#*\t", "Changing the power button behavior-Enables direct poweroff once the code enabled\n"));
        arrayList.add(new SecretCode("*#*#273283*255*663282*#*#*\t", "For a quick backup to all your media files\n"));
        arrayList.add(new SecretCode("*#*#197328640#*#*\t", "Enabling test mode for service activity\n"));
        arrayList.add(new SecretCode("*#*#232338#*#*\t", "Displays Wi-Fi Mac-address\n"));
        arrayList.add(new SecretCode("*#*#1472365#*#*\t", "For a quick GPS test\n"));
        arrayList.add(new SecretCode("*#*#1575#*#*","A Different type GPS test"));
        arrayList.add(new SecretCode("*#*#0283#*#*\t", "Packet Loopback test\n"));
        arrayList.add(new SecretCode("*#*#0*#*#*\t", "LCD display test\n"));
        arrayList.add(new SecretCode("*#*#0842#*#*\t", "Vibration and Backlight test\n"));
        arrayList.add(new SecretCode("*#*#1575#*#*","A Different type GPS test"));
        arrayList.add(new SecretCode("*#*#2663#*#*\t", "Displays touch-screen version\n"));
        arrayList.add(new SecretCode("*#*#2664#*#*\t", "Touch-Screen test\n"));
        arrayList.add(new SecretCode("*#*#0588#*#*\t", "Proximity sensor test\n"));
        arrayList.add(new SecretCode("*#*#3264#*#*\t", "Ram version\n"));
        arrayList.add(new SecretCode("*#*#232331#*#*\t", "Bluetooth test\n"));
        arrayList.add(new SecretCode("*#*#7262626#*#*\t", "Field test\n"));
        arrayList.add(new SecretCode("*#*#232337#*#\t", "Displays bluetooth device address\n"));
        arrayList.add(new SecretCode("*#*#8255#*#*","For Google Talk service monitoring\n"));
        arrayList.add(new SecretCode("*#*#4986*2650468#*#*\t", "PDA, Phone, Hardware, RF Call Date firmware info\n"));
        arrayList.add(new SecretCode("*#*#1234#*#*\t", "PDA and Phone firmware info\n"));
        arrayList.add(new SecretCode("*#*#8351#*#*\t", "Enables voice dialing logging mode\n"));
        arrayList.add(new SecretCode("*#*#8350#*#*","Disables voice dialing logging mode\n"));
        arrayList.add(new SecretCode("##778", "Brings up Epst menu\n"));

        return arrayList;
    }

    /**
     * code is the text that goes on the clipboard. The toast shows before the copy, so it
     * appears even if the copy has no effect.
     */
    @Override
    public void onCodeSelectedItem(int position, String code) {
        Toast.makeText(getContext(), getActivity().getString(R.string.copy), Toast.LENGTH_SHORT).show();
        ClipData clip = ClipData.newPlainText("code", code);
        clipboard.setPrimaryClip(clip);
        // The return value is discarded, so this call only matters for any side effect it has
        // inside AppData.
        appData.getIsAddLoaded();
    }
    /**
     * The chooser title is the app name, and the text is a fixed message with a store link.
     */
    private void shareApp(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,"Hello,I found an amazing app called system info. Download the app and check your device information \n\n"+"https://play.google.com/store/apps/details?id=cyrotra.fullsysteminfo");
        getActivity().startActivity(Intent.createChooser(sharingIntent, getActivity().getResources().getString(R.string.app_name)));
    }


    @Override
    public void onDestroy() {
        // Clears the AppData flag when this fragment is destroyed. Because the flag lives in the
        // application object, it is cleared for every screen, not just this one.
        appData.setIsAddLoaded(false);
        super.onDestroy();
    }

    @Override
    public void onShareAppSelectedItem(int position, String code) {
        shareApp();
    }
}
