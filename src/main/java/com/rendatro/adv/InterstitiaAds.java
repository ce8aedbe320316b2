/*
 * Loads one interstitial ad and shows it as soon as it arrives: buildAds creates the ad with a
 * fixed unit id, requests it with the emulator as a test device, and the load callback calls
 * displayInterstitial.
 */
package com.rendatro.adv;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rendatro.cld.ToastUtils;

public class InterstitiaAds {
	private InterstitialAd interstitial;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	public void buildAds(final Context ctx) {

		interstitial = new InterstitialAd(ctx);

		interstitial.setAdUnitId(AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("")
		.build();

		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				ToastUtils.showToast("onAdLoaded");

				displayInterstitial();
			}
		});
	}

	/**
	 * Requires buildAds first, since interstitial is null until then; does nothing while no ad is
	 * loaded.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
