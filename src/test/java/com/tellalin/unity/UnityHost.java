package com.tellalin.unity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.app.pokktsdk.unity.TellalinUnityActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Plays Android and Unity for the tests: Android launches the app's launcher activity, and the test
 * thread, as Unity's own thread, names the game objects and calls the bridges.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
abstract class UnityHost {

	/**
	 * c's events go here, through UnityListenerGOName, which is reset before each test.
	 */
	static final String C = "tellalinDispatcher";

	static final String[] EVENTS = {"CoinsResponse", "CoinsResponseWithTransID", "CoinsResponseFailed",
			"VideoClosed", "VideoSkipped", "VideoDisplayed", "VideoGratified", "VideoCompleted",
			"DownloadCompleted", "DownloadFailed", "OfferWallCampaign", "OfferWallClosed"};

	/**
	 * Static: B and C start once, while b is still null, and later tests reuse them.
	 */
	static ActivityController<? extends Activity> controller;
	static TellalinUnityActivity a;
	static com.app.pokktsdk.unity.TellalinManagerHandler b;
	static TellalinManagerHandler c;
	/** What reached Unity and the SDK when B and C first started, and when this test's activity launched. */
	static List<String> bridgesStarted, launched;
	/** B and C's video availability and coins, asked for right after instance(), before the UI thread set them up. */
	static List<Object> videoBeforeStart;

	/** Launches the app, named "goA", starts B and C once, names B "goB", then clears the log. */
	@Before
	public void start() throws Exception {
		// Restores the SDK's defaults; the SDK itself sets tellalin.pendingCoins to 0 once paid.
		for (String property : System.getProperties().stringPropertyNames()) {
			if (property.startsWith("tellalin.")) {
				System.clearProperty(property);
			}
		}
		launched = launch();
		if (b == null) {
			ShadowLog.clear();
			CountDownLatch unityFirst = new CountDownLatch(1);
			// Holds the UI thread until the reads below, so they see B and C before their setup
			// runs.
			new Handler(getMainLooper()).post(() -> {
				try {
					unityFirst.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			});
			b = com.app.pokktsdk.unity.TellalinManagerHandler.instance();
			name(b, "goB");
			TellalinManagerHandler.setParams("key,app,user,1,true");
			c = TellalinManagerHandler.instance();
			try {
				videoBeforeStart = Arrays.<Object>asList(b.isVideoAvailableTellalin(), b.getVideoVc(), c.isVideoAvailableTellalin(), c.getVideoVc());
			} finally {
				// In finally, so a failed read cannot leave the UI thread blocked.
				unityFirst.countDown();
			}
			idle();
			bridgesStarted = logs(null);
		}
		// B and C outlive each test, so what a test may change on them is put back here.
		TellalinManagerHandler.UnityListenerGOName = C;
		name(b, "goB");
		b.setSkipVideoOrNot(false);
		c.setSkipVideoOrNot(false);
		// Recaches with the restored defaults, in case a test left c without a video.
		c.checkVideoCache();
		idle();
		// Tests see only their own messages.
		ShadowLog.clear();
	}

	/** Starts the launcher activity as Android does, and Unity names it "goA"; returns what reached Unity meanwhile. */
	static List<String> launch() throws Exception {
		ShadowLog.clear();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Named in the same UI task as setup, so callbacks posted during setup already go to goA.
		onMain(() -> {
			controller = Robolectric.buildActivity(launcher, intent).setup();
			name(controller.get(), "goA");
		});
		a = (TellalinUnityActivity) controller.get();
		idle();
		return logs("Unity");
	}

	static void name(Object bridge, String gameObject) {
		call(bridge, "setGameObjectName", gameObject);
		for (String event : EVENTS) {
			call(bridge, "set" + event + "ListenerMethodName", "On" + event);
		}
	}

	/** Calls a bridge method by name, as Unity does. */
	static Object call(Object bridge, String name, Object... args) {
		// Unlike the example's call, a missing method fails the test.
		try {
			for (Method method : bridge.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					return method.invoke(bridge, args);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no method " + name);
	}

	/**
	 * Runs work on the UI thread and waits for it to finish.
	 */
	static void onMain(Runnable work) {
		((ShadowPausedLooper) shadowOf(getMainLooper())).postSync(work);
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** The messages logged under tag, or under every tag when tag is null. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : tag == null ? ShadowLog.getLogs() : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What Unity got, after the UI thread has done what the calls posted. */
	static List<String> unity() {
		// Idles first so posted callbacks are logged.
		idle();
		return logs("Unity");
	}

	/** The messages the Unity stand-in logs for gameObject, from method and message pairs. */
	static List<String> sent(String gameObject, String... methodsAndMessages) {
		List<String> messages = new ArrayList<String>();
		// Needs an even count; sent("goA", "OnCoinsResponse", "20") gives UnitySendMessage(goA,
		// OnCoinsResponse, 20).
		for (int i = 0; i < methodsAndMessages.length; i += 2) {
			messages.add("UnitySendMessage(" + gameObject + ", " + methodsAndMessages[i] + ", " + methodsAndMessages[i + 1] + ")");
		}
		return messages;
	}

	static List<String> concat(List<String>... lists) {
		List<String> all = new ArrayList<String>();
		for (List<String> list : lists) {
			all.addAll(list);
		}
		return all;
	}

	static List<String> list(String... items) {
		return Arrays.asList(items);
	}
}
