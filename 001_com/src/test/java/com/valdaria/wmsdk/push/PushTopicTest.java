/*
 * Subscribes two topics through the engine's string calls and then leaves one. The messaging
 * stub's topic set must then hold only the remaining topic, so unsubscribing removes exactly the
 * named topic and keeps the others.
 */
package com.valdaria.wmsdk.push;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valdaria.wmsdk.auth.AuthEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** N4: topics the engine subscribes to and leaves reach the messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTopicTest {

    @Test
    public void subscriptionsReachTheMessagingService() throws Exception {
        AuthEngine.launch();
        PushEngine.initPush();
        PushEngine.call("subscribePushTopic(\"notice\")");
        PushEngine.call("subscribePushTopic(\"event\")");
        PushEngine.call("unsubscribePushTopic(\"notice\")");
        assertEquals(Collections.singleton("event"), FirebaseMessaging.topics());
    }
}
