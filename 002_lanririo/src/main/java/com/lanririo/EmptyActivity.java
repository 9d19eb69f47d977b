/*
 * Declares an Android Activity subclass adding a setup method with an empty body.
 */
package com.lanririo;

import android.app.Activity;

public class EmptyActivity extends Activity {

    public void setup() {
    }
}
