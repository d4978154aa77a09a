package welladex.glitchtypography.glitchnameart.common;

/**
 * Ad unit ids. These are placeholders that name no real account.
 */
public class AdUnits {
    public static String bannerAdUnitId = "banner-placeholder";
    public static String interstitialAdUnitId = "interstitial-placeholder";
    public static String facebookPlacementId = "placement-placeholder";
}
