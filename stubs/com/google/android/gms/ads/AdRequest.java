// Stand-in for the ad request of Google's ad SDK, which is not to be had here. It carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
