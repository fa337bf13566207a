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

public class OneFragment extends Fragment {
	GridView tattooGrid;

	public ArrayList<String> ImgName;
	/**
	 * Backs both the adapter and the click handler, so a tapped position maps straight to an entry
	 * here.
	 */
	public ArrayList<String> assetList;
	private String imagesJSON;

	private static final String JSON_ARRAY = "name";
	private static final String IMAGE_URL = "title";
	public static ArrayList<String> allImgs;
	/**
	 * Null means no array has been parsed yet; onPostExecute stops early on null or an empty
	 * array.
	 */
	public JSONArray arrayImages = null;
	StringBuilder sb = null;
	public static final int progress_type = 0;
	Button b1;
	private ProgressDialog loading;
	String[] tattooName;
	ArrayList<String> urls;
	String path = "assets://";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment1, container, false);

		// Allows disk and network work on this thread without StrictMode flagging it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		AdView adView = (AdView) root.findViewById(R.id.adView);
		AdRequest adRequests = new AdRequest.Builder().build();
		adView.loadAd(adRequests);

		FindViews(root);

		try {
			// The asset manager lists only file names, so the folder name is prepended in the loop
			// below.
			tattooName = getImage("ears");
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder stringBuilder = new StringBuilder();
		ImgName = new ArrayList<String>();
		for (String facename : tattooName) {
			ImgName.add("ears" + File.separator + facename);

		}
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(path);
		for (int m = 0; m < ImgName.size(); m++) {
			for (int r = 0; r < pathList.size(); r++) {

				for (String s : pathList) {

					stringBuilder.append(s + ImgName.get(m) + ",");
				}
			}
		}
		// Removes the final comma; at least one file name must have been appended, as
		// deleteCharAt(-1) would throw on an empty builder.
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);

		assetList = new ArrayList<String>(Arrays.asList(stringBuilder
				.toString().split(",")));
		if (isNetworkAvailable() == true) {

			new GetAllImages();
		}

		isNetworkAvailable();

		tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));
		tattooGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Network state is read again on every tap.
				if (isNetworkAvailable() == false) {

					// Without a connection only positions 0 through 35 lead to a pick; higher ones
					// open the dialog instead.
					if (position > 35) {

						showdilog();

					} else {
						MyApplication.position = RoseViewAction.viewPager
								.getCurrentItem();
						Utils.SelectedTattooName = assetList.get(position);
						Utils.str = Utils.SelectedTattooName;
						getActivity().setResult(Activity.RESULT_OK);
						// The counter lives in Utils and survives between picks; passing 3 resets
						// it and shows an interstitial, so from 0 that is every fourth pick.
						Utils.counter++;
						if (Utils.counter > 3) {
							Utils.counter = 0;
							MyApplication.getInstance().interstitialAdMobModel
									.showInterstitialAd();
						}

						getActivity().finish();
					}
				} else {
					MyApplication.position = RoseViewAction.viewPager
							.getCurrentItem();
					Utils.SelectedTattooName = assetList.get(position);
					Utils.str = Utils.SelectedTattooName;
					getActivity().setResult(Activity.RESULT_OK);
					Utils.counter++;
					if (Utils.counter > 3) {
						Utils.counter = 0;
						MyApplication.getInstance().interstitialAdMobModel
								.showInterstitialAd();
					}

					getActivity().finish();

				}

			}
		});

		return root;
	}

	/**
	 * The progress_type case creates, shows and stores the spinner in loading for later dismissal;
	 * other ids give null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_type:
			loading = new ProgressDialog(getActivity());
			loading.setMessage("Loading");
			loading.setProgress(2);
			loading.setMax(100);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The spinner cannot be cancelled by the user, so only the task's dismiss call removes
			// it.
			loading.setCancelable(false);
			loading.setCanceledOnTouchOutside(false);

			loading.getVolumeControlStream();

			loading.show();
			return loading;

		default:
			return null;

		}
	}

	private class GetAllImages extends AsyncTask<String, Void, String> {
		int progress = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			onCreateDialog(progress_type);
		}

		/**
		 * Expects the URL in params[0]; any exception, a missing argument included, returns null.
		 */
		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb = null;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						(con.getInputStream())));
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				br.close();
				con.disconnect();
			} catch (Exception e) {
				return null;
			}
			// Each line gets "\n" appended, and trim strips the trailing one and any outer
			// whitespace.
			return sb.toString().trim();
		}

		@Override
		protected void onPostExecute(String result) {
			// loading must already exist, which onPreExecute ensures.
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

			StringBuilder stringBuilder = new StringBuilder();
			String[] urls = Utils.imgUrls;
			ArrayList<String> pathList = new ArrayList<String>();
			// Each title is the picture's whole address, so it takes an empty prefix.
			pathList.add("");
			for (String imgsUrl : urls) {
				for (int r = 0; r < pathList.size(); r++) {

					Iterator<String> iterator = pathList.iterator();
					while (iterator.hasNext()) {
						String s = iterator.next();

						stringBuilder.append(s + imgsUrl + ",");
					}

				}

			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);

			// Commas inside a title would cut it into separate entries here.
			Utils.urllist = new ArrayList<String>(Arrays.asList(stringBuilder
					.toString().split(",")));
			// Downloaded addresses follow the bundled ones, leaving earlier positions unchanged; a
			// new adapter displays the enlarged list.
			assetList.addAll(Utils.urllist);
			tattooGrid.setAdapter(new RoseAdapter(getActivity()
					.getApplicationContext(), assetList));
		}
	}

	/**
	 * A parse error or missing "name" key is only printed, leaving arrayImages as it was.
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
	 * Reads each entry's "title" into Utils.imgUrls, printing and skipping entries that are not
	 * objects or have no title; it always returns null.
	 */
	private Void showImage() {

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < arrayImages.length(); i++) {
			try {

				ArrayList<String> pathList = new ArrayList<String>();
				JSONObject jo = arrayImages.getJSONObject(i);

				String bid = jo.getString(IMAGE_URL);
				pathList.add(bid);
				for (int r = 0; r < pathList.size(); r++) {

					for (String s : pathList) {

						stringBuilder.append(s + ",");
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Guards the empty case; with no titles read, imgUrls ends up as a single empty string.
		if (stringBuilder.length() > 0) {
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}

		Utils.imgUrls = stringBuilder.toString().split(",");

		return null;
	}

	private void FindViews(View root) {
		tattooGrid = (GridView) root.findViewById(R.id.tattooGrid);

	}

	class AdStateListener extends AdListener {
		@Override
		public void onAdLoaded() {

		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();

		}
	}

	/**
	 * Returns true only for an active, connected network; needs an attached fragment because the
	 * service comes from getActivity.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	private String[] getImage(String string) throws IOException {
		return getActivity().getAssets().list(string);

	}

	/**
	 * Opens the custom dialog layout and wires button3 to close it; reached from offline taps
	 * beyond position 35.
	 */
	public void showdilog() {

		final Dialog dialog;
		dialog = new Dialog(getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View alertvers = inflater.inflate(R.layout.edt_custome_dilog, null);
		dialog.setContentView(alertvers);
		dialog.show();

		View bu = alertvers.findViewById(R.id.button3);
		bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

}
