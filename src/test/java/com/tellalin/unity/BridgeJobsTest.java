/*
 * Each test starts from the UnityHost fixture: the activity a is launched and named goA, handler b
 * is named goB, and handler c sends to tellalinDispatcher; skipping is off and the log is cleared.
 * Each test then drives one job on all three bridges and compares the exact, ordered
 * UnitySendMessage lines that unity() collects after idling the main looper. a and b send to the
 * method names Unity set, such as OnCoinsResponse, while c always uses its own names, such as
 * CoinResponse, on the object held in UnityListenerGOName.
 */
package com.tellalin.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.unity.TellalinUnityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** One test a job, through the three bridges as the app and Unity join them. */
public class BridgeJobsTest extends UnityHost {

	@Test
	public void startSetsUpEachBridgeAndTheActivityAsksForPendingCoins() {
		// On launch the activity sends OnDownloadCompleted and pays the pending 20 coins, the
		// SDK's default; containsAll checks neither order nor extra lines.
		assertTrue(launched.containsAll(sent("goA", "OnDownloadCompleted", "", "OnCoinsResponse", "20")));
		// bridgesStarted is recorded only once, while b was still null, so it reflects the first
		// start of both handlers.
		assertTrue(bridgesStarted.containsAll(concat(sent("goB", "OnDownloadCompleted", ""), sent(C, "DownloadCompleted", "1"))));
		// These values were read while a latch held the main thread, before either handler's
		// set-up had run, so both report no video and 0 coins.
		assertEquals(Arrays.asList(false, 0, false, 0), videoBeforeStart);
		assertTrue(bridgesStarted.contains("params: {security_key=key, integration_type=1, application_id=app, U_ID=user, auto_cache_video=true}"));
	}

