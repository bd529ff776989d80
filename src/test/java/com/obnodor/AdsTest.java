package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * BaseAdActivity's rotation over the three networks, seen through the stand-ins' log lines. AdMob is
 * the real SDK, which has no ad without a network, so a turn that asks it first goes on to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	HelpActivity screen;
	Intent next;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
		next = new Intent(screen, HelpActivity.class);
	}

	/** The networks shown so far, in order. */
	static String shown() {
		StringBuilder s = new StringBuilder();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdStandIn");
		for (ShadowLog.LogItem item : logs)
			s.append(item.msg.split(" interstitial")[0]).append(';');
		return s.toString();
	}

	void launch(long launches, long played, long lastAdTime) {
		AppPreferences.launchCount = launches;
		AppPreferences.setPlayedSinceOpened(screen, played);
		screen.setLastAdTime(screen, lastAdTime);
		screen.startActivityWithAd(next);
		assertEquals(next, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void startActivityWithAdStartsTheIntentAndPicksTheNetwork() {
		// Over ten launches: cycle (12 + 3) % 4 = 3 asks AdMob first, then AppLovin MAX.
		launch(12, 3, 0);
		assertEquals("AppLovin MAX;", shown());
		// Under five minutes after an ad: none.
		launch(12, 3, System.currentTimeMillis());
		// Odd launches and over five plays: cycle 6 % 4 = 2 asks AppBrain.
		launch(3, 6, 0);
		// One play, or no Wi-Fi: none.
		launch(3, 1, 0);
		launch(3, 3, 0);
		assertEquals("AppLovin MAX;AppBrain;", shown());
		// Wi-Fi: the counter goes 0 -> 1, which asks AdMob, then AppBrain.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		launch(3, 3, 0);
		assertEquals("AppLovin MAX;AppBrain;AppBrain;", shown());
	}

	@Test
	public void solvedPuzzlePassesTheGateAndWalksTheCounter() {
		screen.setLastAdTime(screen, System.currentTimeMillis());
		screen.maybeShowAd(false);
		assertEquals("", shown());
		screen.maybeShowAd(true);
		screen.maybeShowAd(true);
		screen.maybeShowAd(true);
		assertEquals("AppLovin MAX;AppBrain;AppLovin MAX;", shown());
		assertEquals(3, screen.getSharedPreferences("adsManager", Context.MODE_PRIVATE).getLong("adsCounter", 0));
	}

	@Test
	public void backShowsAnExitAdOnEveryThirdPlay() {
		AppPreferences.setPlayedSinceOpened(screen, 4);
		screen.onBackPressed();
		assertEquals("", shown());
		HelpActivity other = Robolectric.buildActivity(HelpActivity.class).setup().get();
		AppPreferences.setPlayedSinceOpened(other, 3);
		other.onBackPressed();
		assertEquals("AppBrain;", shown());
	}
}
