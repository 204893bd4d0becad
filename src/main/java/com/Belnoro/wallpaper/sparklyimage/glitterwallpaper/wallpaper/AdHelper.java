/*
 * Static ad helper that loads and shows one interstitial from AdMob, Facebook Audience Network or
 * Unity Ads. The network is picked by comparing adType with network names that init reads from the
 * "pitambar" SharedPreferences file. loadAdWithCallback fills one set of ad fields and shows the
 * ad once it loads, while loadAd fills a second set that isAdReady checks and showAd shows later.
 * Shows go through showLoadedAd, either at once or after the farms activity returns RESULT_OK to
 * onActivityResult. Daily show and click counters live in the same file, under keys built from a
 * prefix, today's date without dashes and a caller key. setAdType and init must run before any
 * load, and a load must run before showAd.
 */
package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * All state is static, so every activity shares one pair of ad objects per network, and each new
 * load replaces the previous ad object and the key its listener counts under.
 */
public class AdHelper {
    /**
     * Activity from the latest load; used for toasts in the load listeners and as the Intent
     * context in showAfterLoad.
     */
    private static Context context;
    /**
     * AdMob ad preloaded by loadAd; showLoadedAd shows it when loadedFromCallback is false, and
     * isAdReady checks it.
     */
    public static InterstitialAd adMobInterstitialAlt;
    /**
     * AdMob ad created by loadAdWithCallback; showLoadedAd shows it when loadedFromCallback is
     * true.
     */
    private static InterstitialAd adMobInterstitial;
    /**
     * Facebook ad preloaded by loadAd. Unlike the AdMob pair, the unsuffixed Facebook field is the
     * preload one.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Facebook ad created by loadAdWithCallback and shown straight from its onAdLoaded.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    /**
     * Lower-cased network selector, compared with equals against the three type names below. Calls
     * made before setAdType throw a NullPointerException, which the try blocks catch; destroyAds
     * checks for null instead.
     */
    private static String adType;
    /**
     * Each of these three network names comes from its own preference key in init. A branch is
     * taken only when adType equals that stored string exactly.
     */
    private static String unityType;
    private static String adMobType;
    private static String facebookType;
    /**
     * Default for preference reads, and the replacement for dash when date keys are built.
     */
    private static String empty;
    /**
     * Rebuilt on every AdMob load.
     */
    private static AdRequest adRequest;
    /**
     * Reassigned at the start of most methods and inside click listeners. Listeners read whichever
     * instance was assigned last, and every assignment targets the "pitambar" file.
     */
    private static SharedPreferences prefs;
    /**
     * Request code used to launch farms and matched in onActivityResult. It is parsed in init from
     * "speaker", falling back to the "joystick" value, so init throws NumberFormatException unless
     * one of them holds an integer.
     */
    private static int requestCode;
    /**
     * Number of load calls since the first init; isAdReady returns false while it is zero.
     */
    private static int requestCount;
    /**
     * Activity of the latest load. showAd and isAdReady only proceed when the caller has the same
     * local class name, and Unity shows and the showAfterLoad launch of farms use it.
     */
    private static Activity adActivity;
    /**
     * Activity passed to showAd; it launches farms on the delayed path.
     */
    private static Activity currentActivity;
    /**
     * Application context captured by showAd; used for toasts in isAdReady, showAd and
     * showLoadedAd.
     */
    private static Context appContext;
    /**
     * Key of the most recent show, set by showAd and showAfterLoad.
     */
    public static String impressionKey;
    /**
     * Game id and placement parsed by loadAdWithCallback; the Alt pair below is parsed by loadAd.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";
    /**
     * Removed from the date string, so that a "yyyy-mm-dd" date becomes eight digits inside
     * counter keys.
     */
    private static String dash;
    /**
     * Suffix appended to logged and toasted load errors.
     */
    private static String errorTag;
    /**
     * Fallback used when "speaker" is missing.
     */
    private static String speakerDefault;
    /**
     * Click key for loadAdWithCallback ads, read when the click or Unity finish happens rather
     * than when the ad was loaded.
     */
    public static String lastRewardKey;
    /**
     * Click key for ads preloaded by loadAd.
     */
    public static String lastRewardKeyAlt;
    /**
     * Set by both load methods.
     */
    public static String currentRewardKey;
    /**
     * Tells showLoadedAd which set of fields to show: true from showAfterLoad, false from showAd.
     */
    private static boolean loadedFromCallback;

