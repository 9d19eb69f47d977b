/*
 * Pairs an event name with its payload string as one immutable value.
 */
package com.valdaria.wemixcorekit.webview

data class JsEvent(val event: String, val data: String)
