/*
 * Holds one mutable version string, which is empty until a caller sets it.
 */
package com.valdaria.wemixcorekit

/**
 * The version of an SDK as the game asks for it.
 */
class WemixSDKVersion {
    var mobileVersion: String = ""
}
