package com.google.firebase.crashlytics;

import com.evrivel.unreal.EngineConsole;

/**
 * Stand-in for Firebase Crashlytics (its service is not here): each recorded exception is
 * printed with the user id it would be filed under.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        // Nothing is kept or sent here, unlike Crashlytics, which files it as a non-fatal report.
        EngineConsole.print("crashlytics exception " + throwable + " user " + userId);
    }

    public void setUserId(String id) {
        userId = id;
        EngineConsole.print("crashlytics user " + id);
    }
}