    /**
     * Lower-casing means the stored network names must be lower case for any branch to match. A
     * null argument throws a NullPointerException here.
     */
    public static void setAdType(String adType) {
        AdHelper.adType = adType.toLowerCase();
    }

    /**
     * Guarded by facebookType, so only the first call reads the preferences. A missing "deal" key
     * still sets facebookType to empty, so later calls are no-ops whatever activity they pass.
     */
    public static void init(Activity activity) {
        if (facebookType == null) {
            prefs = activity.getSharedPreferences(
                    "pitambar", Context.MODE_PRIVATE);
            // Reset only on that first call.
            requestCount = 0;
            empty = "";
            errorTag = prefs.getString("halfway", empty);
            speakerDefault = prefs.getString("joystick", empty);
            facebookType = prefs.getString("deal", empty);
            adMobType = prefs.getString("repairs", empty);

            unityType = prefs.getString("vera", empty);

            // Throws NumberFormatException, which is not caught here, when the stored value is not
            // an integer.
            requestCode = Integer.parseInt(prefs.getString("speaker", speakerDefault));

            // stripped from the date string when building the daily counter keys
            dash = "-";
        }
    }

    /**
     * Reads today's show count for key, as incremented by showAd and showAfterLoad. Example: key
     * "home" is looked up as "jehangir" plus eight date digits plus "home". A new day gives a new
     * key, so the count restarts at 0. Requires init first, because dash and empty stay null until
     * then and String.replace throws on null.
     */
    public static long getShownCount(Activity activity, String key) {
        String total_shown = "jehangir" + new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, empty) + key;
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        return prefs.getLong(total_shown, 0);
    }

    /**
     * Same as getShownCount, but with the "jargon" prefix the click listeners write to.
     */
    public static long getClickCount(Activity activity, String key) {
        String total_click = "jargon" + new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, empty) + key;
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        return prefs.getLong(total_click, 0);
    }

    /**
     * Counts a visit for key and decides whether an ad is due. Example with iSkip 2, showEvery 3,
     * upTo 5: visits 1 and 2 fail visits > iSkip; visit 3 gives (3-2)-1 = 0, and 0 % 3 == 0, so
     * true; visits 4 and 5 give 1 and 2, so false; visit 6 gives 3, so true again. Every call
     * counts as a visit, even when the answer is false.
     */
    public static Boolean canShowAd(Activity activity, String key, Long iSkip,
                                    Long showEvery, Long upTo) {
        Boolean canShow = false;

        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String visitCount = "talat" + key;
        // Stored per key under "talat" with no date, so it is not reset daily.
        Long visits = prefs.getLong(visitCount, 0);
        visits = visits + 1;
        editor.putLong(visitCount, visits);
        // apply writes asynchronously, but the in-memory value is updated at once for later reads.
        editor.apply();

        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        // Cap counter read from "guardian" plus key. Once it reaches upTo, the method keeps
        // returning false.
        Long shownCount = prefs.getLong("guardian" + key, 0);
        // Visits since the first eligible one, so the first show falls on visit iSkip + 1.
        Long visitSinceLastShownCount = (visits - iSkip) - 1;
        // The parameters are unboxed, so a null one throws, and a showEvery of 0 throws
        // ArithmeticException on the modulo.
        if ((visits > iSkip) && ((visitSinceLastShownCount % showEvery) == 0) && (shownCount < upTo)) {
            canShow = true;
        }
        return canShow;
    }

    /**
     * Load-and-show path. AdMob goes through showAfterLoad, which honours delayMillis. Facebook
     * shows directly from onAdLoaded. Unity shows from onUnityAdsReady, or at once when its
     * placement is already ready. Clicks are counted under rewardKey and under the shared "ishir"
     * key.
     */
    public static void loadAdWithCallback(String adId, Activity activity, final Long delayMillis, final String rewardKey) {
        // The listeners below use prefs, and this assignment makes sure it is set even if init ran
        // with a different activity.
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);

        try {
            // Replacing adActivity also changes which activity showAd and isAdReady accept, and
            // which one Unity and farms are launched from.
            adActivity = activity;
            context = activity;
            lastRewardKey = rewardKey;
            currentRewardKey = rewardKey;
            requestCount = requestCount + 1;


            // If adType matches none of the names, nothing is loaded and no message is shown; the
            // else below handles only a malformed Unity id.
            if (adType.equals(adMobType)) {
                // A new object on each call, so an ad still loading from an earlier call loses its
                // reference.
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // showAfterLoad gets the captured delayMillis and rewardKey; a zero delay
                        // shows the ad at once, anything else goes through farms first.
                        if (adMobInterstitial != null) {
                            showAfterLoad(adActivity, delayMillis, rewardKey);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(i + errorTag);
                        // The "dominate" flag only turns on on-screen error toasts here; for Unity
                        // it is also passed as the test-mode argument of initialize.
                        if (prefs.getBoolean("dominate", false)) {
                            Toast.makeText(context, i + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        // Two counters go up by one: one for the caller key and one for the key
                        // stored under "ishir". Example: lastRewardKey "home" and an "ishir" value
                        // of "all" raise both "jargon…home" and "jargon…all" for today.
                        String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKey;
                        editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                        String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                        editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                        editor.apply();
                        // Points prefs at adActivity's preference file, which is the same
                        // "pitambar" file.
                        prefs = adActivity.getSharedPreferences(
                                "pitambar", Context.MODE_PRIVATE);
                    }


                });
                adMobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // Callback-path Facebook ad. Because it is shown from onAdLoaded without going
                // through showAfterLoad, delayMillis is ignored and no "jehangir" show counter is
                // raised.
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, adId);
                com.facebook.ads.InterstitialAdListener adListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("dominate", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitialAlt != null) {
                            facebookInterstitialAlt.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-counter click update as the AdMob onAdLeftApplication.
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKey;
                        editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                        String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                        editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences(
                                "pitambar", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                facebookInterstitialAlt.setAdListener(adListener);

                facebookInterstitialAlt.loadAd();
            } else if (adType.equals(unityType)) {
                // adId must be "gameId#placement". Example: "1234#video" gives game id "1234" and
                // placement "video". String.split drops trailing empty parts, so "1234#" yields
                // one part and falls to the toast branch.
                String[] ids = adId.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacement = ids[1];
                    // A placement that is already ready is shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // Unity starts loading after initialize. The listener shows the ad only
                        // when the placement it reports as ready equals unityPlacement, as read at
                        // the moment of that callback.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                if (s.equals(unityPlacement)) {
                                    UnityAds.show(adActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the "jargon" counters under
                                // lastRewardKey; SKIPPED leaves them unchanged.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKey;
                                    editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                                    String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                                    editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences(
                                            "pitambar", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKey;
                                    editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                                    String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                                    editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences(
                                            "pitambar", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("dominate", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("dominate", false));


                    } else {
                        // Shown at once without going through showAfterLoad, so no show counter is
                        // raised on this path.
                        UnityAds.show(adActivity, unityPlacement);
                    }
                } else {
                    // Malformed Unity id: only a toast of the "armstrong" string, shown when
                    // "dominate" is on.
                    if (prefs.getBoolean("dominate", false)) {
                        Toast.makeText(context, prefs.getString("armstrong", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {


            // Catches everything raised while starting the load, for example a null adType before
            // setAdType. Failures inside later callbacks are not caught here.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it. The ad stays loaded until showAd calls showLoadedAd, with
     * isAdReady reporting readiness in the meantime.
     */
    public static void loadAd(String adId, Activity activity, final String rewardKey) {
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            context = activity;
            // Kept apart from lastRewardKey so that clicks on preloaded ads and the finishes of
            // preloaded Unity ads are counted under their own key.
            lastRewardKeyAlt = rewardKey;
            currentRewardKey = rewardKey;
            requestCount = requestCount + 1;

            // The same network branches as loadAdWithCallback, but writing to the other set of
            // fields, so a callback load and a preload can exist side by side.
            if (adType.equals(adMobType)) {
                adMobInterstitialAlt = new InterstitialAd(activity);
                adMobInterstitialAlt.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    // Left empty on purpose for the preload: showing waits for showAd.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Logged under "adelaide", whereas the callback path prints to standard
                        // output.
                        Log.e("adelaide", i + errorTag);
                        if (prefs.getBoolean("dominate", false)) {
                            Toast.makeText(context, i + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        // Counted under lastRewardKeyAlt, so clicks on preloaded ads stay apart
                        // from the callback path's key.
                        String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKeyAlt;
                        editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                        String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                        editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences(
                                "pitambar", Context.MODE_PRIVATE);
                    }


                });
                adMobInterstitialAlt.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                com.facebook.ads.InterstitialAdListener adListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("adelaide", adError.getErrorMessage() + errorTag);
                        if (prefs.getBoolean("dominate", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Loaded state is queried later through isAdLoaded in isAdReady.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKeyAlt;
                        editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                        String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                        editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences(
                                "pitambar", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                facebookInterstitial.setAdListener(adListener);

                facebookInterstitial.loadAd();
            } else if (adType.equals(unityType)) {
                // Same "gameId#placement" format as in loadAdWithCallback. A malformed id here is
                // ignored without a toast.
                String[] ids = adId.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                if (ids.length == 2) {
                    unityGameIdAlt = ids[0];
                    unityPlacementAlt = ids[1];
                    // When the placement is already ready, nothing more is needed; showAd will
                    // show unityPlacementAlt.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(adActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR raise the counters under lastRewardKeyAlt;
                                // SKIPPED does not.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKeyAlt;
                                    editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                                    String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                                    editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences(
                                            "pitambar", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String total_clicks = "jargon" + todayDateString.replace(dash, empty) + lastRewardKeyAlt;
                                    editor.putLong(total_clicks, prefs.getLong(total_clicks, 0) + 1);
                                    String total_click_counts = "jargon" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
                                    editor.putLong(total_click_counts, prefs.getLong(total_click_counts, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences(
                                            "pitambar", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("dominate", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("dominate", false));

                    }
                }
            } else {
                // Reached when adType matches no network name.
                if (prefs.getBoolean("dominate", false)) {
                    Toast.makeText(context, context.getSharedPreferences(
                            "pitambar", Context.MODE_PRIVATE).getString("armstrong", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Logged both to standard output and under "adelaide".
            System.out.println(e.getMessage());
            Log.e("adelaide", e.getMessage() + errorTag);
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * True only when a load has run since init, the caller has the same local class name as the
     * activity of the latest load, and the loadAd ad for the current network is loaded. Ads from
     * loadAdWithCallback are not checked.
     */
    public static boolean isAdReady(Activity activity) {
        boolean loaded = false;
        // No load has happened yet.
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        // Compares class names rather than instances, so a recreated instance of the same activity
        // still passes.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            // Guards against the first check running before any load.
            if (requestCount == 0) {
                return false;
            }

            if (adType.equals(adMobType)) {
                if (adMobInterstitialAlt == null) {
                    return false;
                }
                loaded = adMobInterstitialAlt.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (facebookInterstitial == null) {
                    return false;
                }
                loaded = facebookInterstitial.isAdLoaded();
            } else if (adType.equals(unityType)) {
                unityGameId = "";
                unityPlacement = "";
                // Unity readiness is asked only for the loadAd placement.
                loaded = UnityAds.isReady(unityPlacementAlt);
            } else {
                if (prefs.getBoolean("dominate", false)) {
                    Toast.makeText(appContext, prefs.getString("armstrong", empty), Toast.LENGTH_LONG).show();
                }
            }


            return loaded;
        } catch (Exception e) {
            // Any exception counts as not ready.
            Log.e("adelaide", e.getMessage() + errorTag);
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }

    /**
     * Shows the ad preloaded by loadAd for key, after the caller has checked readiness.
     * delayMillis 0 shows it at once; otherwise the farms activity runs first.
     */
    public static void showAd(Activity activity, long delayMillis, String key) {
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        // Makes showLoadedAd pick the loadAd set of fields.
        loadedFromCallback = false;
        try {
            currentActivity = activity;
            appContext = activity.getApplicationContext();
            // The ad must be shown from the same activity class that loaded it. If adActivity is
            // still null, this throws, and the exception is caught below.
            if (!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("dominate", false)) {
                    Toast.makeText(appContext, prefs.getString("shady", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            impressionKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
            // The daily show counters for key and for the "ishir" key go up before the ad is
            // shown. This happens even on the delayed path, where farms may not return RESULT_OK.
            String total_shown = "jehangir" + todayDateString.replace(dash, empty) + key;
            editor.putLong(total_shown, prefs.getLong(total_shown, 0) + 1);
            String total_shown_counts = "jehangir" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
            editor.putLong(total_shown_counts, prefs.getLong(total_shown_counts, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences(
                    "pitambar", Context.MODE_PRIVATE);

            // A non-zero delayMillis starts farms for a result first. The ad is shown only when
            // onActivityResult gets requestCode with RESULT_OK. Zero shows at once.
            if (delayMillis != 0) {
                // farms receives the delay as "memorials" and a stored "devkumar" string.
                Intent intent = new Intent(appContext, farms.class);
                intent.putExtra("memorials", delayMillis);
                intent.putExtra("devkumar", prefs.getString("devkumar", empty));
                // currentActivity must pass its onActivityResult to AdHelper.onActivityResult;
                // otherwise the delayed ad is never shown.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("adelaide", e.getMessage() + errorTag);
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Called from the AdMob onAdLoaded of loadAdWithCallback, with the delay and key given to that
     * load.
     */
    public static void showAfterLoad(Activity activity, long delayMillis, String key) {
        prefs = activity.getSharedPreferences(
                "pitambar", Context.MODE_PRIVATE);
        // Makes showLoadedAd pick the loadAdWithCallback set of fields.
        loadedFromCallback = true;
        try {
            impressionKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            String todayDateString = new java.sql.Date(System.currentTimeMillis()).toString();
            String total_shown = "jehangir" + todayDateString.replace(dash, empty) + key;
            editor.putLong(total_shown, prefs.getLong(total_shown, 0) + 1);
            String total_shown_counts = "jehangir" + todayDateString.replace(dash, empty) + prefs.getString("ishir", empty);
            editor.putLong(total_shown_counts, prefs.getLong(total_shown_counts, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences(
                    "pitambar", Context.MODE_PRIVATE);

            if (delayMillis != 0) {
                // Stores the "ecological" value under "concerns" before farms starts; showLoadedAd
                // later overwrites it with the "streak" value just before the ad is shown.
                prefs.edit().putString("concerns", prefs.getString("ecological", empty)).apply();
                // Uses the load's activity and context, not the ones from showAd, because no
                // showAd call is involved on this path.
                Intent intent = new Intent(context, farms.class);
                intent.putExtra("memorials", delayMillis);
                intent.putExtra("devkumar", prefs.getString("devkumar", empty));
                adActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Exceptions here are only toasted, not logged.
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Releases the current network's ads. AdMob references are just dropped, Facebook ads get
     * destroy() but keep their field values, and Unity needs nothing. Does nothing before
     * setAdType.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (adType != null) {
                if (adType.equals(adMobType)) {
                    if (adMobInterstitialAlt != null) {
                        adMobInterstitialAlt = null;
                    }
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookInterstitialAlt != null) {
                        facebookInterstitialAlt.destroy();
                    }
                } else if (adType.equals(unityType)) {

                } else {
                    if (prefs.getBoolean("dominate", false)) {
                        Toast.makeText(activity, prefs.getString("armstrong", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures such as destroy() throwing, or prefs being null when no other
            // method has run.
            Log.e("adelaide", e.getMessage());
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Package-level entry the host activity must call from its own onActivityResult. Only the
     * stored requestCode together with RESULT_OK triggers showLoadedAd; other codes and cancelled
     * results are ignored.
     */
    static void onActivityResult(int iRequestCode, int iResultCode, Intent data) {
        if (iRequestCode == requestCode) {
            if (iResultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows whichever ad loadedFromCallback selects. It depends on prefs, adType and the ad fields
     * having been set by earlier calls, and catches any failure.
     */
    static void showLoadedAd() {
        try {
            // The "streak" value is stored under "concerns" just before each show, whichever
            // network branch runs.
            String sameValue = prefs.getString("streak", empty);
            if (adType.equals(adMobType)) {
                // true selects the loadAdWithCallback AdMob ad, false the loadAd one. A null field
                // means nothing is shown.
                if (loadedFromCallback) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("concerns", sameValue).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (adMobInterstitialAlt != null) {
                        prefs.edit().putString("concerns", sameValue).apply();
                        adMobInterstitialAlt.show();
                    }
                }

            } else if (adType.equals(facebookType)) {
                // The Facebook pair runs the other way round: the Alt field belongs to the
                // callback path.
                if (loadedFromCallback) {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("concerns", sameValue).apply();
                        facebookInterstitialAlt.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("concerns", sameValue).apply();
                        facebookInterstitial.show();
                    }
                }

            } else if (adType.equals(unityType)) {
                // Unity shows the placement by name with no readiness check; the SDK decides what
                // happens when it is not ready.
                if (loadedFromCallback) {
                    prefs.edit().putString("concerns", sameValue).apply();
                    UnityAds.show(adActivity, unityPlacement);
                } else {
                    prefs.edit().putString("concerns", sameValue).apply();
                    UnityAds.show(adActivity, unityPlacementAlt);
                }
            } else {
                if (prefs.getBoolean("dominate", false)) {
                    Toast.makeText(appContext, prefs.getString("armstrong", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("adelaide", e.getMessage());
            if (prefs.getBoolean("dominate", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
