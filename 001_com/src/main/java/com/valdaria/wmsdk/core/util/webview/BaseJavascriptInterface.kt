package com.valdaria.wmsdk.core.util.webview

/**
 * The type of the objects a web view hands to its page as JavaScript interfaces.
 */
interface BaseJavascriptInterface
