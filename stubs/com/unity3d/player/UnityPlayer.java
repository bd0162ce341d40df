/*
 * Stand-in for Unity's player (an engine, not rebuilt here). It holds only what the bridges use:
 * the current activity, and UnitySendMessage, which writes the message to the log under the tag
 * "Unity" instead of handing it to a C# script.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
