// Stand-in for the banner size of Google's ad SDK, which is not to be had here.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
