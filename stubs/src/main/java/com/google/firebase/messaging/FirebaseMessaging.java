package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.evrivel.unreal.EngineConsole;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Cloud Messaging (its service is not reachable here). The registration
 * token is made once per install and kept in the app's preferences, and the app's messaging
 * service hears of it; topic subscriptions are kept there too. {@link #deliver} hands a message
 * to the app's messaging service as the service does when one arrives.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("firebase.messaging", Context.MODE_PRIVATE);
    }

    public Task<String> getToken() {
        String token = prefs().getString("token", null);
        if (token == null) {
            byte[] id = new byte[8];
            byte[] key = new byte[48];
            SecureRandom random = new SecureRandom();
            random.nextBytes(id);
            random.nextBytes(key);
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            token = encoder.encodeToString(id) + ":" + encoder.encodeToString(key);
            prefs().edit().putString("token", token).apply();
            // Firebase fetches the token from its servers and completes the task later, but here
            // the token is made locally and onNewToken runs before the task is returned, already
            // complete.
            service().onNewToken(token);
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return changeTopic(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopic(topic, false);
    }

    private static Task<Void> changeTopic(String topic, boolean subscribe) {
        // topic names as the service takes them
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        Set<String> topics = new HashSet<>(prefs().getStringSet("topics", new HashSet<>()));
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs().edit().putStringSet("topics", topics).apply();
        EngineConsole.print("messaging " + (subscribe ? "subscribed " : "unsubscribed ") + topic);
        return Tasks.forResult(null);
    }

    /** The topics this install is subscribed to. */
    public static Set<String> topics() {
        return new TreeSet<>(prefs().getStringSet("topics", new HashSet<>()));
    }

    /**
     * A message arrives: its notification part (title and body, both null for a data message)
     * and its data, a JSON object of strings, go to the app's messaging service.
     */
    public static void deliver(String title, String body, String data) {
        Map<String, String> values = new LinkedHashMap<>();
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                values.put(e.getKey(), e.getValue().getAsString());
            }
        }
        RemoteMessage.Notification notification =
                title == null && body == null ? null : new RemoteMessage.Notification(title, body, null);
        service().onMessageReceived(new RemoteMessage(values, notification));
    }

    /** The service that the app's manifest declares for messaging events, started. */
    private static FirebaseMessagingService service() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(FirebaseMessagingService.MESSAGING_EVENT).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no service for " + FirebaseMessagingService.MESSAGING_EVENT + " in the manifest");
        }
        try {
            // Every call builds and creates a new service instance and never destroys it, so no
            // state carries over from one message or token to the next.
            return Robolectric.buildService(Class.forName(info.serviceInfo.name)
                    .asSubclass(FirebaseMessagingService.class), intent).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
