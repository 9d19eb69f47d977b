package com.lanririo;

import android.app.Activity;

/**
 * Overrides no lifecycle callbacks, so all Activity default behaviour applies.
 */
public class StubActivity extends Activity {
    public void noOp() {
    }
}
