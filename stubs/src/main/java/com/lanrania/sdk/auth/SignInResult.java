package com.lanrania.sdk.auth;

/** Stand-in for the result of OneStore's sign-in (the OneStore app is not here): 0 is signed in. */
public final class SignInResult {
    private final int code;

    SignInResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
