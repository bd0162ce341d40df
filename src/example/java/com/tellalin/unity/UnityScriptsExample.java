/*
 * Runs the app under Robolectric in instrumentation-test looper mode, where the main looper runs
 * only when the code idles it. The launcher activity is built on the main thread through postSync,
 * and a separate thread then calls the three bridges through reflection, by method name and
 * argument count. Every call is followed by an idle of the main looper, so whatever a call posted
 * reaches Unity before the next call is printed and the output reads as a transcript in call
 * order.
 */
package com.tellalin.unity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: Android launches the app's launcher activity, then a thread of its own plays Unity's
 * scripts against the three bridges, calling their methods by name as Unity does. It prints what
 * Unity receives (tag Unity) and what the ad SDK stand-in receives (tag AdSdk); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class UnityScriptsExample {

	@Test
	public void start() throws Exception {
		// Routes android.util.Log to standard output before anything starts, so the Unity and
		// AdSdk lines from the launch itself are printed too.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// The intent Android would use for the launcher icon; the activity class is read from its
		// component rather than named here.
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("== Android starts " + launcher.getName());
		((ShadowPausedLooper) shadowOf(getMainLooper())).postSync(() -> Robolectric.buildActivity(launcher, launch).setup());
		// Runs what the activity's setup posted to the main thread, such as its first callbacks to
		// Unity.
		shadowOf(getMainLooper()).idle();

		// A thread of its own, because Unity calls these methods off the UI thread; the main
		// looper advances only through the idle calls below.
		Thread unity = new Thread(() -> {
			System.out.println("== Unity calls UnityPlayer.currentActivity");
			playScript(UnityPlayer.currentActivity);
			System.out.println("== Unity calls com.app.pokktsdk.unity.TellalinManagerHandler.instance()");
			playScript(com.app.pokktsdk.unity.TellalinManagerHandler.instance());

			System.out.println("== Unity calls com.tellalin.unity.TellalinManagerHandler");
			// The five comma-separated fields are set before instance(), the order UnityHost keeps
			// too; BridgeRulesTest shows that a non-numeric fourth field leaves the params null.
			TellalinManagerHandler.setParams("key,app,user,1,true");
			TellalinManagerHandler bridge = TellalinManagerHandler.instance();
			// Lets the new bridge's set-up, posted to the main thread, send its first events
			// before the script's first call.
			shadowOf(getMainLooper()).idle();
			// "50" caps the offer wall at 50 coins, while "0" sets no cap, so the default answer
			// of 100 comes through.
			call(bridge, "getFreeCoins", "50");
			call(bridge, "getFreeCoins", "0");
			call(bridge, "getVideo");
			call(bridge, "getVideoNonIncent");
			call(bridge, "getVideoWithIntent");
			call(bridge, "checkVideoCache");
			call(bridge, "checkOfferwallCampaign");
			call(bridge, "getSDKVersion");
			playCommon(bridge);
		}, "Unity");
		// join keeps the test method, and with it Robolectric's environment, alive until the
		// script has finished.
		unity.start();
		unity.join();
	}

	/** The script for the two bridges that take their object and method names from Unity. */
	private static void playScript(Object bridge) {
		// The game object is named first, so every event that follows is sent to "goTellalin".
		call(bridge, "setGameObjectName", "goTellalin");
		for (String listener : new String[] {"CoinsResponse", "CoinsResponseWithTransID", "CoinsResponseFailed",
				"VideoClosed", "VideoSkipped", "VideoDisplayed", "VideoGratified", "VideoCompleted",
				"DownloadCompleted", "DownloadFailed", "OfferWallCampaign", "OfferWallClosed"}) {
			// For example, setCoinsResponseListenerMethodName receives "OnCoinsResponse".
			call(bridge, "set" + listener + "ListenerMethodName", "On" + listener);
		}
		call(bridge, "getFreeCoinsFromTellalin");
		call(bridge, "getVideo");
		call(bridge, "getVideoNonIncent");
		call(bridge, "getVideoWithoutIntent");
		call(bridge, "checkCampaignAvailable");
		call(bridge, "testListener");
		playCommon(bridge);
	}

	/** The calls that all three bridges share. */
	private static void playCommon(Object bridge) {
		call(bridge, "getPendingCoinsFromTellalin");
		call(bridge, "setTheAge", "25");
		call(bridge, "setTheContent_type", "games");
		call(bridge, "setTheEducation_Information", "graduate");
		call(bridge, "setSex", "female");
		// The cast passes the array as one argument; without it the varargs would spread into two
		// and no one-argument setThePubs would match.
		call(bridge, "setThePubs", (Object) new String[] {"pub1", "pub2"});
		call(bridge, "setThirdPartyUserId", "player-7");
		call(bridge, "isVideoAvailableTellalin");
		call(bridge, "getVideoVc");
		call(bridge, "showToast", "Hello from Unity");
		System.out.println("toast shown: " + ShadowToast.getTextOfLatestToast());
		// The Integer 5 is unboxed by Method.invoke for an int parameter.
		call(bridge, "setDefaultSkipTime", 5);
		// With skipping on, the next getVideo is displayed, skipped and closed; it is switched off
		// again afterwards.
		call(bridge, "setSkipVideoOrNot", true);
		call(bridge, "getVideo");
		call(bridge, "setSkipVideoOrNot", false);
	}

	/** Calls a bridge method by name, as Unity does, then lets the UI thread do what it posted. */
	private static void call(Object bridge, String name, Object... args) {
		// deepToString prints nested arrays by content, for example setThePubs[[pub1, pub2]].
		System.out.println("-- " + name + Arrays.deepToString(args));
		try {
			for (Method method : bridge.getClass().getMethods()) {
				// Matches on name and parameter count only, and getMethods has no fixed order, so
				// this relies on a bridge having one public method per name and count.
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					Object result = method.invoke(bridge, args);
					if (method.getReturnType() != void.class) {
						System.out.println("returns " + result);
					}
					// Stops after the first match; a name with no match is printed but does
					// nothing.
					break;
				}
			}
		} catch (ReflectiveOperationException e) {
			// Exceptions thrown inside a bridge arrive wrapped in InvocationTargetException, a
			// ReflectiveOperationException, so they end the Unity thread here.
			throw new IllegalStateException(e);
		}
		// Idles after every call, so the callbacks the call posted are logged before the next call
		// is printed.
		shadowOf(getMainLooper()).idle();
	}
}
