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

public class SevenFragment extends Fragment
{

    Button b1;
    public static final int progress_type = 0;
    public static ArrayList<String> allImgs;
    /**
     * Stays null until extractJSON parses a download; a parse failure leaves it as it was, so
     * onPostExecute checks it for null before use.
     */
    public JSONArray arrayImages = null;
    /**
     * Created and shown by onCreateDialog from onPreExecute and dismissed in onPostExecute, which
     * relies on that order to find it non-null.
     */
    private ProgressDialog loading;
    String path = "assets://";
    public ArrayList<String> ImgName;
    /**
     * Backs the grid: bundled asset entries come first and downloaded addresses are appended after
     * them, so a grid position indexes straight into this list.
     */
    public ArrayList<String> assetList;
    String[] tattooName;
    ArrayList<String> urls;
    StringBuilder sb = null;
    private String imagesJSON;
    /**
     * Key of the array inside the downloaded JSON object; each element of that array holds its
     * address under IMAGE_URL.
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
        // Lifts the main-thread policy so disk or network calls made on the UI thread are not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy
                .Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Must run before the grid is given its adapter below, since it fills tattooGrid.
        FindViews(view);

        try {
            // AssetManager.list returns bare file names such as "a.png", not paths, so the folder
            // name is prepended in the loop below.
            tattooName = getImage("teeth");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        ImgName = new ArrayList<>();
        for (String TattooName : tattooName)
        {
            ImgName.add("teeth" + File.separator + TattooName);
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

        // Drops the trailing comma so the split below yields no empty last entry; two names give a
        // list of two.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        assetList = new ArrayList<String>(Arrays.asList(stringBuilder.toString().split(",")));
        if (isNetworkAvailable())
        {
            new GetAllImages();
        }


        isNetworkAvailable();
        // This adapter shows only the bundled entries; onPostExecute replaces it with one over the
        // extended list.
        tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));
        tattooGrid.setOnItemClickListener(new GridItemClickListener());

        return view;
    }

    /**
     * Builds the non-cancelable spinner, shows it at once and keeps it in loading; ids other than
     * progress_type get null and create nothing.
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
     * Parses imagesJSON as an object and reads its array under "name"; for example
     * {"name":[{"title":"a.png"}]} gives a one-element array. Malformed text only prints the stack
     * trace.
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
     * Joins each array element's "title" with commas and splits the result into Utils.imgUrls; an
     * element without a title throws JSONException and is skipped. A title containing a comma
     * becomes two entries. With no titles collected, the split gives a one-element array holding
     * an empty string.
     */
    private Void showImage() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < arrayImages.length(); i++) {
            try {
                JSONObject jsonObject = arrayImages.getJSONObject(i);
                ArrayList<String> list = new ArrayList<String>();
                list.add(jsonObject.getString(IMAGE_URL));

                // list holds exactly one title, so each element adds one "title," piece.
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
     * Takes the address to read as its first argument and yields the response text, or null on
     * failure.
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
                // Reads the body line by line, rejoins it with "\n" and trims the ends.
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
            // Runs on the UI thread after doInBackground, so views and assetList can be touched
            // here.
            loading.dismiss();
            imagesJSON = result;
            if (imagesJSON != null) {
                extractJSON();
            }
            // Without a downloaded list of entries the grid keeps just the bundled stickers.
            if (arrayImages == null || arrayImages.length() == 0) {
                return;
            }
            // Fills Utils.imgUrls, which is read just below.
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
            // Appending keeps the bundled entries at their indices, so positions already shown
            // stay valid.
            assetList.addAll(Utils.urllist);
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(), assetList));
        }
    }

    private void FindViews(View view) {
        tattooGrid = (GridView) view.findViewById(R.id.tattooGrid);
    }
    /**
     * True only when an active network exists and reports connected; it needs the fragment to be
     * attached, since it goes through getActivity.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private String[] getImage(String path) throws IOException {
        return getActivity().getAssets().list(path);
    }

    /**
     * Reads assetList at tap time, so entries added by onPostExecute can be picked once the new
     * adapter is set.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Items above index 35 need a network connection
            if (position > 35) {
                if (!isNetworkAvailable()) {
                    showdilog();
                } else {
                    // Records the current pager page together with the chosen entry in shared
                    // static fields before the activity closes.
                    MyApplication.position = RoseViewAction.viewPager.getCurrentItem();
                    Utils.SelectedTattooName = assetList.get(position);
                    Utils.str = Utils.SelectedTattooName;
                    getActivity().setResult(Activity.RESULT_OK);
                    // Shows an interstitial on every fourth pick counted in Utils.counter: from 0,
                    // the fourth pick raises it to 4, which passes the test and resets it to 0.
                    Utils.counter++;
                    if (Utils.counter > 3) {
                        Utils.counter = 0;
                        MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
                    }

                    // Closes the host activity with the RESULT_OK set above.
                    getActivity().finish();
                }

            } else {
                MyApplication.position = RoseViewAction.viewPager.getCurrentItem();
                Utils.SelectedTattooName = assetList.get(position);
                Utils.str = Utils.SelectedTattooName;
                getActivity().setResult(Activity.RESULT_OK);
                Utils.counter++;
                if (Utils.counter > 3) {
                    Utils.counter = 0;
                    MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
                }

                getActivity().finish();
            }

        }
    }

    /**
     * Inflates the custom layout without a parent, shows it in a plain Dialog, and wires button3
     * to close it.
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
     * Holds the dialog it should close, so each dialog gets its own listener.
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
