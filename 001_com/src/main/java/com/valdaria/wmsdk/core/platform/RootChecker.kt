/*
 * Runs three checks in order and stops at the first match: the build tags, a file lookup on each
 * su path, then a package lookup for each root app. Any existing file counts, whatever its
 * permissions.
 */
package com.valdaria.wmsdk.core.platform

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a build signed with test keys, an su binary on one of the
 * usual paths, or a root manager app installed.
 */
class RootChecker(private val context: Context) {

    fun isDeviceRooted(): Boolean {
        return Build.TAGS?.contains("test-keys") == true ||
                SU_PATHS.any { File(it).exists() } ||
                ROOT_APPS.any { isInstalled(it) }
    }

    private fun isInstalled(packageName: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package it cannot see, which maps
            // to false. On newer Android versions, a package hidden by package visibility rules
            // also looks absent.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
        )
        private val ROOT_APPS = listOf("com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su")
    }
}
