/*
 * Robolectric tests for the expansion file check that GameActivity runs before the game. Each test
 * launches the engine and writes the first expansion file to primary or alternate storage, intact
 * or damaged. It then starts the check with VERIFY through the console and reads the outcome,
 * either as a logged result code or as the downloader screen's status text. The output is cleared
 * after launch, so assertResult only sees lines from the current test.
 */
package com.valdaria.nightcrowsglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evrivel.unreal.Engine;
import com.evrivel.unreal.EngineConsole;
import com.evrivel.unreal.ExpansionFileInstaller;
import com.valdaria.wmsdk.auth.AuthEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** D1: the engine starts the expansion file check before the game and reads its result. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {
    /**
     * Only the first ExpansionFiles entry is installed; its file name and size are what the
     * installer writes.
     */
    private static final ExpansionFiles.ExpansionFile FILE = ExpansionFiles.entries[0];
    /** The engine's call that starts the check. */
    private static final String VERIFY = "com.evrivel.unreal.GameActivity.verifyExpansionFiles()";

    @Before
    public void launch() throws Exception {
        Engine.launch();
        EngineConsole.output.clear();
    }

    private static File install(String place, boolean intact) throws Exception {
        // With intact false, the written file fails the CRC check, as the damaged-file test shows;
        // the returned file lets tests move its time or check that it exists.
        return new File(ExpansionFileInstaller.install(EngineConsole.context(), FILE.fileName, FILE.fileSize, place, intact));
    }

    private static void assertResult(int result) throws Exception {
        // The console command waits for the check's result before the output is scanned. The
        // trailing comma in the prefix keeps result 1 from matching a line for 10 or 15.
        AuthEngine.console("await expansion files: result");
        assertTrue(EngineConsole.output.toString(), EngineConsole.output.stream()
                .anyMatch(line -> line.startsWith("log: expansion files: result " + result + ",")));
    }

    /** Waits up to 5 s for the status text, then compares it. */
    private static void assertStatus(String expected) throws Exception {
        TextView status = (TextView) EngineConsole.find("statusText");
        // pumpUntil waits up to 5000 ms for the text to match; if it never matches, the
        // assertEquals after it shows the text that is actually there.
        AuthEngine.pumpUntil(5000, () -> expected.contentEquals(status.getText()));
        assertEquals(expected, status.getText().toString());
    }

    @Test
    public void intactFileGivesResult1() throws Exception {
        install("primary", true);
        AuthEngine.console(VERIFY);
        assertResult(1);
    }

    @Test
    public void recordedDetailsSkipTheCrcPassUntilTheFileChanges() throws Exception {
        File file = install("primary", true);
        AuthEngine.console(VERIFY);
        assertResult(1);
        long verified = file.lastModified();
        // The damaged copy overwrites the file but gets its old modification time back. The
        // recorded details therefore still match, and the check reports 1 without reading the CRC.
        install("primary", false);
        file.setLastModified(verified);
        EngineConsole.output.clear();
        AuthEngine.console(VERIFY);
        assertResult(1);

        // Moving the time two seconds later makes the details differ, which forces a CRC pass that
        // finds the damage.
        file.setLastModified(verified + 2000);
        AuthEngine.console(VERIFY);
        assertStatus(EngineConsole.top().getString(R.string.downloader_error));
    }

    @Test
    public void bothCopiesAskWhichSetToDeleteAndDeleteIt() throws Exception {
        File primary = install("primary", true);
        File alternate = install("alternate", true);
        // "dialog item 1" answers the dialog that asks which set to delete; the asserts show that
        // the alternate copy is the one removed.
        AuthEngine.console(VERIFY, "dialog item 1");
        assertResult(1);
        assertTrue(primary.exists());
        assertFalse(alternate.exists());
    }

    @Test
    public void damagedFileFailsTheCrcCheckAndCancelGives5() throws Exception {
        install("primary", false);
        AuthEngine.console(VERIFY);
        assertStatus(EngineConsole.top().getString(R.string.downloader_error));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("CRC does not match for entry: Content/Paks/pakchunk0.pak")));
        View cancel = EngineConsole.find("pauseButton");
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // A failed check writes no details file, so the next check reads the CRC again.
        assertFalse(((DownloaderActivity) EngineConsole.top()).getDetailsFile().exists());
        // On the error screen pauseButton acts as cancel, and cancelling makes the result 5.
        AuthEngine.console("click pauseButton");
        assertResult(5);
    }

    @Test
    public void noFileAndNoStoreKeyShowTheDialogAndGive6() throws Exception {
        // With no file installed and no store key, the check stops at a dialog, and pressing its
        // positive button gives result 6.
        AuthEngine.console(VERIFY);
        assertTrue(EngineConsole.output.contains("dialog [No Google Play Store Key] [No OBB found and no store key to try to "
                + "download. Please set one up in Android Project Settings] [Exit]"));
        AuthEngine.console("dialog positive");
        assertResult(6);
    }

    @Test
    public void downloadScreenPausesResumesAndShowsTheLicenceRefusal() throws Exception {
        // Behind the store key check (no key is made): the screen under its dialog, joined to the
        // download service.
        AuthEngine.console(VERIFY, "click pauseButton");
        // The store key dialog stays open; the click reaches the download screen beneath it.
        assertStatus("Paused");
        assertEquals("Resume", ((TextView) EngineConsole.find("pauseButton")).getText().toString());
        // Resuming starts the download again; the licence check refuses it, and both containers
        // are then hidden.
        AuthEngine.console("click resumeOnCellButton");
        assertStatus("Download failed: the licence check refused the download");
        assertEquals(View.GONE, EngineConsole.find("progressContainer").getVisibility());
        assertEquals(View.GONE, EngineConsole.find("buttonContainer").getVisibility());
    }
}
