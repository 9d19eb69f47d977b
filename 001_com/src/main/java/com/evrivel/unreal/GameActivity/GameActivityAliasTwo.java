package com.evrivel.unreal.GameActivity;

import android.app.Activity;

// Empty activity with no behaviour of its own.
public class GameActivityAliasTwo extends Activity
{
}
