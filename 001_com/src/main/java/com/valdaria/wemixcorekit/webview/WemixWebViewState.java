/*
 * Web view open state, each constant mapped to an integer: CLOSED is 0, OPENED is 1.
 */
package com.valdaria.wemixcorekit.webview;

public enum WemixWebViewState {
    CLOSED(0),
    OPENED(1);

    private final int value;

    WemixWebViewState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
