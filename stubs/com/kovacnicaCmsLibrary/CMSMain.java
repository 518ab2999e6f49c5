// Stand-in for the ad library's (com.kovacnicaCmsLibrary) entry point, which can't be had: it
// shows no ad. A banner, native ads or a shown interstitial are there only when a test's own call
// has handed them in through the public fields below.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.CMSAd;

import java.util.ArrayList;

public class CMSMain {

    /** What bannerViewForActionID gives: null unless a test sets it. */
    public static ViewGroup banner;
    /** What getNativeAdsForActionID gives: empty unless a test fills it. */
    public static ArrayList<CMSAd> nativeAds = new ArrayList<>();
    /** Whether showInterstitialForActionID says it showed one: false unless a test sets it. */
    public static boolean showsInterstitials;

    public static void startCMS(boolean fromServer) {
    }

    /** Whether an interstitial was shown: none, unless a test has set showsInterstitials. */
    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return showsInterstitials;
    }

    public static void showStartInterstitialForActionID(Activity activity, String actionID) {
    }

    public static void showStickeeForActionID(Activity activity, String actionID) {
    }

    /** The library does not take the Back press. */
    public static boolean onBackPressed() {
        return false;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return banner;
    }

    public static ArrayList<CMSAd> getNativeAdsForActionID(Activity activity, String actionID) {
        return new ArrayList<>(nativeAds);
    }
}
