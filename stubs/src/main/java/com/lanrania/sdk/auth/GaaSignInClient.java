package com.lanrania.sdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import signin.SignIn;

/**
 * Stand-in for OneStore's sign-in client (the OneStore app is not here): the OneStore account is
 * the one that signin.SignIn.give("onestore", account) gives; with none given, the sign-in answers
 * as when the user cancels it.
 */
public final class GaaSignInClient {
    private GaaSignInClient() {
    }

    public interface OnAuthListener {
        void onResponse(SignInResult signInResult);
    }

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        boolean signedIn = SignIn.account("onestore") != null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(new SignInResult(signedIn ? 0 : 1)));
    }
}
