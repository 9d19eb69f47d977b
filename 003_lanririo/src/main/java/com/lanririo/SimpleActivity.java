/*
 * Declares an Android Activity subclass with a public, parameterless init method.
 */
package com.lanririo;

import android.app.Activity;

public class SimpleActivity extends Activity {
  public void init() {
  }
}
