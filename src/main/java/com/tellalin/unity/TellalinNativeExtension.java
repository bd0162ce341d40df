package com.tellalin.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Sends an event to Unity: the event name is the method called on the object named
 * TellalinManagerHandler.UnityListenerGOName.
 */
public class TellalinNativeExtension {

	public static void NotifyUnity(String event, String message) {
		// The object name is read at each call, so renaming UnityListenerGOName redirects later
		// events.
		UnityPlayer.UnitySendMessage(TellalinManagerHandler.UnityListenerGOName, event, message);
	}
}
