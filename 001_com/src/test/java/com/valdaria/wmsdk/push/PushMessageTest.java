package com.valdaria.wmsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;

import com.evrivel.unreal.EngineConsole;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valdaria.wmsdk.auth.AuthEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.PushRoutes;

/** N5: a message handed to PushFirebase becomes a notification; its tap comes back to the game. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String DATA = "{\"" + PushEngine.PUSH_ID + "\":\"4711\",\"" + PushEngine.DEEPLINK
            + "\":\"nightcrows://guild/war\"}";

    @Test
    public void aMessageIsNotifiedAndItsTapSendsTheReadReceiptAndTheLink() throws Exception {
        Activity activity = AuthEngine.launch();
        PushEngine.initPush();
        PushEngine.signIn(activity);
        FirebaseMessaging.deliver("Guild war", "Starts in 10 minutes", DATA);
        assertTrue(EngineConsole.waitFor(5000, "notification [Guild war] [Starts in 10 minutes]"));
        // the push id is the notification's id
        assertNotNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(4711));
        // a second message before the tap: the tap opens that one, with its own link and push id
        FirebaseMessaging.deliver("Market", "Sale", DATA.replace("4711", "4712").replace("guild/war", "market"));
        assertTrue(EngineConsole.waitFor(5000, "notification [Market] [Sale]"));
        AuthEngine.console("tap");
        assertEquals(PushEngine.DEEP_LINK + "nightcrows://market]", AuthEngine.last(PushEngine.DEEP_LINK));
        AuthEngine.pumpUntil(() -> !PushRoutes.reads.isEmpty());
        assertEquals(Collections.singletonList(4712L), PushRoutes.reads);
    }

    @Test
    public void aDataMessageTakesItsTextFromTheData() throws Exception {
        AuthEngine.launch();
        FirebaseMessaging.deliver(null, null, "{\"title\":\"Mail\",\"body\":\"A gift arrived\"}");
        assertTrue(EngineConsole.waitFor(5000, "notification [Mail] [A gift arrived]"));
    }

    @Test
    public void aMessageWithATextPushIdIsNotified() throws Exception {
        AuthEngine.launch();
        FirebaseMessaging.deliver("Mail", "A gift arrived", DATA.replace("4711", "evt-7"));
        assertTrue(EngineConsole.waitFor(5000, "notification [Mail] [A gift arrived]"));
    }

    @Test
    public void aTapBeforePushIsUpIsHandledOnceItIs() throws Exception {
        AuthEngine.launch("");
        FirebaseMessaging.deliver("Guild war", "Starts in 10 minutes", DATA);
        assertTrue(EngineConsole.waitFor(5000, "notification [Guild war]"));
        AuthEngine.console("tap");
        assertNull(AuthEngine.last(PushEngine.DEEP_LINK));
        AuthEngine.initCore("client-1");
        PushEngine.initPush();
        assertTrue(EngineConsole.waitFor(5000, PushEngine.DEEP_LINK + "nightcrows://guild/war]"));
        // no user is signed in, so no read receipt is sent
        EngineConsole.waitFor(300, null);
        assertTrue(PushRoutes.reads.isEmpty());
    }
}
