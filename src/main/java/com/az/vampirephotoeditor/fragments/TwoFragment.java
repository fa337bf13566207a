package com.az.vampirephotoeditor.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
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

public class TwoFragment extends Fragment {
    GridView tattooGrid;
    Button b1;
    /**
     * Items in grid order, bundled asset paths followed by any downloaded addresses; the click on
     * cell i reads element i.
     */
    public ArrayList<String> assetList;
    public static ArrayList<String> allImgs;
    public ArrayList<String> ImgName;
    String[] tattooName;
    String path = "assets://";
    ArrayList<String> urls;
    /**
     * Set by onCreateDialog and closed in onPostExecute; null before onCreateDialog runs.
     */
    private ProgressDialog loading;
    /**
     * Downloaded text, or null when the fetch threw.
     */
    private String imagesJSON;

    public static final int progress_type = 0;

    private static final String TITLE_KEY = "title";

    private static final String NAME_KEY = "name";

    /**
     * Parsed "name" array of the download; null until a parse succeeds.
     */
    public JSONArray arrayImages = null;
    StringBuilder sb = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1, container, false);
        // Allows blocking calls on the UI thread without StrictMode reporting them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AdView adView = (AdView) rootView.findViewById(R.id.adView);


        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()

                .build();

// Load ads into Banner Ads
        adView.loadAd(adRequest);

        FindViews(rootView);

        try {
            // File names in the "eyes" asset folder, relative to it.
            tattooName = getImage("eyes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        ImgName = new ArrayList<String>();
        // Makes each name folder-relative, so "a.png" becomes "eyes/a.png".
        for (String fileName : tattooName) {
            ImgName.add("eyes" + File.separator + fileName);
        }

        ArrayList<String> prefixes = new ArrayList<String>();
        prefixes.add(path);

        for (int i = 0; i < ImgName.size(); i++) {
            for (int j = 0; j < prefixes.size(); j++) {
                for (String prefix : prefixes) {
                    sb.append(prefix + ImgName.get(i) + ",");
                }
            }
        }

        // Removes the final comma, then the split yields one list element per file.
        sb.deleteCharAt(sb.length() - 1);
        assetList = new ArrayList<>(Arrays.asList(sb.toString().split(",")));




        if (isNetworkAvailable()) {
            new GetAllImages();

        }
        isNetworkAvailable();

        // Same list instance as the one ItemClickListener reads, keeping indices aligned.
        tattooGrid.setAdapter(new RoseAdapter(getActivity(),assetList));
        tattooGrid
                .setOnItemClickListener(new ItemClickListener());

        return rootView;


    }

    /**
     * For progress_type, makes a non-cancelable spinner, shows it, keeps it in loading and returns
     * it; other ids return null.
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
     * Reads imagesJSON as an object and takes its "name" array, e.g. {"name":[{"title":"x"}]}
     * gives one element; on a JSONException the trace is printed and arrayImages is left
     * unchanged.
     */
    private void extractJSON() {
        try {
            JSONObject jsonObject = new JSONObject(imagesJSON);
            arrayImages = jsonObject.getJSONArray(NAME_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each element's "title" in array order into a comma-joined string, splits it into
     * Utils.imgUrls, and skips any element lacking a title after printing the trace. The inner
     * loops run over a one-item list, so each title appears once.
     */
    private Void showImage() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayImages.length(); i++) {
            try {

                ArrayList<String> titles = new ArrayList<String>();
                JSONObject obj = arrayImages.getJSONObject(i);

                String imgTitle = obj.getString(TITLE_KEY);
                titles.add(imgTitle);
                for (int a = 0; a < titles.size(); a++) {
                    for (Iterator<String> iterator = titles.iterator(); iterator.hasNext(); ) {
                        String title = iterator.next();
                        sb.append(title + ",");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Removes the trailing comma; with no title collected there is none to remove.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // No titles means the split returns one empty string.
        Utils.imgUrls = sb.toString().split(",");
        return null;
    }

    private void FindViews(View rootView) {
        tattooGrid = (GridView) rootView.findViewById(R.id.tattooGrid);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Positions 0 to 35 work offline; from 36 up a connection is needed, e.g. position 50
            // offline shows the notice dialog.
            if (!(position > 35) || isNetworkAvailable()) {
                // Saves the pager page in use at the time of the pick.
                MyApplication.position = RoseViewAction.viewPager.getCurrentItem();
                // The picked entry goes into two static Utils fields that the caller reads after
                // RESULT_OK.
                Utils.SelectedTattooName = assetList.get(position);
                Utils.str = Utils.SelectedTattooName;
                getActivity().setResult(android.app.Activity.RESULT_OK);
                // Shared static counter: when it exceeds 3 it is reset to 0 and an interstitial
                // shows, which from 0 is every fourth pick.
                Utils.counter++;
                if (Utils.counter > 3) {
                    Utils.counter = 0;
                    MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
                }
                getActivity().finish();
            } else {
                showdilog();
            }
        }
    }


    /**
     * Lists the asset entries under imagePath; requires the fragment to be attached.
     */
    private String[] getImage(String imagePath) throws IOException {
        AssetManager assetManager = getActivity().getAssets();
        return assetManager.list(imagePath);
    }

    /**
     * Reports true only for an active network that is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches JSON in the background and merges the titles it holds into the grid on the UI
     * thread.
     */
    private class GetAllImages extends AsyncTask<String, Void, String> {

        int progress;

        protected void onPreExecute() {
            super.onPreExecute();
            progress = 0;
            onCreateDialog(progress_type);

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The address comes from args[0]; any failure, a missing argument included,
                // returns null.
                URL url = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String json;
                while ((json = reader.readLine()) != null) {
                    // Rebuilds the text line by line and trims surrounding whitespace.
                    sb.append(json + "\n");
                }
                reader.close();
                connection.disconnect();

                return sb.toString().trim();
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the spinner before any check, so a failed download still dismisses it.
            loading.dismiss();
            imagesJSON = result;
            if (imagesJSON != null) {
                extractJSON();
            }
            // Without a downloaded list of entries the grid keeps just the bundled stickers.
            if (arrayImages == null || arrayImages.length() == 0) {
                return;
            }
            showImage();
            StringBuilder sb = new StringBuilder();
            String[] urls = Utils.imgUrls;
            ArrayList<String> prefixes = new ArrayList<String>();
            // Each title is the picture's whole address, so it takes an empty prefix.
            prefixes.add("");
            // Each address becomes one entry: {"u1","u2"} give "u1,u2," and then Utils.urllist
            // [u1, u2].
            for (String url : urls) {
                for (int i = 0; i < prefixes.size(); i++) {
                    for (Iterator<String> iterator = prefixes.iterator(); iterator.hasNext(); ) {
                        String prefix = iterator.next();
                        sb.append(prefix + url + ",");
                    }
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            Utils.urllist = new ArrayList<>(Arrays.asList(sb.toString().split(",")));
            // Appended after the n bundled items, so downloaded ones occupy positions n onward; a
            // fresh adapter displays them.
            assetList.addAll(Utils.urllist);
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(),assetList));

        }
    }



    	/*-----SHOW DILOG----*/
    public void showdilog() {
        // Shows the custom notice layout; its button3 just closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edt_custome_dilog, null);

        dialog.setContentView(layout);
        dialog.show();
        View btn_cancel = layout.findViewById(R.id.button3);
        btn_cancel.setOnClickListener(new DismissClickListener(dialog));
    }

    /**
     * Closes the dialog passed in when clicked.
     */
    class DismissClickListener implements View.OnClickListener {
        private final Dialog dialog;

        DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing on load and only forwards the closed event to AdListener.
     */
    class AdClosedListener extends AdListener {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }
    }
}
