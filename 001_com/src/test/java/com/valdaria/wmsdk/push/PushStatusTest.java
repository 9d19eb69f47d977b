/*
 * Checks what the push engine's string calls answer, reading each answer back as the last callback
 * line with a given prefix. With the core up, the token answer carries the messaging token and
 * isAllowPush follows the granted permission. After a launch with an empty argument, every call
 * answers without reaching messaging.
 */
package com.valdaria.wmsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrivel.unreal.EngineConsole;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanririo.dc;
import com.valdaria.wmsdk.auth.AuthEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N2: what the engine asks of push once it is up, and every call before it is. */
@RunWith(RobolectricTestRunner.class)
public class PushStatusTest {
    /**
     * Both prefixes end in an opening bracket, so a full answer is the prefix, then the value,
     * then a closing bracket.
     */
    private static final String TOKEN = "callback push " + dc._ƑʎǍ(-196764775) + "[";
    private static final String ALLOW = "callback push " + dc.Ǎ̏̎ɏ(1408029877) + "[";

    @Test
    public void pushTokenAndAllowedFollowTheMessagingTokenAndThePermission() throws Exception {
        Activity activity = AuthEngine.launch();
        PushEngine.initPush();
        PushEngine.call("getPushToken()");
        assertEquals(TOKEN + FirebaseMessaging.getInstance().getToken().getResult() + "]", AuthEngine.last(TOKEN));
        PushEngine.call("isAllowPush()");
        assertEquals(ALLOW + "false]", AuthEngine.last(ALLOW));
        // Granting the permission on the shadow application is enough for the next isAllowPush to
        // answer true.
        shadowOf(activity.getApplication()).grantPermissions(dc.Ə̍ɒȓ(2057666050));
        PushEngine.call("isAllowPush()");
        assertEquals(ALLOW + "true]", AuthEngine.last(ALLOW));
    }

    @Test
    public void beforeCoreIsUpEveryCallAnswersNotPrepared() throws Exception {
        AuthEngine.launch("");
        PushEngine.initPush();
        PushEngine.call("setPushStatus(true, false)");
        // Both status calls answer [3000] here, while the token answer is empty and isAllowPush
        // stays false.
        assertEquals("callback push " + dc._̔ɑƓʑ(421145592) + "[3000]", AuthEngine.last("callback push "));
        PushEngine.call("getPushStatus()");
        assertEquals("callback push " + dc._͏ʌȍˏ(688259375) + "[3000]", AuthEngine.last("callback push "));
        PushEngine.call("getPushToken()");
        assertEquals(TOKEN + "]", AuthEngine.last(TOKEN));
        PushEngine.call("isAllowPush()");
        assertEquals(ALLOW + "false]", AuthEngine.last(ALLOW));
        PushEngine.call("subscribePushTopic(\"notice\")");
        assertTrue(FirebaseMessaging.topics().isEmpty());
        // No topic reaches messaging, and no call leaves a console line that starts with threw.
        assertTrue(EngineConsole.output.stream().noneMatch(line -> line.startsWith("threw")));
    }
}
