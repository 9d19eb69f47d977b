/*
 * Declares the contract for showing a web page over an Activity, running scripts in it, and
 * closing it.
 */
package com.valdaria.wemixcorekit.playwebview

import android.app.Activity

interface IWebViewController {
    fun setListener(listener: PlayWebViewEventListener)
    fun javascriptCall(activity: Activity, script: String)
    fun openUrl(activity: Activity, url: String, transparent: Boolean = false, darkClose: Boolean = false)
    fun close(activity: Activity)
}
