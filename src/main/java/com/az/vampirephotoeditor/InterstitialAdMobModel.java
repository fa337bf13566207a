package com.az.vampirephotoeditor;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one full-screen ad: showInterstitialAd() shows it when it is loaded and asks for the next.
 */
public class InterstitialAdMobModel {
	private final InterstitialAd interstitialAd;

	public InterstitialAdMobModel(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
