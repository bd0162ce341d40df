/*
 * Narrower tests on the same UnityHost fixture pin the rules the jobs rest on. They cover how a
 * coin answer becomes success, success with a transaction id, or failure; that bridge work leaves
 * the main thread at its own loop; how c reads its coin cap and its params; and what each bridge
 * does when no video is cached. The server's answers are steered with the tellalin.* system
 * properties, which UnityHost clears before each test.
 */
package com.tellalin.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules and branches the jobs rest on. */
public class BridgeRulesTest extends UnityHost {

	@Test
	public void coinsWithATransactionIdArriveJoinedAndAFailedRequestAsZero() {
		// A non-empty transaction id makes the SDK pay with the id, which the bridges join as
		// "100,abc".
		System.setProperty("tellalin.transactionId", "abc");
		a.getFreeCoinsFromTellalin();
		b.getFreeCoinsFromTellalin();
		c.getFreeCoins("0");
		idle();
		// An offer wall that pays 0 coins is a failed request, and the bridges send "0".
		System.setProperty("tellalin.offerwallCoins", "0");
		a.getFreeCoinsFromTellalin();
		b.getFreeCoinsFromTellalin();
		c.getFreeCoins("0");
		assertEquals(concat(sent("goA", "OnCoinsResponseWithTransID", "100,abc", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent("goB", "OnCoinsResponseWithTransID", "100,abc", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent(C, "CoinResponseWithTransId", "100,abc", "OfferwallClosed", ""),
				sent("goA", "OnCoinsResponseFailed", "0", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent("goB", "OnCoinsResponseFailed", "0", "OnOfferWallClosed", "Offer wall is closed!!"),
				sent(C, "CoinResponseFailed", "0", "OfferwallClosed", "")), unity());
	}

	@Test
	public void aBridgeCallReturnsToTheUiThreadsOwnLoop() {
		// The stack depth of a task run on the main thread is the same after the calls, so none of
		// their callbacks left the UI thread inside a deeper loop.
		int depth = uiStackDepth();
		a.getFreeCoinsFromTellalin();
		b.getFreeCoinsFromTellalin();
		c.getFreeCoins("0");
		idle();
		assertEquals(depth, uiStackDepth());
	}

	static int uiStackDepth() {
		// A one-element array lets the lambda hand its result back; postSync waits until the task
		// has run.
		int[] depth = new int[1];
		onMain(() -> depth[0] = Thread.currentThread().getStackTrace().length);
		return depth[0];
	}

	@Test
	public void freeCoinsAreLimitedOnlyByANonZeroNumber() {
		c.getFreeCoins("50");
		// "fifty" is no number, so like "0" it sets no cap, and the default 100 is paid.
		c.getFreeCoins("fifty");
		assertEquals(sent(C, "CoinResponse", "50", "OfferwallClosed", "", "CoinResponse", "100", "OfferwallClosed", ""), unity());
	}

	@Test
	public void aVideoIsGratifiedOnlyWhenItsCoinStatusIsOne() {
		// The video's coin status is "0", so even getVideo, which is incentivised, sends no
		// gratification.
		System.setProperty("tellalin.coinStatus", "0");
		a.getVideo();
		b.getVideo();
		c.getVideo();
		assertEquals(concat(sent("goA", "OnVideoDisplayed", "true", "OnVideoCompleted", "video completed", "OnVideoClosed", "You closed the video"),
				sent("goB", "OnVideoDisplayed", "true", "OnVideoCompleted", "video completed", "OnVideoClosed", "You closed the video"),
				sent(C, "VideoDisplayed", "true", "VideoCompleted", "Video completed!", "VideoClosed", "Video closed!")), unity());
	}

	@Test
	public void setParamsTakesFiveFieldsAndLeavesTheSettingsUnsetOnABadOne() {
		TellalinManagerHandler.setParams("key,app,user,1,false");
		// With auto_cache_video false no video is cached, so nothing reaches Unity and no video is
		// available.
		onMain(() -> c.initValues());
		assertEquals(list(), unity());
		assertFalse(c.isVideoAvailableTellalin());
		// "one" is not a number, so the params stay null, and the SDK with null params caches a
		// video and reports DownloadCompleted.
		TellalinManagerHandler.setParams("key,app,user,one,false");
		onMain(() -> c.initValues());
		assertEquals(sent(C, "DownloadCompleted", "1"), unity());
		assertEquals(list("params: {security_key=key, integration_type=1, application_id=app, U_ID=user, auto_cache_video=false}",
				"params: null", "cacheVideoCampaign: server has video true"), logs("AdSdk"));
	}

	@Test
	public void withoutAVideoUnityGetsTheFailureAndOnlyGetVideoWithIntentAnswers() throws Exception {
		System.setProperty("tellalin.video", "false");
		// With no video on the server, caching fails, and c sends DownloadFailed with an empty
		// message.
		c.checkVideoCache();
		assertEquals(sent(C, "DownloadFailed", ""), unity());
		assertFalse(c.isVideoAvailableTellalin());
		c.getVideo();
		c.getVideoNonIncent();
		// Of c's three play calls, only getVideoWithIntent answers Unity, with ShowIntent; the
		// toast shows that no video can be played.
		c.getVideoWithIntent();
		assertEquals(concat(sent(C, "DownloadFailed", ""), sent(C, "ShowIntent", "")), unity());
		assertEquals("No Videos Available Right Now!!", ShadowToast.getTextOfLatestToast());

		// Relaunching makes a cache again while the property is still false; the pending coins
		// were already paid out in start(), so only OnDownloadFailed is sent and a's three play
		// calls send nothing.
		launch();
		a.getVideo();
		a.getVideoNonIncent();
		a.getVideoWithoutIntent();
		assertEquals(sent("goA", "OnDownloadFailed", ""), unity());
		assertEquals("No Videos Available Right Now!!", ShadowToast.getTextOfLatestToast());
	}
}
