/*
 * Stand-in for the Google Mobile Ads request, which is not served here. It carries nothing: the
 * stand-in InterstitialAd loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		/**
		 * Ignores deviceId; the library registers it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
