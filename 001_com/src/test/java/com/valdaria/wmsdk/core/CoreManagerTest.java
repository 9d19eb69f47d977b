/*
 * Drives CoreManager's static calls as text lines through EngineConsole, the way the engine issues
 * them, and reads what was printed back. run notes where the console output ends, runs the lines,
 * and returns only the lines printed after that point. has searches those lines for text, skipping
 * any line that starts with "> ". Each test starts from a launched engine and a reset
 * PlatformServer. Most tests first run init("Dev") and await the initSdk callback, so later lines
 * find an initialised SDK.
 */
package com.valdaria.wmsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.evrivel.unreal.Engine;
import com.evrivel.unreal.EngineConsole;
import com.lanririo.dc;
import com.valdaria.wmsdk.core.base.CoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.CoreRoutes;
import server.PlatformServer;

/** Core SDK jobs C1-C9, through the engine's calls as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {
    /**
     * A fully qualified prefix, so each console line names a static method on CoreManager.
     */
    private static final String CORE = "com.valdaria.wmsdk.core.base.CoreManager.";

    /**
     * Builds the initSdk line for a BuildType name. One test replaces the StoreType.Google text in
     * it with StoreType.None, so that text must stay exactly as written.
     */
    private static String init(String buildType) {
        return CORE + "initSdk(activity, \"client-1\", BuildType." + buildType
                + ", true, \"app-1\", \"1.0.0\", \"live\", StoreType.Google, ScreenOrientation.Auto, callback)";
    }

    @Before
    public void start() throws Exception {
        Engine.launch();
        PlatformServer.reset();
    }

    /** Runs the lines and returns what came back to the engine meanwhile. */
    private static List<String> run(String... lines) throws Exception {
        // The console output accumulates across runs, so only the part after the earlier size
        // belongs to these lines; copying the sublist keeps later output out of the returned list.
        int from = EngineConsole.output.size();
        EngineConsole.run(Arrays.asList(lines));
        return new ArrayList<>(EngineConsole.output.subList(from, EngineConsole.output.size()));
    }

    private static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text) && !line.startsWith("> "));
    }

    /**
     * Reads a value from the preferences file named by the dc call, with an empty string when the
     * key is absent.
     */
    private static String stored(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(dc.Ə̍ɒȓ(2059046082), Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void initSdkStoresTheFiveHostUrls() throws Exception {
        // initSdk answers asynchronously, so the await line holds the run for up to 5000 ms until
        // its callback arrives.
        List<String> out = run(init("Dev"), "await callback initSdk 5000");
        assertTrue(has(out, "callback initSdk[Result(code=0"));
        // Two of the stored hosts are checked; each is the test server's URL followed by its path.
        assertEquals(PlatformServer.URL + "/auth", stored(dc.Ə̍ɒȓ(2058374490)));
        assertEquals(PlatformServer.URL + "/games", stored(dc._ƑʎǍ(-196075863)));
        assertTrue(CoreManager.getInstance().isInitSdk());
    }

    @Test
    public void initSdkFailsWithoutAHostOrAServer() throws Exception {
        // Init with BuildType None answers code 102. With the server stopped, Dev init answers
        // 103, so it gets the longer wait.
        assertTrue(has(run(init("None"), "await callback initSdk 5000"), "code=102"));
        PlatformServer.stop();
        try {
            assertTrue(has(run(init("Dev"), "await callback initSdk 10000"), "code=103"));
        } finally {
            // Restarting the server in finally keeps it up for the tests that follow, even when
            // the assertion fails.
            PlatformServer.start();
        }
    }

    @Test
    public void settingsAreIgnoredBeforeInitAndKeptAfter() throws Exception {
        run(init("None"), "await callback initSdk 5000",
                CORE + "setLanguage(\"ko\")", CORE + "setStoreType(StoreType.GalaxyStore)");
        CoreManager core = CoreManager.getInstance();
        // The None init did not complete, so the language and store settings were dropped and the
        // defaults en and Google remain.
        assertFalse(core.isInitSdk());
        assertEquals("en", core.getLanguage());
        assertEquals("Google", core.getStoreType().getValue());

        // a start without a store: the first store set is kept, a None set later becomes Google
        List<String> out = run(init("Dev").replace("StoreType.Google", "StoreType.None"), "await callback initSdk 5000",
                CORE + "setLanguage(\"ko\")", CORE + "setStoreType(StoreType.GalaxyStore)",
                CORE + "setBuildType(BuildType.Staging, callback)", "await callback setBuildType 5000",
                CORE + "setDebugMode(false)");
        // After this successful init, later settings are kept: language ko, GalaxyStore as the
        // store, Staging from setBuildType once its callback answers 0, and debug off from
        // setDebugMode.
        assertTrue(has(out, "callback setBuildType[Result(code=0"));
        assertEquals("ko", core.getLanguage());
        assertEquals("GalaxyStore", core.getStoreType().getValue());
        assertEquals("Staging", core.getSdkInfo().getBuildType().name());
        assertFalse(core.getSdkInfo().getDebugMode());
        // Setting None after init does not stick; it reads back as Google.
        run(CORE + "setStoreType(StoreType.None)");
        assertEquals("Google", core.getStoreType().getValue());
    }

    @Test
    public void maintenancePopupOpensDuringMaintenanceAndClosesWithClose() throws Exception {
        // setMaintenance is called with true here and with false before the second popup. With
        // false the popup gets no information, so only a toast appears.
        CoreRoutes.setMaintenance(true, true);
        // The popup opens MaintenanceView as an activity; clicking btn_close answers the callback
        // with close and finishes the view.
        List<String> out = run(init("Dev"), "await callback initSdk 5000",
                CORE + "setGameEnv(\"qa\")", CORE + "showMaintenancePopup(callback)",
                "await started com.valdaria.wmsdk.core.maintenance.MaintenanceView 5000", "click btn_close");
        assertTrue(has(out, "callback showMaintenancePopup[close]"));
        assertTrue(has(out, "finished com.valdaria.wmsdk.core.maintenance.MaintenanceView"));

        CoreRoutes.setMaintenance(false, true);
        // The extra 300 ms gives a view that should not open time to start, so its absence in the
        // output means something.
        out = run(CORE + "showMaintenancePopup(callback)", "await callback showMaintenancePopup 5000", "wait 300");
        assertTrue(has(out, "toast Could not load the maintenance information."));
        assertFalse(has(out, "started com.valdaria.wmsdk.core.maintenance.MaintenanceView"));
    }

    @Test
    public void webViewMessageReachesTheCallbackAndTodayThrottles() throws Exception {
        String show = CORE + "showWebView(activity, \"" + PlatformServer.URL + "/pages/event\", true, false, true, callback)";
        // The js line runs script in the web view; the JSON passed to message reaches the
        // showWebView callback unchanged.
        List<String> out = run(init("Dev"), "await callback initSdk 5000", show,
                "js " + dc.Ǎ̏̎ɏ(1408835349) + ".message(\"{\\\"event\\\":\\\"done\\\"}\")");
        assertTrue(has(out, "started com.valdaria.wmsdk.core.util.webview.WMWebView"));
        assertTrue(has(out, "callback showWebView[{\"event\":\"done\"}]"));

        // not full screen: "don't show again today" keeps the same page shut for a while
        out = run(show, "click textview_show_today", show);
        // Of the two opens around the show-today click, only the first starts an activity, so the
        // second open of the same page was suppressed.
        assertEquals(1, out.stream().filter(l -> l.startsWith("started ")).count());
    }

    @Test
    public void logViewShowsAndSharesTheLog() throws Exception {
        List<String> out = run(init("Dev"), "await callback initSdk 5000", CORE + "showLogView(activity)",
                "show", "click btn_share", "click btn_exit");
        assertTrue(has(out, "screen LogViewActivity: [Log] [Reload] [["));
        // The share button starts a chooser, which Robolectric's shadow application records as the
        // next started activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the send intent; the stream it shares is a content URI whose authority
        // is the app's file provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.valdaria.nightcrowsglobal.weplatfileprovider",
                ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(has(out, "finished com.valdaria.wmsdk.core.log.LogViewActivity"));
    }

    @Test
    public void debugLogReachesTheLogServer() throws Exception {
        // The debug log is posted asynchronously, and wait 500 gives it time to reach the server
        // before CoreRoutes.logs is read.
        run(init("Dev"), "await callback initSdk 5000",
                CORE + "sendDebugLog(new com.valdaria.wmsdk.core.log.DebugLogInfo(LogLevel.DEBUG, \"engine\", "
                        + "\"CORE\", \"user-1\", \"\", \"hello\", \"\", \"\"))", "wait 500");
        assertTrue(CoreRoutes.logs.stream().anyMatch(body -> body.contains("\"message\":\"hello\"")));
        assertTrue(CoreManager.getInstance().getDeviceInfo() != null);
    }

    @Test
    public void reviewEventsAndCrashReportsGoToTheirServices() throws Exception {
        // Three event lines of type 1 or 2 are sent. The type 1 line with an empty object is the
        // one that gets dropped. The type 2 line is logged under the name shop, with its fields in
        // a Bundle.
        List<String> out = run(init("Dev"), "await callback initSdk 5000", CORE + "requestReview()",
                CORE + "sendEventLog(1, \"{\\\"" + dc._͏ʌȍˏ(688344583) + "\\\":7,\\\"" + dc._͏ʌȍˏ(688344767)
                        + "\\\":\\\"hero\\\"}\", \"\")",
                CORE + "sendEventLog(1, \"{}\", \"\")",
                CORE + "sendEventLog(2, \"{\\\"gold\\\":10}\", \"shop\")",
                CORE + "getAppInstanceId(callback)", "await callback getAppInstanceId 3000",
                CORE + "setCrashlyticsUserId(\"user-1\")",
                CORE + "sendExceptionLog(new java.lang.IllegalStateException(\"boom\"))");
        assertTrue(has(out, "review card shown for com.valdaria.nightcrowsglobal"));
        // Only two of the three sendEventLog calls produce an analytics line.
        assertEquals("a level-up without a character is dropped", 2,
                out.stream().filter(l -> l.startsWith("analytics event")).count());
        assertTrue(has(out, "analytics event shop Bundle[{gold=10}]"));
        // The exception report carries the Crashlytics user id that was set just before it.
        assertTrue(has(out, "crashlytics exception java.lang.IllegalStateException: boom user user-1"));
    }

    @Test
    public void deviceInfoDescribesTheDevice() throws Exception {
        run(init("Dev"), "await callback initSdk 5000");
        // The parameters text must contain the uuid and wifi, each following a prefix given by a
        // dc call.
        String parameters = CoreManager.getInstance().getDeviceInfo().toParameters();
        String uuid = CoreManager.getInstance().getDeviceInfo().getUuid();
        assertTrue(parameters.contains(dc._͏ʌȍˏ(688330591) + uuid));
        assertTrue(parameters.contains(dc._͏ʌȍˏ(688330807) + "wifi"));
        // the id is made once and kept
        assertEquals(uuid, new com.valdaria.wmsdk.core.platform.DeviceInfo(RuntimeEnvironment.getApplication()).getUuid());
    }
}
