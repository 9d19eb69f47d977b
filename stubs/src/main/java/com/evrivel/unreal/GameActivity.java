package com.evrivel.unreal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lanririo.dc;

/**
 * Stand-in for the engine's launcher activity (the engine is not here). It keeps the running
 * instance for Get(), holds the engine's VerifyOBBOnStartUp switch and its logger, and forwards
 * activity results and new intents to the SDK as the engine's activity does. What the engine
 * calls into the SDK is made by {@link EngineConsole}.
 */
public class GameActivity extends Activity {

    /** The engine's logger; c(String) is its debug line. */
    public static final Logger Log = new Logger();

    private static GameActivity instance;

    /** Whether the expansion files are verified before the game starts (engine setting). */
    public boolean VerifyOBBOnStartUp = true;

    /** The engine's request code for the expansion file check. */
    public static final int VERIFY_OBB_REQUEST = 9000;

    public static GameActivity Get() {
        return instance;
    }

    /**
     * Starts the app's expansion file check (DownloaderActivity) for a result, as the engine does
     * before the game; onActivityResult reads what it returns.
     */
    public static void verifyExpansionFiles() {
        instance.startActivityForResult(new Intent().setClassName(instance,
                "com.valdaria.nightcrowsglobal.DownloaderActivity"), VERIFY_OBB_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The engine draws into one full-screen surface.
        setContentView(new FrameLayout(this));
        Log.c("GameActivity created");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EngineConsole.print("onActivityResult(" + requestCode + ", " + resultCode + ", "
                + EngineConsole.describe(data) + ")");
        if (requestCode == VERIFY_OBB_REQUEST) {
            // The check returns its outcome under the same hidden key that it writes; 1: files ready.
            int result = data == null ? 0 : data.getIntExtra(dc.ʔɌɑ͔(2111612387), 0);
            // Here the outcome only goes to the log, and the game is neither started nor stopped.
            Log.c("expansion files: result " + result + (result == 1 ? ", the game starts" : ", the game does not start"));
        }
        EngineConsole.forward("com.valdaria.wmsdk.auth.manager.AuthManager", "onActivityResult",
                requestCode, resultCode, data);
        EngineConsole.forward("com.valdaria.wmsdk.billing.manager.BillingManager", "onActivityResult",
                requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EngineConsole.forward("com.valdaria.wmsdk.push.plugin.PluginWrapper", "onNewIntent", intent);
    }

    /** The engine's log sink: every line goes to standard output. */
    public static final class Logger {
        public void c(String message) {
            EngineConsole.print("log: " + message);
        }
    }
}
