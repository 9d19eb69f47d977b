package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evrivel.unreal.EngineConsole;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Analytics (its service is not here): the app instance id is made once per
 * install and kept in the app's preferences; each logged event is printed as the service would
 * receive it.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final SharedPreferences prefs;

    private FirebaseAnalytics(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("firebase.analytics", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    public Task<String> getAppInstanceId() {
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }

    public void logEvent(String name, Bundle params) {
        // Firebase drops events with invalid or reserved names, but no name is checked here and
        // every event is printed.
        EngineConsole.print("analytics event " + name + " " + (params == null ? "{}" : params.toString()));
    }
}
