package com.valdaria.wmsdk.push;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.evrivel.unreal.Engine;
import com.evrivel.unreal.EngineConsole;
import com.lanririo.dc;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

/**
 * The engine's side of the push tests: starts the game, initializes core with a client id and then
 * push, as the engine does, and reads what the push plugin called back with.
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

    /** The game is up and core initialized; an empty client id leaves core uninitialized. */
    static Activity launch(String clientId) throws Exception {
        Activity activity = Engine.launch();
        PlatformServer.reset();
        initCore(clientId);
        return activity;
    }

    /** Core's initSdk from the engine, waited for; what came back before is forgotten. */
    static void initCore(String clientId) throws Exception {
        EngineConsole.output.clear();
        EngineConsole.run(Arrays.asList(
                "com.valdaria.wmsdk.core.base.CoreManager.initSdk(activity, \"" + clientId + "\", BuildType.Dev, false,"
                        + " \"app-1\", \"1.0.0\", \"live\", StoreType.Google, ScreenOrientation.Auto, callback)",
                "await callback initSdk 5000"));
    }

    /** Push's initSdk from the engine; returns what it called back with. */
    static String initPush() throws Exception {
        call("initSdk(activity)");
        assertTrue(EngineConsole.waitFor(5000, "callback push "));
        return last("callback push ");
    }

    /** A call on the push plugin, as the engine makes it. */
    static void call(String call) throws Exception {
        EngineConsole.run(Arrays.asList("com.valdaria.wmsdk.push.plugin.PluginWrapper." + call));
    }

    /** The last line that starts with prefix, from the prefix on, or null. */
    static String last(String prefix) {
        synchronized (EngineConsole.output) {
            for (int i = EngineConsole.output.size() - 1; i >= 0; i--) {
                if (EngineConsole.output.get(i).startsWith(prefix)) {
                    return EngineConsole.output.get(i);
                }
            }
        }
        return null;
    }

    /** Lets time pass on the main thread until done holds (at most 5 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            EngineConsole.waitFor(10, null);
        }
    }

    /** Login keeps the signed-in user's access token where push reads it. */
    static void signIn(Context context) {
        context.getSharedPreferences(dc.Ə̍ɒȓ(2059046082), Context.MODE_PRIVATE).edit()
                .putString(dc.ʔɌɑ͔(2111734075), "access-1").commit();
    }
}
