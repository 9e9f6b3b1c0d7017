/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. AdEvents calls
 * UnitySendMessage by reflection; this one logs each message to a game object, so they can be seen.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * Only logs, unlike Unity, which calls the method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
