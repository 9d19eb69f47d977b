/*
 * Helpers shared by the push tests. They hold callback prefixes and launch-intent extra names
 * built from dc calls, and wrappers that send push plugin calls through AuthEngine's console.
 * initPush runs push's initSdk and returns the push callback it produced. signIn writes an access
 * token into the preferences file, so push requests made after it have a token to send.
 */
package com.valdaria.wmsdk.push;

import android.content.Context;

import com.lanririo.dc;
import com.valdaria.wmsdk.auth.AuthEngine;

/**
 * The push plugin's side of the push tests: push's calls as the engine makes them, and the names
 * that its callbacks and a push's launch intent carry. AuthEngine starts the game and core.
 */
final class PushEngine {
    /** The callbacks' function names, under the dc calls that the plugin sends them with. */
    static final String INIT = "callback push " + dc._̍Ǔ͍ƌ(1827200438) + "[";
    static final String INIT_OK = "callback push " + dc._̔ɑƓʑ(421236944) + "[";
    static final String DEEP_LINK = "callback push " + dc._ƑʎǍ(-196769063) + "[";
    /** The extras of a push's launch intent. */
    static final String PUSH_ID = dc._̔ɑƓʑ(421199368);
    static final String DEEPLINK = dc.Ǎ̏̎ɏ(1409240573);

    private PushEngine() {
    }

    /** Push's initSdk from the engine; returns what it called back with. */
    static String initPush() {
        // Every push callback starts with this prefix, so both the INIT_OK and the INIT answers
        // come back through here.
        return AuthEngine.engine("callback push ", () -> call("initSdk(activity)"));
    }

    /** A call on the push plugin, as the engine makes it. */
    static void call(String call) {
        // The call text is appended to the plugin's class name; for example,
        // call("initSdk(activity)") runs
        // com.valdaria.wmsdk.push.plugin.PluginWrapper.initSdk(activity).
        AuthEngine.console("com.valdaria.wmsdk.push.plugin.PluginWrapper." + call);
    }

    /** Login keeps the signed-in user's access token where push reads it. */
    static void signIn(Context context) {
        // commit writes synchronously, so the token is stored before the test's next step; the
        // value access-1 is what push sends.
        context.getSharedPreferences(dc.Ə̍ɒȓ(2059046082), Context.MODE_PRIVATE).edit()
                .putString(dc.ʔɌɑ͔(2111734075), "access-1").commit();
    }
}
