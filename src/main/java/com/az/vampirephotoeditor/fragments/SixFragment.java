package com.az.vampirephotoeditor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.az.vampirephotoeditor.R;
import com.az.vampirephotoeditor.RoseAdapter;
import com.az.vampirephotoeditor.RoseViewAction;
import com.az.vampirephotoeditor.Utils;
import com.az.vampirephotoeditor.mediasupport.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SixFragment extends Fragment
{

    Button b1;
    public static final int progress_type = 0;
    public static ArrayList<String> allImgs;
    /**
     * Null until a download parses; extractJSON leaves it unchanged when the text is not valid
     * JSON.
     */
    public JSONArray arrayImages = null;
    /**
     * Set by onCreateDialog during onPreExecute and dismissed in onPostExecute, so the task must
     * go through onPreExecute first.
     */
    private ProgressDialog loading;
    String path = "assets://";
    public ArrayList<String> ImgName;
    /**
     * Grid contents in order: bundled asset entries, then any downloaded addresses, so a grid
     * position is also an index here.
     */
    public ArrayList<String> assetList;
    String[] tattooName;
    ArrayList<String> urls;
    StringBuilder sb = null;
    private String imagesJSON;
    /**
     * Name of the array in the downloaded object; IMAGE_URL names the field read from each
     * element.
     */
    private static final String JSON_ARRAY = "name";
    private static final String IMAGE_URL = "title";
    GridView tattooGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment1, container, false);
        // Lets disk and network calls run on the main thread without the policy flagging them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy
                .Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Sets tattooGrid, which the adapter and click listener below need.
        FindViews(view);

        try {
            // Gets plain file names like "x.png" from the asset folder, without the folder path.
            tattooName = getImage("other");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();

        ImgName = new ArrayList<>();

        // Each name becomes "other/x.png", the path relative to the asset root.
        for (String TattooName : tattooName)
        {
            ImgName.add("other" + File.separator + TattooName);
        }

        final ArrayList<String> prefixes = new ArrayList<>();
        prefixes.add(path);
        for (int i = 0; i < ImgName.size(); i++)
        {
            for (int j = 0; j < prefixes.size(); j++)
            {
                for (String prefix : prefixes)
                {
                    stringBuilder.append(prefix + ImgName.get(i)).append(",");
                }

            }
        }


        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        assetList = new ArrayList<String>(Arrays.asList(stringBuilder.toString().split(",")));
        if (isNetworkAvailable()) {
            new GetAllImages();
        }
            isNetworkAvailable();
            // Shows the bundled entries now; a finished download swaps in a new adapter over the
            // longer list.
            tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));
            tattooGrid.setOnItemClickListener(new GridItemClickListener());
        return view;
    }

    /**
     * Makes the loading spinner that cannot be cancelled by back or outside touch and shows it
     * immediately; any id but progress_type returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_type:
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Loading");
                loading.setProgress(2);
                loading.setMax(100);
                loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                loading.setCancelable(false);
                loading.setCanceledOnTouchOutside(false);
                loading.getVolumeControlStream();
                loading.show();

                return loading;
            default:
                return null;
        }
    }

    /**
     * Reads the top-level object's "name" array into arrayImages; a JSONException is only printed.
     */
    private void extractJSON() {
        try {
            JSONObject jsonObject = new JSONObject(imagesJSON);
            arrayImages = jsonObject.getJSONArray(JSON_ARRAY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each element's "title" into a comma-joined string and splits it into Utils.imgUrls.
     * For two elements titled "p.png" and "q.png" the result is {"p.png", "q.png"}. Elements
     * lacking a title are skipped by the catch. When nothing is collected, the split gives one
     * empty string.
     */
    private Void showImage() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrayImages.length(); i++)
        {
            try
            {
                JSONObject jsonObject = arrayImages.getJSONObject(i);
                ArrayList<String> list = new ArrayList<String>();
                list.add(jsonObject.getString(IMAGE_URL));

                // The list has a single title, so one "title," piece is appended per element.
                for (int j = 0; j < list.size(); j++) {
                    Iterator<String> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        stringBuilder.append(iterator.next() + ",");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Removes the trailing comma; with no title collected there is none to remove.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        Utils.imgUrls = stringBuilder.toString().split(",");

        return null;
    }

    /**
     * Downloads the text at the address given as its first argument; the result is that text or
     * null.
     */
    private class GetAllImages extends AsyncTask<String, Void, String> {

        int progress = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onCreateDialog(progress_type);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The body is read line by line, each line ending in "\n", and then trimmed.
                URL url = new URL(args[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                httpURLConnection.disconnect();
                return stringBuilder.toString().trim();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Called on the UI thread once the background read ends, so the dialog and grid can be
            // changed here.
            loading.dismiss();

            imagesJSON = result;
            if (imagesJSON != null) {
                extractJSON();
            }
            // Without a downloaded list of entries the grid keeps just the bundled stickers.
            if (arrayImages == null || arrayImages.length() == 0) {
                return;
            }
            // Leaves the parsed titles in Utils.imgUrls for the loop below.
            showImage();
            StringBuilder stringBuilder = new StringBuilder();
            String[] tattooName = Utils.imgUrls;

            ArrayList<String> prefixes = new ArrayList<>();
            // Each title is the picture's whole address, so it takes an empty prefix.
            prefixes.add("");

            for (String TattooName : tattooName) {

                for (int j = 0; j < prefixes.size(); j++) {
                    for (String prefix : prefixes) {
                        stringBuilder.append(prefix + TattooName).append(",");
                    }

                }
            }

            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            Utils.urllist = new ArrayList<String>(Arrays.asList(stringBuilder.toString().split(",")));
            // New addresses go after the bundled entries, so earlier grid positions keep pointing
            // at the same items.
            assetList.addAll(Utils.urllist);

            // Builds the new adapter with the application context rather than the activity.
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(), assetList));
        }
    }

    private void FindViews(View view) {
        tattooGrid = (GridView) view.findViewById(R.id.tattooGrid);
    }

    /**
     * Reports a network only when one is active and connected; getActivity must not be null here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns the entry names of the given asset folder, relative to it.
     */
    private String[] getImage(String path) throws IOException {
        return getActivity().getAssets().list(path);
    }

    /**
     * Looks up the tapped entry in assetList when the tap happens, so it sees any downloaded
     * additions.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long id)
        {
            // Items above index 35 need a network connection
            if(position >35)
            {
                if (!isNetworkAvailable()) {
                    showdilog();
                }else {
                    // Saves the pager's current page and the chosen entry to shared static fields
                    // before closing.
                    MyApplication.position = RoseViewAction.viewPager.getCurrentItem();
                    Utils.SelectedTattooName=assetList.get(position);
                    Utils.str = Utils.SelectedTattooName;
                    getActivity().setResult(Activity.RESULT_OK);
                    // Utils.counter is static and counts picks: starting from 0, the fourth pick
                    // makes it 4, which shows the interstitial and resets the count.
                    Utils.counter++;
                    if(Utils.counter >3)
                    {
                        Utils.counter = 0;
                        MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
                    }

                    // Ends the host activity, which returns the RESULT_OK set above.
                    getActivity().finish();
                }

            }else  {
                MyApplication.position = RoseViewAction.viewPager.getCurrentItem();
                Utils.SelectedTattooName=assetList.get(position);
                Utils.str = Utils.SelectedTattooName;
                getActivity().setResult(Activity.RESULT_OK);
                Utils.counter++;
                if(Utils.counter >3)
                {
                    Utils.counter = 0;
                    MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
                }

                getActivity().finish();
            }

        }
    }

    /**
     * Shows a plain Dialog with the custom layout, inflated without a parent, whose button3 closes
     * it.
     */
    public void showdilog() {
        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.edt_custome_dilog, null);
        dialog.setContentView(layout);
        dialog.show();
        View b = layout.findViewById(R.id.button3);
        b.setOnClickListener(new DialogDismissListener(dialog));
    }

    /**
     * Keeps a reference to its own dialog so that the click closes exactly that one.
     */
    class DialogDismissListener implements View.OnClickListener {
        private final Dialog dialog;

        DialogDismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    class AdStatusListener extends AdListener {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

        }
    }

}
