/*
 * Robolectric tests that drive ad jobs through MJSDK and a_2 and check what the game would get
 * back: the Unity messages, the banner view's place and visibility, stored consent values and
 * logged events. Each test starts the game, sets up units with iIG, iRVG or iBNav and runs
 * Game.idle. It then records the size of Game.unityMessages and compares the messages that follow
 * through after. Static switches on the ad classes (clickedForTests, closedEarlyForTests,
 * declinedForTests) choose the outcome. restore resets them, the mediation type, the show interval
 * and the ad health flags after every test.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.admob.MA2AdmobAdapterInterstitial;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterInterstitial;
import com.google.android.ump.ConsentForm;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ad.BannerAdPool;
import ad.core.AdManager;
import ad.core.FullScreenAd;
import app.ads.BannerAdBase;
import app.interstitial.WaterfallInterstitialAdapter;
import testsupport.Game;
import util.TaskScheduler;

/**
 * The ad jobs as the game calls them (MJSDK, a_2), up to what the game gets back (Unity messages)
 * or sees (the banner view). The native stand-in builds each unit's config with the mediation type
 * of MJSDK.setLocalMediationType (0: MAX).
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The messages that open and close every full-screen show; the assertions list what comes
     * between them.
     */
    private static final String START = "OnBigAdStartCallBack()";
    private static final String CLOSE = "OnBigAdCloseCallBack()";

    @After
    public void restore() {
        // These settings are static, so without this reset one test's mediation type, interval or
        // flags would reach the next.
        MJSDK.setLocalMediationType(0);
        MJSDK.setSII(60);
        MaxInterstitialAd.clickedForTests = false;
        MaxRewardedAd.closedEarlyForTests = false;
        MJSDK.setIsUseAdHealth(false);
        MJSDK.setIsUseAdHealthLineItem(false);
        ConsentForm.declinedForTests = false;
    }

    @Test
    public void interstitialShowsIsClickedClosesAndTheNextOneLoads() {
        Game.start();
        MJSDK.iIG(new String[]{"inter-a"});
        Game.idle(10);
        // Set after loading, so the coming show reports a click between its start and close.
        MaxInterstitialAd.clickedForTests = true;
        // Remembering the count here skips the messages sent during start and loading.
        int from = Game.unityMessages().size();

        // The test expects shIG to return the id of the unit it showed.
        assertEquals("inter-a", a_2.getInstance().shIG("menu"));
        Game.idle(5);
        assertEquals(List.of(START, "OnClickAdCallBack()", CLOSE), after(from));
        // A longer idle lets the next load run; the test then expects state 2 on the first
        // interstitial.
        Game.idle(70);
        assertEquals(2, ((FullScreenAd) AdManager.instance.interstitialList.get(0)).state);
    }

    /** The queue measures the interval on the wall clock, which the looper's game time leaves alone. */
    @Test
    public void afterAnInterstitialClosesTheNextWaitsForTheShowInterval() throws Exception {
        Game.start();
        // A 4 s show interval: the first show passes, and a second one right after the close is
        // refused until the interval has passed.
        MJSDK.setSII(4);
        MJSDK.iIG(new String[]{"inter-b"});
        Game.idle(10);
        assertEquals("inter-b", a_2.getInstance().shIG("menu"));
        Game.idle(10);

        // Refused both by the check and by shIG, which then returns an empty id.
        assertFalse(a_2.getInstance().iCSIG("menu"));
        assertEquals("", a_2.getInstance().shIG("menu"));
        // Sleeps exactly the 4 s set by setSII(4); after that, shIG shows the unit again.
        Thread.sleep(4000);
        assertEquals("inter-b", a_2.getInstance().shIG("menu"));
    }

    @Test
    public void rewardedVideoWatchedToTheEndIsRewarded() {
        Game.start();
        MJSDK.iRVG(new String[]{"reward-a"});
        Game.idle(10);
        int from = Game.unityMessages().size();

        a_2.getInstance().shRVG("menu");
        Game.idle(5);
        // The reward shows up as OnRewardedVideoFinishCallBack with the unit id, between start and
        // close.
        assertEquals(List.of(START, "OnRewardedVideoFinishCallBack(reward-a)", CLOSE), after(from));
        Game.idle(70);
        // Once the longer idle has passed, the test expects iCSRVG to be true again.
        assertTrue(a_2.getInstance().iCSRVG());
    }

    @Test
    public void rewardedVideoClosedEarlyOrFailingToShowIsNotRewarded() {
        Game.start();
        MJSDK.iRVG(new String[]{"reward-b"});
        Game.idle(10);
        // The switch makes the video close before its end, so a fail message takes the place of
        // the finish message.
        MaxRewardedAd.closedEarlyForTests = true;
        int from = Game.unityMessages().size();
        a_2.getInstance().shRVG("menu");
        Game.idle(5);
        assertEquals(List.of(START, "OnRewardedVideoFailCallBack(reward-b)", CLOSE), after(from));

        // a second tap before the first show starts finds the video already playing
        Game.idle(70);
        from = Game.unityMessages().size();
        a_2.getInstance().shRVG("menu");
        a_2.getInstance().shRVG("menu");
        Game.idle(5);
        // The second call's fail and close come before the first call's START, so only the first
        // three messages are compared.
        assertEquals(List.of("OnRewardedVideoFailCallBack(reward-b)", CLOSE, START), after(from).subList(0, 3));
    }

    /** The show report runs on the worker thread, here held back until the video has closed. */
    @Test
    public void adMobRewardedVideoWithAdHealthOnReportsItsShowAfterItCloses() {
        MJSDK.setIsUseAdHealth(true);
        Game.start();
        MJSDK.setLocalMediationType(2);
        MJSDK.iRVG(new String[]{"reward-m"});
        Game.idle(10);
        // workerHandler is private, so it is called by reflection; the call also starts the worker
        // thread if it is not running.
        Looper worker = ReflectionHelpers.<Handler>callStaticMethod(TaskScheduler.class, "workerHandler").getLooper();
        shadowOf(worker).pause();
        int from = Game.unityMessages().size();
        a_2.getInstance().shRVG("menu");
        Game.idle(1);
        // Idling the worker only now runs the held report after the close; the messages must still
        // be the usual three.
        shadowOf(worker).idle();
        shadowOf(worker).unPause();
        assertEquals(List.of(START, "OnRewardedVideoFinishCallBack(reward-m)", CLOSE), after(from));
    }

    @Test
    public void bannerIsAddedAtTheTopAndShowsHidesPausesAndGoes() {
        // launch returns the activity controller, which is needed here to pause and resume the
        // game.
        ActivityController<UnityPlayerActivity> game = Game.launch();
        // 0 as the second argument puts the banner at the top, as checked below; runsEveryAdKind
        // passes 1 and checks for the bottom.
        MJSDK.iBNav(new String[]{"banner-a"}, 0, 1, 1);
        Game.idle(10);
        View banner = ((BannerAdBase) AdManager.instance.bannerList.get(0)).adView;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // The banner sits in its own container inside the activity's content view.
        assertSame(game.get().findViewById(android.R.id.content), banner.getParent().getParent());

        MJSDK.shB();
        Game.idle(3);
        assertEquals(View.VISIBLE, banner.getVisibility());
        MJSDK.hdB();
        Game.idle(3);
        assertEquals(View.GONE, banner.getVisibility());
        MJSDK.shB();
        // Pausing hides a shown banner and resuming brings it back, with no shB call in between.
        game.pause();
        Game.idle(3);
        assertEquals(View.GONE, banner.getVisibility());
        game.resume();
        Game.idle(3);
        assertEquals(View.VISIBLE, banner.getVisibility());
        a_2.getInstance().rvB();
        Game.idle(3);
        // After rvB, the view no longer has a parent.
        assertNull(banner.getParent());
    }

    @Test
    public void aRemovedMa2BannerRefreshesNoMore() {
        Game.start();
        // With type 5, the banner view is an MA2BannerViewKeepOne whose loader schedules
        // refreshes.
        MJSDK.setLocalMediationType(5);
        MJSDK.iBNav(new String[]{"banner-r"}, 1, 1, 1);
        Game.idle(10);
        BannerAdPool pool = ((MA2BannerViewKeepOne) ((BannerAdBase) AdManager.instance.bannerList.get(0)).adView).loader;
        assertTrue(pool.refreshScheduled);
        a_2.getInstance().rvB();
        // A long idle lets any pending refresh run; the flag must be off afterwards.
        Game.idle(40);
        assertFalse(pool.refreshScheduled);
    }

    @Test
    public void adMobRunsEveryAdKind() {
        runsEveryAdKind(2);
    }

    @Test
    public void ma2WaterfallRunsEveryAdKindThroughMaxAndAdMob() {
        runsEveryAdKind(5);
    }

    @Test
    public void ma2WaterfallWithTheSecondConfigRunsEveryAdKind() {
        runsEveryAdKind(6);
    }

    @Test
    public void ma2WaterfallLoadsTheFirstUnitOfEachFullScreenList() {
        Game.start();
        MJSDK.setLocalMediationType(5);
        // Each array item is a comma-separated list of units; only the first unit of each list is
        // expected to show.
        MJSDK.iIG(new String[]{"inter-x,inter-y"});
        MJSDK.iRVG(new String[]{"reward-x,reward-y"});
        Game.idle(10);
        int from = Game.unityMessages().size();

        assertEquals("inter-x", a_2.getInstance().shIG("menu"));
        Game.idle(5);
        a_2.getInstance().shRVG("menu");
        Game.idle(5);
        assertEquals(List.of(START, CLOSE, START, "OnRewardedVideoFinishCallBack(reward-x)", CLOSE), after(from));
    }

    @Test
    public void emptyUnitListsAreRefused() {
        Game.start();
        Object inters = AdManager.instance.interstitialLoader;
        // Empty arrays: each init must log its params error.
        MJSDK.iIG(new String[0]);
        MJSDK.iRVG(new String[0]);
        MJSDK.iBNav(new String[0], 0, 1, 1);
        Game.idle(5);

        assertTrue(logged("init interstitial failed, params error"));
        assertTrue(logged("init rewardvideo failed, params error"));
        assertTrue(logged("init banner failed, params error"));
        // The same object before and after shows that the failed init did not replace the loader.
        assertSame(inters, AdManager.instance.interstitialLoader);
    }

    @Test
    public void amazonBidsReachTheBannersAndTheInterstitials() {
        Game.start();
        MJSDK.iIG(new String[]{"inter-z"});
        MJSDK.iBNav(new String[]{"banner-z"}, 1, 1, 1);
        Game.idle(10);
        // Called once the units are set up. The banner is then expected in adState 2, and the
        // interstitial to carry a DTBAdResponse in payload.
        MJSDK.iAzn("amazon-app", "banner-slot", "inter-slot");
        Game.idle(5);
        FullScreenAd inter = (FullScreenAd) AdManager.instance.interstitialList.get(0);
        BannerAdBase banner = (BannerAdBase) AdManager.instance.bannerList.get(0);
        assertEquals(2, banner.adState);
        Object bid = inter.payload;
        assertTrue(bid instanceof DTBAdResponse);

        // the next load takes the bid along, and the slot then bids again
        a_2.getInstance().shIG("menu");
        Game.idle(70);
        assertEquals(2, inter.state);
        assertTrue(inter.payload instanceof DTBAdResponse);
        assertNotSame(bid, inter.payload);
    }

    @Test
    public void withAdHealthOnTheSettingsHealthAndRevenueReportsRun() {
        // Set before Game.start, as in the AdMob ad health test.
        MJSDK.setIsUseAdHealth(true);
        MJSDK.setIsUseAdHealthLineItem(true);
        Game.start();
        a_2.sAoKwos("puzzle,casual");
        a_2.stUrdTOSK("player-1");
        a_2.sMaBSLIS(20, 0);
        a_2.setBannerShowLoaderInterval(30, 10);
        MJSDK.iIG(new String[]{"inter-h"});
        MJSDK.iBNav(new String[]{"banner-h"}, 1, 1, 1);
        Game.idle(10);
        // Called after loading; the 45 comes back as a 45000 ms timeout on the interstitial
        // loader.
        a_2.sMaISIS(45);
        health("menu");
        Game.idle(3);

        assertEquals(45000, AdManager.instance.interstitialLoader.timeoutMillis);
        // After the health calls, the first banner's adUnitId reads the zone name, menu.
        assertEquals("menu", ((BannerAdBase) AdManager.instance.bannerList.get(0)).adUnitId);
        int from = Game.unityMessages().size();
        a_2.getInstance().shIG("menu");
        Game.idle(5);
        assertEquals(List.of(START, CLOSE), after(from));
        // getLoggedEvents gives pairs of event name and parameters; one ad_impression must have
        // inter-h as its ad_unit_name.
        assertTrue(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().stream()
                .anyMatch(e -> e.first.equals("ad_impression") && "inter-h".equals(e.second.getString("ad_unit_name"))));
    }

    @Test
    public void consentIsAskedGivenAndStored() {
        Game.start();
        // The file name that the consent values are read from below.
        String file = h_2.getInstance().gUILFN();
        int from = Game.unityMessages().size();
        a_2.getInstance().checkGdprForced();
        Game.idle(3);
        // The test expects OnGDPRCallBack(1) from checkGdprForced, then OnGDPRCallBack(0) once
        // showCF has run.
        assertEquals(List.of("OnGDPRCallBack(1)"), after(from));

        a_2.getInstance().showCF();
        Game.idle(3);
        assertEquals(List.of("OnGDPRCallBack(1)", "OnGDPRCallBack(0)"), after(from));
        assertEquals(a_2.GDPR_GRANT, c_2.getSPI(file, "gdprStatus"));
        // The stored time is in seconds; the 5 s delta allows for the time the test takes.
        assertEquals(System.currentTimeMillis() / 1000, c_2.getSPL(file, "gdprStatusTime"), 5);
    }

    @Test
    public void consentDeclinedInTheFormIsStoredAsRefused() {
        Game.start();
        String file = h_2.getInstance().gUILFN();
        // Makes the consent form answer with a decline.
        ConsentForm.declinedForTests = true;
        a_2.getInstance().checkGdprForced();
        Game.idle(3);
        a_2.getInstance().showCF();
        Game.idle(3);
        assertEquals(a_2.GDPR_REFUSE, c_2.getSPI(file, "gdprStatus"));

        // Reset to GDPR_NOT_SET, so that showCFSecond has to store the refusal again.
        c_2.setSPI(file, "gdprStatus", a_2.GDPR_NOT_SET);
        MJSDK.showCFSecond();
        Game.idle(3);
        assertEquals(a_2.GDPR_REFUSE, c_2.getSPI(file, "gdprStatus"));
    }

    @Test
    public void aStoredConsentIsAskedForAgainOnceAfter390Days() {
        Game.start();
        String file = h_2.getInstance().gUILFN();
        // Seconds in a day: gdprStatusTime is kept in seconds, while consent_time is written in
        // milliseconds.
        long day = 24 * 3600;
        // 389 days and one hour ago, just inside 390 days, so the first check must leave the
        // stored time alone.
        long asked = System.currentTimeMillis() / 1000 - 389 * day - 3600;
        // the same decision as the consent SDK keeps it (the code reads the wall clock, so the
        // stored times move back instead)
        SharedPreferences ump = RuntimeEnvironment.getApplication().getSharedPreferences("a6_consent", 0);
        // commit rather than apply, so the values are written before the check reads them.
        ump.edit().putInt("consent_status", 3).putLong("consent_time", asked * 1000).commit();
        c_2.setSPI(file, "gdprStatus", a_2.GDPR_GRANT);
        c_2.setSPL(file, "gdprStatusTime", asked);
        a_2.getInstance().checkGdprForced();
        Game.idle(3);
        assertEquals(asked, c_2.getSPL(file, "gdprStatusTime"));

        // Moving both times back one more day puts them past 390 days. The check then asks again,
        // reports 0 and stores a fresh time, while the status stays granted.
        ump.edit().putLong("consent_time", (asked - day) * 1000).commit();
        c_2.setSPL(file, "gdprStatusTime", asked - day);
        int from = Game.unityMessages().size();
        a_2.getInstance().checkGdprForced();
        Game.idle(3);
        assertEquals(List.of("OnGDPRCallBack(0)"), after(from));
        assertEquals(System.currentTimeMillis() / 1000, c_2.getSPL(file, "gdprStatusTime"), 5);
        assertEquals(a_2.GDPR_GRANT, c_2.getSPI(file, "gdprStatus"));
    }

    /**
     * Calls five a_2 methods with one zone name; the caller then expects the first banner's unit
     * id to be that zone.
     */
    private static void health(String zone) {
        a_2 ads = a_2.getInstance();
        ads.rhPmtBr(zone);
        ads.trPmtInl(zone);
        ads.rhPmtIl(zone);
        ads.rhPmtReo(zone);
        ads.trPmtReo(zone);
    }

    private static void runsEveryAdKind(int mediation) {
        Game.start();
        MJSDK.setLocalMediationType(mediation);
        String inter = "inter-" + mediation;
        String reward = "reward-" + mediation;
        MJSDK.iIG(new String[]{inter});
        MJSDK.iRVG(new String[]{reward});
        MJSDK.iBNav(new String[]{"banner-" + mediation}, 1, 1, 1);
        Game.idle(10);
        // the banner comes up by itself, as iBNav's interval flag asks
        View banner = ((BannerAdBase) AdManager.instance.bannerList.get(0)).adView;
        assertEquals(View.VISIBLE, banner.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // A bottom rule is checked because iBNav got 1 as its second argument here.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(2, ((BannerAdBase) AdManager.instance.bannerList.get(0)).state);
        // For types 5 and 6, the waterfall tests above, the interstitial must hold an
        // MA2MaxAdapterInterstitial and an MA2AdmobAdapterInterstitial as its best adapter.
        if (mediation >= 5) {
            WaterfallInterstitialAdapter ad = (WaterfallInterstitialAdapter) AdManager.instance.interstitialList.get(0);
            assertTrue(ad.interstitialAd.maxAdapter instanceof MA2MaxAdapterInterstitial);
            assertTrue(ad.interstitialAd.bestAdapter instanceof MA2AdmobAdapterInterstitial);
        }
        int from = Game.unityMessages().size();

        assertEquals(inter, a_2.getInstance().shIG("menu"));
        Game.idle(5);
        a_2.getInstance().shRVG("menu");
        Game.idle(5);
        assertEquals(List.of(START, CLOSE, START, "OnRewardedVideoFinishCallBack(" + reward + ")", CLOSE), after(from));
    }

    /**
     * The messages sent since the count was taken; a from larger than the list size throws
     * IndexOutOfBoundsException.
     */
    private static List<String> after(int from) {
        List<String> all = Game.unityMessages();
        return all.subList(from, all.size());
    }

    private static boolean logged(String message) {
        // Matches the whole log message exactly, not a part of it.
        return ShadowLog.getLogs().stream().anyMatch(item -> message.equals(item.msg));
    }
}
