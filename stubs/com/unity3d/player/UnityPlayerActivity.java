/*
 * Stand-in for the Unity engine's UnityPlayerActivity (shipped inside the engine, not served by
 * any registry): a plain Activity, so the game's host activity runs without the engine.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
