// Stand-in for the ad listener of Google's ad SDK, which is not to be had here.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
