/*
 * Empty final holder class in the webview package that declares no members.
 */
package com.valdaria.wemixcorekit.webview;

public final class WebViewCallbacksKt {
}
