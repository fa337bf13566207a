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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveFragment extends Fragment {

    String[] tattooName;
    String path = "assets://";
    /**
     * Asset paths relative to the asset root, such as mouth/a.png, filled in onCreateView.
     */
    public ArrayList<String> ImgName;
    /**
     * Paths shown in the grid, in grid order: bundled assets first, then any downloaded addresses
     * after them; the click handler indexes it by grid position.
     */
    public ArrayList<String> assetList;
    GridView tattooGrid;
    Button button;

    // JSON Node names
    private static final String ARRAY_KEY = "name";
    /**
     * The downloaded object keeps its entries in an array under ARRAY_KEY, and each entry's
     * TITLE_KEY string becomes one grid path.
     */
    private static final String TITLE_KEY = "title";

    // images JSONArray
    public JSONArray arrayImages = null;

    // images JSON string
    private String imagesJSON;
    ArrayList<String> urls;

    public static ArrayList<String> allImgs;
    StringBuilder sb = null;

    /** Progress Dialog Type */
    private ProgressDialog loading;
    /**
     * Dialog id passed to onCreateDialog to ask for the loading spinner.
     */
    public static final int progress_type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment1, container, false);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        FindViews(view);

        try {
            // Gives bare file names only, so the folder is put back on just below.
            tattooName = getImage("mouth");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();

        ImgName = new ArrayList<String>();

        for (String fileName : tattooName) {

            // For a name such as a.png this adds mouth/a.png, using the platform separator.
            ImgName.add("mouth" + File.separator + fileName);

        }
        ArrayList<String> prefixes = new ArrayList<String>();
        prefixes.add(path);

        // With one prefix in the list, the two inner loops run once each, so each path is appended
        // once, followed by a comma.
        for (int i = 0; i < ImgName.size(); i++) {

            for (int j = 0; j < prefixes.size(); j++) {

                for (String prefix : prefixes) {
                    sb.append(prefix + ImgName.get(i)).append(",");
                }

            }
        }
        // Drops the trailing comma before splitting; this needs at least one asset, since an empty
        // builder has no last character to delete.
        sb.deleteCharAt(sb.length() - 1);

        assetList = new ArrayList<String>(Arrays.asList(sb.toString().split(",")));
        
        if (isNetworkAvailable()) {

            new GetAllImages();

        }

        isNetworkAvailable();

        tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));

        tattooGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items after index 35 need a connection; tapping one offline opens the notice
                // dialog and leaves the activity open.
                if (position > 35 && !isNetworkAvailable()) {

                    showdilog();

                }
                else {

                    // Records the view pager's current page in MyApplication before leaving.
                    MyApplication.position = RoseViewAction.viewPager.getCurrentItem();

                    // The chosen path goes into both Utils.SelectedTattooName and Utils.str, and
                    // RESULT_OK tells the caller a sticker was picked.
                    Utils.SelectedTattooName = assetList.get(position);
                    Utils.str = Utils.SelectedTattooName;
                    getActivity().setResult(Activity.RESULT_OK);
                    // Rises by one per pick; once it exceeds 3 it resets to 0 and an interstitial
                    // is shown, so from 0 the fourth pick shows the ad.
                    Utils.counter=Utils.counter+1;

                    if (Utils.counter>3){
                        Utils.counter=0;
                        MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
                    }

                    getActivity().finish();
                }
            }
        });

        return view;
    }

    /**
     * Builds and shows the spinner for progress_type and keeps it in loading, which onPostExecute
     * later dismisses; any other id returns null and shows nothing.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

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

                dialog = loading;

                break;

            default:

                break;

        }

        return dialog;

    }

    /**
     * Downloads a JSON document off the main thread, then on the main thread adds its addresses to
     * the grid. onPreExecute must run first so that loading exists when onPostExecute dismisses
     * it.
     */
    private class GetAllImages extends AsyncTask<String, Void, String> {

        int progress = 0;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Showing progress dialog before making http request
            onCreateDialog(progress_type);

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // The first execute argument is the address to fetch; the body is read line by
                // line, rejoined with newlines and trimmed.
                URL url = new URL(arg0[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                bufferedReader.close();
                urlConnection.disconnect();

                return sb.toString().trim();

            } catch (Exception e1) {
                // a failed request yields null
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            // Closes the spinner first, so it goes away whether or not the download succeeded.
            loading.dismiss();

            imagesJSON = result;

            // Parse the downloaded JSON
            if (imagesJSON != null) {
                extractJSON();
            }
            // Without a downloaded list of entries the grid keeps just the bundled stickers.
            if (arrayImages == null || arrayImages.length() == 0) {
                return;
            }

            // collect the image titles into Utils.imgUrls
            showImage();

            // separates the urls
            StringBuilder sb = new StringBuilder();

            // get the array from Utils class
            String[] urls = Utils.imgUrls;

            // Together with the nested loops, the single empty prefix appends each title once,
            // unchanged: titles x and y become x,y once the trailing comma is cut.
            ArrayList<String> prefixes = new ArrayList<String>();
            // Each title is the picture's whole address, so it takes an empty prefix.
            prefixes.add("");

            for (String url : urls) {

                for (int j = 0; j < prefixes.size(); j++) {

                    for (String prefix : prefixes) {

                        sb.append(prefix + url).append(",");
                    }

                }
            }

            sb.deleteCharAt(sb.length() - 1);

            // Utils.urllist keeps only the downloaded addresses, while assetList gains them after
            // the bundled assets, so the first downloaded picture follows the last asset in the
            // grid.
            Utils.urllist = new ArrayList<String>(Arrays.asList(sb.toString().split(",")));

            assetList.addAll(Utils.urllist);

            // A new adapter over the grown list replaces the old one so the added cells appear.
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(), assetList));

        }
    }

    /**
     * Parses imagesJSON and takes its array under ARRAY_KEY; malformed JSON or a missing key
     * prints the exception and leaves arrayImages as it was, which onPostExecute checks before
     * going on.
     */
    private void extractJSON() {
        try {

            // Creating JSONObject from String
            JSONObject jsonObjImages = new JSONObject(imagesJSON);

            // Creating JSONArray from JSONObject
            arrayImages = jsonObjImages.getJSONArray(ARRAY_KEY);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Collects the image titles into Utils.imgUrls

    private Void showImage() {

        // intialize string builder to append urls
        StringBuilder sbName = new StringBuilder();

        // Each entry adds its TITLE_KEY string and a comma; an entry without that field throws, is
        // printed and skipped, so the rest still load.
        for (int i = 0; i < arrayImages.length(); i++) {
            try {

                // Store JSON returned title array to string array
                ArrayList<String> titles = new ArrayList<String>();

                titles.add(arrayImages.getJSONObject(i).getString(TITLE_KEY));

                for (int j = 0; j < titles.size(); j++) {

                    for (String title : titles) {
                        sbName.append(title + ",");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The length check stops deleteCharAt from failing when no entry had a title.
        if (sbName.length() > 0) {
            sbName.deleteCharAt(sbName.length() - 1);
        }

        // Splitting on commas means a title that itself holds a comma becomes two entries.
        Utils.imgUrls = sbName.toString().split(",");

        return null;

    }

    private void FindViews(View view) {

        tattooGrid = (GridView) view.findViewById(R.id.tattooGrid);
    }

    /**
     * @return True if the user is connected to the internet.
     */
    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private String[] getImage(String path) throws IOException {

        // Returns the entry names inside the given asset folder, not full paths.
        return getActivity().getAssets().list(path);
    }

    private class AdCallback extends AdListener {
        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }
    }

    /**
     * Shows the custom notice layout as a dialog, and its button3 closes it through
     * DismissClickListener.
     */
    public void showdilog() {

        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainlayout = inflater.inflate(R.layout.edt_custome_dilog, null);
        dialog.setContentView(mainlayout);
        dialog.show();
        View closeButton = mainlayout.findViewById(R.id.button3);
        closeButton.setOnClickListener(new DismissClickListener(dialog));

    }

    /**
     * Holds the dialog it closes, so this one listener class serves any dialog passed in.
     */
    class DismissClickListener implements View.OnClickListener {
        private final Dialog dialog;

        DismissClickListener(final Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // dismiss the dialog
            dialog.dismiss();
        }

    }



}
