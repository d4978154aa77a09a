// Stand-in for the Google Mobile Ads banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    /** The smart banner. */
    public static final AdSize g = new AdSize();
}
