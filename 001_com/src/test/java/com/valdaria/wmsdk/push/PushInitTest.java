/*
 * Covers push's initSdk after core has started. It asks for the notification permission and
 * registers the messaging token with the server. A launch intent carrying push extras makes it
 * call back with the deep link, send a read receipt, and remove the extras. Without core, or with
 * a null activity, it answers code 3000.
 */
package com.valdaria.wmsdk.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrivel.unreal.EngineConsole;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanririo.dc;
import com.valdaria.wmsdk.auth.AuthEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.PushRoutes;

/** N1: push's initSdk from the engine, after core's. */
@RunWith(RobolectricTestRunner.class)
public class PushInitTest {

    @Test
    public void initAsksForNotificationsAndRegistersTheMessagingToken() throws Exception {
        Activity activity = AuthEngine.launch();
        // INIT_OK with 0 is the success answer; the permission asked for is the one named by the
        // dc call.
        assertEquals(PushEngine.INIT_OK + "0]", PushEngine.initPush());
        assertArrayEquals(new String[] {dc.Ə̍ɒȓ(2057666050)},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // PushRoutes stores the registration under the token that FirebaseMessaging hands out,
        // with client-1 as the client and GOOGLE as the market type.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("client-1", PushRoutes.tokens.get(token).get("client").getAsString());
        assertEquals("GOOGLE", PushRoutes.tokens.get(token).get("market_type").getAsString());
    }

    @Test
    public void aLaunchFromAPushSendsTheReadReceiptAndGivesTheLink() throws Exception {
        Activity activity = AuthEngine.launch();
        PushEngine.signIn(activity);
        // The copied launch intent gets the two push extras that a launch from a notification
        // carries.
        activity.setIntent(new Intent(activity.getIntent())
                .putExtra(PushEngine.PUSH_ID, "12").putExtra(PushEngine.DEEPLINK, "nightcrows://mail"));
        PushEngine.initPush();
        assertTrue(EngineConsole.waitFor(5000, PushEngine.DEEP_LINK));
        assertEquals(PushEngine.DEEP_LINK + "nightcrows://mail]", AuthEngine.last(PushEngine.DEEP_LINK));
        // The read receipt is sent separately from the callback, so the looper is pumped until
        // PushRoutes has it; the id "12" arrives as the number 12.
        AuthEngine.pumpUntil(() -> !PushRoutes.reads.isEmpty());
        assertEquals(Collections.singletonList(12L), PushRoutes.reads);
        // handled once: the extras are taken off the intent
        assertNull(activity.getIntent().getStringExtra(PushEngine.PUSH_ID));
    }

    @Test
    public void withoutCoreOrActivityInitAnswersNotPrepared() throws Exception {
        // With an empty argument the app starts without core, so init answers INIT with 3000.
        AuthEngine.launch("");
        assertEquals(PushEngine.INIT + "3000]", PushEngine.initPush());
        // Clearing the output ensures last finds the answer to the null-activity call and not the
        // earlier one.
        EngineConsole.output.clear();
        PushEngine.call("initSdk(null)");
        assertEquals(PushEngine.INIT + "3000]", AuthEngine.last("callback push "));
    }
}
