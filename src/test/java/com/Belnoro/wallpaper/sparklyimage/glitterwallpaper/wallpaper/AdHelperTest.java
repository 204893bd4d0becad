/*
 * Drives AdHelper's ad flow through launches of statue under Robolectric. launchWith makes a
 * second launch take a given RemoteConfig, and the tests then read the settings and counters the
 * app keeps in the "pitambar" preferences. They check that a load-and-show ad with a delay passes
 * through farms before "concerns" moves to "streak", and that the daily shown cap holds on a later
 * launch. They also check how canShowAd skips and spaces visits, and how the preloaded ad is shown
 * from the gallery, renewed on resume and dropped on destroy.
 */
package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Gallery;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AdHelperTest extends AppTestBase {

    /** Launches once for the settings, then again with the config served under a new version. */
    ActivityController<statue> launchWith(RemoteConfig config) {
        launch();
        // The first launch cached its config under the "behalf" version, and one above it differs
        // from that cache, so the next launch replaces the cache with this config and applies it.
        serve(Long.parseLong(setting("behalf")) + 1, config);
        return launch();
    }

    long shown(statue activity, String key) {
        // Counts are kept per ad key, and the key is the value stored under the given setting, not
        // the setting's name.
        return AdHelper.getShownCount(activity, setting(key));
    }

    @Test
    public void loadAndShowGoesThroughFarmsThenShowsAndCounts() {
        // Fields: caps 5 and 5, skip 0, showEvery 1, upTo 1000, then a 1500 ms wait in farms
        // before the ad.
        statue activity = launchWith(config("admob,unit-1,5,5,0,1,1000,1500", "")).get();

        // The show is already counted under both "udyan" and "ishir" while farms is still waiting
        // and "concerns" is not yet "streak".
        assertEquals(setting("ecological"), setting("concerns"));
        assertEquals(1, shown(activity, "udyan"));
        assertEquals(1, shown(activity, "ishir"));
        passFarms(activity, 1500);
        assertEquals(setting("streak"), setting("concerns"));
    }

    @Test
    public void theDailyShownCapStopsTheLoadAndShow() {
        statue activity = launchWith(config("admob,unit-1,1,5,0,1,1000,0", "")).get();
        // With a delay of 0, no farms is started and "concerns" reaches "streak" within the launch
        // itself.
        assertEquals(setting("streak"), setting("concerns"));
        assertEquals(1, shown(activity, "udyan"));

        // Same cache version, so this launch keeps the config. With one show already counted
        // against a cap of 1, "concerns" stays at its launch value "abhyudita", the count stays 1
        // and no activity is started for a result.
        activity = launch().get();
        assertEquals(setting("abhyudita"), setting("concerns"));
        assertEquals(1, shown(activity, "udyan"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unityLoadAndShowNeedsGameAndPlacementAndCountsTheFinish() {
        // Unity ids join game and placement with '#', and for this network the count that moves is
        // the click count.
        statue activity = launchWith(config("unity,game-1#video-1,5,5,0,1,1000,0", "")).get();
        assertEquals(1, AdHelper.getClickCount(activity, setting("udyan")));
        assertEquals(1, AdHelper.getClickCount(activity, setting("ishir")));

        // A game id with no placement part adds nothing; the full "game-1#video-1" adds one,
        // taking the count from 1 to 2.
        AdHelper.loadAdWithCallback("game-1", activity, 0L, setting("udyan"));
        idle();
        assertEquals(1, AdHelper.getClickCount(activity, setting("udyan")));
        AdHelper.loadAdWithCallback("game-1#video-1", activity, 0L, setting("udyan"));
        idle();
        assertEquals(2, AdHelper.getClickCount(activity, setting("udyan")));
    }

    @Test
    public void thePreloadIsShownFromTheGalleryAfterEnoughViews() {
        RemoteConfig config = config("", "admob,unit-2,5,5,0,1,1000,800");
        // With zero gallery views needed, the first selections can already bring up the preloaded
        // ad.
        config.secret = 0;
        config.jagath = 0;
        statue activity = launchWith(config).get();
        // The preload is loaded during launch and held for the "champak" key.
        assertTrue(AdHelper.isAdReady(activity));
        assertEquals(setting("champak"), AdHelper.currentRewardKey);

        Gallery gallery = activity.findViewById(R.id.evelyn);
        // Positions cycle 0, 1, 2, 0 so each selection moves to a new item, and the loop stops as
        // soon as farms has been started for a result, after at most four selections.
        for (int i = 0; i < 4 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            gallery.setSelection(i % 3);
            idle();
        }
        assertEquals(1, shown(activity, "champak"));
        passFarms(activity, 800);
        assertEquals(setting("streak"), setting("concerns"));
        // Showing uses up the preloaded ad.
        assertFalse(AdHelper.isAdReady(activity));
    }

    @Test
    public void fromTheSecondResumeThePreloadIsRenewedWhenAnotherKeyHoldsIt() {
        ActivityController<statue> controller = launchWith(config("", "admob,unit-2,5,5,0,1,1000,0"));
        statue activity = controller.get();
        InterstitialAd preloaded = AdHelper.adMobInterstitialAlt;
        assertTrue(AdHelper.isAdReady(activity));

        controller.pause().resume();
        // While the preload still belongs to "champak", a resume keeps the same ad object.
        assertSame(preloaded, AdHelper.adMobInterstitialAlt);

        // A load under another key takes over the shared adMobInterstitialAlt, so the next resume
        // must load a fresh ad for "champak".
        AdHelper.loadAd("unit-3", activity, setting("induhasan"));
        idle();
        InterstitialAd other = AdHelper.adMobInterstitialAlt;
        controller.pause().resume();
        idle();
        assertNotSame(other, AdHelper.adMobInterstitialAlt);
        assertEquals(setting("champak"), AdHelper.currentRewardKey);
        assertTrue(AdHelper.isAdReady(activity));

        controller.pause().stop().destroy();
        // Destroying the activity drops the preloaded ad.
        assertNull(AdHelper.adMobInterstitialAlt);
    }

    @Test
    public void canShowAdSkipsThenAllowsEveryNthVisitWhileBelowTheCap() {
        statue activity = launch().get();
        String key = setting("udyan");
        // The launch's draw for this key, between 1 and "behalf"; upTo must be above it for
        // canShowAd to allow anything.
        long drawn = prefs().getLong("guardian" + key, 0);

        StringBuilder allowed = new StringBuilder();
        for (int visit = 1; visit <= 8; visit++) {
            // With iSkip 2 and showEvery 3, visits 1 and 2 are skipped, and after that every third
            // visit, 3 and 6, is allowed.
            allowed.append(AdHelper.canShowAd(activity, key, 2L, 3L, drawn + 1) ? 'y' : 'n');
        }
        assertEquals("nnynnynn", allowed.toString());
        // With skip 0 and showEvery 1 no visit would be refused, so the false comes from upTo
        // being equal to the draw rather than above it.
        assertFalse(AdHelper.canShowAd(activity, key, 0L, 1L, drawn));
    }

    @Test
    public void aFacebookPreloadNeedsAPlacementAndIsShownCountedAndDestroyed() {
        statue activity = launch().get();
        String key = setting("champak");
        // The "deal" setting selects the Facebook network, whose loads need a placement id.
        AdHelper.setAdType(setting("deal"));

        // An empty placement id fails to load, leaving no ad ready.
        AdHelper.loadAd("", activity, key);
        idle();
        assertFalse(AdHelper.isAdReady(activity));
        AdHelper.loadAd("placement-1", activity, key);
        idle();
        assertTrue(AdHelper.isAdReady(activity));

        // Shown with no delay, the ad is counted under the "champak" key and under "ishir", and
        // "concerns" moves to "streak" at once.
        AdHelper.showAd(activity, 0, key);
        assertEquals(1, shown(activity, "champak"));
        assertEquals(1, shown(activity, "ishir"));
        assertEquals(setting("streak"), setting("concerns"));

        AdHelper.destroyAds(activity);
        assertFalse(AdHelper.isAdReady(activity));
    }

    @Test
    public void anUnknownNetworkLoadsNothingAndSaysSoInDebug() {
        statue activity = launch().get();
        // Debug is on, so the failed load reports itself in a toast with the "armstrong" text.
        prefs().edit().putBoolean("dominate", true).apply();
        AdHelper.setAdType("elsewhere");

        AdHelper.loadAd("unit-1", activity, setting("champak"));
        idle();
        assertEquals(setting("armstrong"), ShadowToast.getTextOfLatestToast());
        assertFalse(AdHelper.isAdReady(activity));
    }
}
