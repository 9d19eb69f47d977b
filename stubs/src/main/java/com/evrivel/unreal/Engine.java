package com.evrivel.unreal;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/**
 * Stand-in for the engine's start (the engine is not here): under Robolectric it launches the
 * app's launcher activity from the manifest and runs the engine console on the calls file named
 * on the command line.
 */
@RunWith(RobolectricTestRunner.class)
public class Engine {

    public static void main(String[] args) {
        System.setProperty("engine.calls", args[0]);
        org.junit.runner.Result result = new JUnitCore().run(Engine.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[engine] stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the platform server stand-in, then the launcher activity of the manifest as the
     * system starts it.
     */
    public static Activity launch() throws Exception {
        server.PlatformServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the device: a phone without a SIM card, as a real one answers
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                .setSimOperatorName("");
        // An installed app is signed; the certificate here stands in for the APK's.
        android.content.pm.PackageInfo own = org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        own.signingInfo = new android.content.pm.SigningInfo();
        ((org.robolectric.shadows.ShadowSigningInfo) org.robolectric.shadow.api.Shadow.extract(own.signingInfo))
                .setSignatures(new android.content.pm.Signature[] {new android.content.pm.Signature("30820122" + "00".repeat(16))});
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        EngineConsole.print("launch " + cls.getName());
        EngineConsole.start(Robolectric.buildActivity(cls, launch).setup());
        return EngineConsole.top();
    }

    @Test
    public void run() throws Exception {
        launch();
        EngineConsole.runFile(Paths.get(System.getProperty("engine.calls")));
    }
}
