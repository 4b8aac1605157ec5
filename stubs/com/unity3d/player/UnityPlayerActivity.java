// Stand-in for the Unity engine's activity: the game's own activity extends it. The engine itself is not here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
