/*
 * Robolectric start-up checks. The first test launches the game through Engine and checks that the
 * launched activity is the GameActivity that Get() returns, then evaluates an SDK expression
 * through EngineConsole and looks for its printed value. The second builds each small module's
 * activity and checks that it stays open.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanririo.EmptyActivity;
import com.lanririo.SimpleActivity;
import com.lanririo.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** S1 and S2: the program starts, and the activities of the three small modules open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityComesUpAndRunsTheCalls() throws Exception {
        Activity launched = Engine.launch();
        assertTrue(launched instanceof GameActivity);
        // assertSame checks identity, not equality: Get() must return the very activity that
        // launch produced.
        assertSame(launched, GameActivity.Get());
        EngineConsole.run(Arrays.asList(
                "# the engine reads a setting of the SDK",
                "com.valdaria.wmsdk.auth.base.LanguageCode.valueOf(\"EN\")"));
        assertTrue(EngineConsole.output.contains("= EN"));
    }

    @Test
    public void activitiesOfTheSmallModulesOpen() {
        for (Class<? extends Activity> cls : Arrays.asList(EmptyActivity.class, SimpleActivity.class, StubActivity.class)) {
            // setup() drives create, start and resume, so isFinishing being false means no
            // activity finished itself during start-up.
            Activity activity = Robolectric.buildActivity(cls, new Intent()).setup().get();
            assertFalse(activity.isFinishing());
            assertEquals(cls, activity.getClass());
        }
    }
}
