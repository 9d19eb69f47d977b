/*
 * Holds the application context, package name and version name that init captures, and reads
 * signing and manifest data from the platform package manager. init must run before
 * getSigningCertFingerprint or getMetaData, which throw NullPointerException while no context is
 * stored. PrefsStore and SecurePrefs also rely on that context and package name. On API 33 and
 * later the flag-object overloads of getPackageInfo and getApplicationInfo are used, and older
 * releases use the deprecated int-flag forms. Lookup failures are logged and returned as an empty
 * string rather than thrown.
 */
package logging

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.lanririo.dc
import java.security.MessageDigest
import java.util.Locale

internal object AppInfo {
    private val LOG = LoggerFactory.getLogger(AppInfo::class.java)

    /**
     * Null until init runs, and the public lookups check this before calling the package manager.
     */
    private var appContext: Context? = null
    private var packageName = ""
    /**
     * Stays empty until init, then falls back to "0.0.1" when the lookup throws or reports no
     * version name.
     */
    private var versionName = ""

    fun getAppContext(): Context? = appContext

    /**
     * Returns a colon-separated, uppercase hex SHA digest of the signing certificate, or "" when
     * the lookup throws or no signer is found.
     */
    fun getSigningCertFingerprint(): String {
        if (appContext == null) {
            throw NullPointerException(dc.`_͏ʌȍˏ`(688876327))
        }

        var sigHex = ""

        try {

            // API 33 and later read apkContentsSigners from signingInfo, while older releases read
            // the deprecated signatures array.
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val packageInfo = appContext!!.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                )
                packageInfo.signingInfo.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                appContext!!.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures
            }

            // the fingerprint of the last signer is returned
            for (signature in signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val bytes = md.digest()
                val sb = StringBuilder()

                for (i in bytes.indices) {
                    if (i != 0) {
                        sb.append(":")
                    }
                    // Masking with 0xFF turns a signed byte into 0..255, and single digits are
                    // zero-padded. For example, bytes -1 and 10 become "ff" and "0a", which the
                    // uppercase step turns into "FF:0A".
                    val hex = Integer.toHexString(
                        bytes[i].toInt() and 0xFF
                    )
                    if (hex.length == 1) {
                        sb.append("0")
                    }
                    sb.append(hex)
                }
                // sigHex is overwritten on each pass, so with several signers only the last one's
                // fingerprint is returned.
                sigHex = sb.toString().uppercase(Locale.ROOT)
            }

        } catch (e: Exception) {
            LOG.error(e.toString())
        }

        return sigHex
    }

    /**
     * Bundle.getString gives null for a missing key or a non-string value, and both cases come
     * back as "".
     */
    fun getMetaData(name: String): String {
        if (appContext == null) {
            throw NullPointerException("applicationContext is null. Call load() first")
        }

        var metaData: Bundle
        try {
            metaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val appInfo = appContext!!.packageManager.getApplicationInfo(
                    packageName, PackageManager.ApplicationInfoFlags.of(
                        PackageManager.GET_META_DATA.toLong()
                    )
                )
                appInfo.metaData
            } else {
                val appInfo =
                    appContext!!.packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    )
                appInfo.metaData
            }
        } catch (e: Exception) {
            LOG.error(e.toString())
            return ""
        }

        return metaData.getString(name) ?: ""
    }

    fun getPackageName(): String = packageName

    /**
     * Stores the context and package name first, so both are set even if the version lookup below
     * throws. Calling init again replaces all three values.
     */
    fun init(context: Context) {
        appContext = context
        packageName = context.packageName
        try {
            versionName =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    ).versionName ?: "0.0.1"
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(
                        context.packageName, 0
                    ).versionName ?: "0.0.1"
                }
        } catch (ex: Exception) {
            versionName = "0.0.1"
        }
    }

    override fun toString(): String = dc.`Ǎ̏̎ɏ`(1407558373) + packageName + dc.`Ə̍ɒȓ`(2058133618) + versionName
}
