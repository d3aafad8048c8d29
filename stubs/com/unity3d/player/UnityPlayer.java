// Stand-in for Unity's player (the game engine, not rebuilt here): only the static field
// currentActivity, which the bridges read by reflection to find the game's activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