	@Test
	public void freeCoinsAndTheOfferWallsClosingGoWhereUnityNamedThem() {
		// No properties are set, so the offer wall pays 100 coins; c's "0" means no cap.
		a.getFreeCoinsFromTellalin();
		b.getFreeCoinsFromTellalin();
		c.getFreeCoins("0");
		assertEquals(concat(sent("goA", "OnCoinsResponse", "100", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent("goB", "OnCoinsResponse", "100", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent(C, "CoinResponse", "100", "OfferwallClosed", "")), unity());

		// Unity renames a's object and one of its listeners, b's object and c's dispatcher object;
		// c's method names stay fixed.
		a.setGameObjectName("other");
		a.setCoinsResponseListenerMethodName("Coins");
		b.setGameObjectName("otherB");
		TellalinManagerHandler.UnityListenerGOName = "otherDispatcher";
		a.getFreeCoinsFromTellalin();
		b.getFreeCoinsFromTellalin();
		c.getFreeCoins("0");
		// subList(6, 12) skips the six messages of the first round, two from each bridge.
		assertEquals(concat(sent("other", "Coins", "100", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent("otherB", "OnCoinsResponse", "100", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent("otherDispatcher", "CoinResponse", "100", "OfferwallClosed", "")), unity().subList(6, 12));
	}

	@Test
	public void pendingCoinsReachUnityOnRequestAndOnEveryResume() {
		for (Object bridge : new Object[] {a, b, c}) {
			// Reset before each bridge because paying pending coins sets the property back to 0.
			System.setProperty("tellalin.pendingCoins", "30");
			call(bridge, "getPendingCoinsFromTellalin");
			idle();
		}
		System.setProperty("tellalin.pendingCoins", "40");
		// Only a, the activity, asks again on resume, so the 40 coins reach goA alone.
		onMain(() -> controller.pause().resume());
		assertEquals(concat(sent("goA", "OnCoinsResponse", "30"), sent("goB", "OnCoinsResponse", "30"),
				sent(C, "CoinResponse", "30"), sent("goA", "OnCoinsResponse", "40")), unity());
	}

	@Test
	public void anIncentivisedVideoIsDisplayedCompletedGratifiedAndClosed() {
		// Each incentivised play goes displayed, completed, gratified with the default 10 coins,
		// then closed; c's message texts differ from a's and b's.
		a.getVideo();
		b.getVideo();
		c.getVideo();
		assertEquals(concat(
				sent("goA", "OnVideoDisplayed", "true", "OnVideoCompleted", "video completed", "OnVideoGratified", "10", "OnVideoClosed", "You closed the video"),
				sent("goB", "OnVideoDisplayed", "true", "OnVideoCompleted", "video completed", "OnVideoGratified", "10", "OnVideoClosed", "You closed the video"),
				sent(C, "VideoDisplayed", "true", "VideoCompleted", "Video completed!", "VideoGratified", "10", "VideoClosed", "Video closed!")), unity());
	}

	@Test
	public void aNonIncentivisedVideoIsNotGratified() {
		// Both play methods on each bridge play without a reward, so each appears twice and none
		// is gratified.
		a.getVideoNonIncent();
		a.getVideoWithoutIntent();
		b.getVideoNonIncent();
		b.getVideoWithoutIntent();
		c.getVideoNonIncent();
		c.getVideoWithIntent();
		List<String> played = sent("goA", "OnVideoDisplayed", "true", "OnVideoCompleted", "video completed", "OnVideoClosed", "You closed the video");
		List<String> playedB = sent("goB", "OnVideoDisplayed", "true", "OnVideoCompleted", "video completed", "OnVideoClosed", "You closed the video");
		List<String> playedC = sent(C, "VideoDisplayed", "true", "VideoCompleted", "Video completed!", "VideoClosed", "Video closed!");
		assertEquals(concat(played, played, playedB, playedB, playedC, playedC), unity());
	}

	@Test
	public void theVideoCacheAndItsAvailabilityReachUnity() {
		c.checkVideoCache();
		// 1 is the number of videos the cache reports.
		assertEquals(sent(C, "DownloadCompleted", "1"), unity());
		for (Object bridge : new Object[] {a, b, c}) {
			// The availability and the 10 coins come from the caching that UnityHost's start()
			// ran.
			assertEquals(true, call(bridge, "isVideoAvailableTellalin"));
			assertEquals(10, call(bridge, "getVideoVc"));
		}
	}

	@Test
	public void skipSettingsReachTheSdkAndTheViewerSkips() {
		for (Object bridge : new Object[] {a, b, c}) {
			// Skipping is switched on before getVideo, so every play is skipped and neither
			// completed nor gratified.
			call(bridge, "setDefaultSkipTime", 7);
			call(bridge, "setSkipVideoOrNot", true);
			call(bridge, "getVideo");
		}
		assertEquals(concat(sent("goA", "OnVideoDisplayed", "true", "OnVideoSkipped", "You skipped the video", "OnVideoClosed", "You closed the video"),
				sent("goB", "OnVideoDisplayed", "true", "OnVideoSkipped", "You skipped the video", "OnVideoClosed", "You closed the video"),
				sent(C, "VideoDisplayed", "true", "VideoSkipped", "You skipped the video!", "VideoClosed", "Video closed!")), unity());
		List<String> sdk = logs("AdSdk");
		// Three bridges each pass both skip settings once, giving three log lines of each.
		assertEquals(3, sdk.stream().filter("defaultSkipTime: 7"::equals).count());
		assertEquals(3, sdk.stream().filter("skipVideo: true"::equals).count());
	}

	@Test
	public void theUserProfileReachesTheSdkUnderItsOwnNames() {
		// Each pair is a bridge setter and the key the SDK logs it under; setSex and
		// setThirdPartyUserId lack the "The" prefix.
		String[][] profile = {{"setTheAge", "age"}, {"setTheBirthday", "birthday"}, {"setTheContent_type", "content_type"},
				{"setTheEducation_Information", "education_information"}, {"setTheEmployment_Status", "employment_status"},
				{"setTheFacebook_ID", "facebook_id"}, {"setTheLocation", "location"}, {"setTheMarital_Status", "marital_status"},
				{"setTheName", "name"}, {"setTheNationality", "nationality"}, {"setSex", "sex"},
				{"setTheTwitter_Handle", "twitter_handle"}, {"setThirdPartyUserId", "third_party_user_id"}};
		List<String> expected = new ArrayList<String>();
		for (Object bridge : new Object[] {a, b, c}) {
			for (String[] setter : profile) {
				call(bridge, setter[0], "v-" + setter[1]);
				// Idling after each call keeps the AdSdk log in the order of the calls.
				idle();
				expected.add(setter[1] + ": v-" + setter[1]);
			}
			call(bridge, "setThePubs", (Object) new String[] {"p1", "p2"});
			idle();
			expected.add("pubs: [p1, p2]");
		}
		// Exact equality also proves that these calls log nothing else under AdSdk.
		assertEquals(expected, logs("AdSdk"));
	}

	@Test
	public void offerWallCampaignCheckReachesUnity() {
		a.checkCampaignAvailable();
		b.checkCampaignAvailable();
		// Availability is read when each check is made, so the property change affects only the
		// second round; a and b send a sentence, while c sends true or false.
		c.checkOfferwallCampaign();
		idle();
		System.setProperty("tellalin.offerwallCampaign", "false");
		a.checkCampaignAvailable();
		b.checkCampaignAvailable();
		c.checkOfferwallCampaign();
		assertEquals(concat(sent("goA", "OnOfferWallCampaign", "OfferWall Campaigns Available!!"), sent("goB", "OnOfferWallCampaign", "OfferWall Campaigns Available!!"),
				sent(C, "CampaignAvailability", "true"), sent("goA", "OnOfferWallCampaign", "No OfferWall Campaigns Available!!"),
				sent("goB", "OnOfferWallCampaign", "No OfferWall Campaigns Available!!"), sent(C, "CampaignAvailability", "false")), unity());
	}

	@Test
	public void debugSwitchesTheLogAndToastsAndTheVersionShow() {
		// The classes' setDebug and showLog calls interleave: log-1 and log-3 follow
		// setDebug(false), so only log-2 and log-4 may appear under the Tellalin tag.
		TellalinUnityActivity.setDebug(false);
		TellalinUnityActivity.showLog("log-1");
		com.app.pokktsdk.unity.TellalinManagerHandler.setDebug(true);
		com.app.pokktsdk.unity.TellalinManagerHandler.showLog("log-2");
		TellalinManagerHandler.setDebug(false);
		TellalinManagerHandler.showLog("log-3");
		TellalinManagerHandler.setDebug(true);
		TellalinManagerHandler.showLog("log-4");
		assertEquals(list("log-2", "log-4"), logs("Tellalin").stream().filter(m -> m.startsWith("log-")).collect(Collectors.toList()));
		for (Object bridge : new Object[] {a, b, c}) {
			// The bridge's toString makes each toast's text distinct, so a toast left over from
			// the previous bridge cannot pass.
			call(bridge, "showToast", "toast " + bridge);
			idle();
			assertEquals("toast " + bridge, ShadowToast.getTextOfLatestToast());
		}
		// c reports the SDK's own version string.
		assertEquals(PokktManager.getSdkVersion(), TellalinManagerHandler.getSDKVersion());
	}

	@Test
	public void testListenerSendsAFixedRewardWithTransactionId() {
		// a and b send the same fixed reward, 500 coins with id 123456 joined by a comma, under
		// different method names; c is not called.
		a.testListener();
		b.testListener();
		assertEquals(concat(sent("goA", "OnCoinsResponseWithTransID", "500,123456"), sent("goB", "CoinResponseWithTransIDListener", "500,123456")), unity());
	}
}
