/*
 * Collects device and app details once, when constructed: OS version, a device id kept in shared
 * preferences, model, carrier, locale, a local IPv4 address, SDK version, package name and a
 * rooted flag. language is read live from CoreManager instead. toParameters joins the non-empty
 * values, each after its own prefix, into one string, and toString renders every field.
 */
package com.valdaria.wmsdk.core.platform

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfoGsm
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.UnknownHostException
import java.net.URLEncoder
import java.util.Enumeration
import java.util.Locale
import java.util.UUID

class DeviceInfo(
    context: Context,
) {
    var platformType = 1
    var uuid = ""
    var pushToken = ""
    var appId = ""
    var rooting = 0
    var os: String = dc.`_̔ɑƓʑ`(421223144)
    var osVersion = ""
    var deviceModel = ""
    var carrier = ""
    var locale = ""
    /**
     * The setter discards its value, so language always mirrors CoreManager.instance.language.
     * Every read writes a log line, including the reads made by toParameters and toString.
     */
    var language: String
        get() {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828130910) + CoreManager.instance.language)
            return CoreManager.instance.language
        }
        set(value) {}
    var sdkVersion = ""
    var ip = ""
    var mcc = ""
    var mnc = ""

    /**
     * Fields are computed once, so a later change such as a new IP or SIM needs a new DeviceInfo.
     * rooting is 1 when RootChecker reports a rooted device, otherwise 0.
     */
    init {
        osVersion = Build.VERSION.RELEASE
        uuid = getUuidString()
        deviceModel = getDeviceName()
        carrier = getCarrierName(context)
        locale = context.resources.configuration.locale.toString()
        ip = this.getIpAddress()
        sdkVersion = CoreManager.instance.version
        appId = context.packageName
        val rootChecker = RootChecker(context)
        rooting = if (rootChecker.isDeviceRooted()) 1 else 0
    }

    /**
     * Returns "" without the checked permission. Otherwise it reports the MCC of the first GSM
     * cell, or "" if there is none. On Android 9 and later it uses the string form.
     */
    private fun getMcc(context: Context): String {
        val manager = context.getSystemService(dc.`ʏƓɎ͌`(-1448447500)) as TelephonyManager
        if (ContextCompat.checkSelfPermission(context, dc.`Ə̍ɒȓ`(2057625298)) != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        for (info in manager.allCellInfo) {
            if (info is CellInfoGsm) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return info.cellIdentity.mccString.toString()
                }
                return info.cellIdentity.mcc.toString()
            }
        }
        return ""
    }

    /**
     * Takes everything after the 3-digit MCC and normalises it through Int, so "310260" gives
     * "260" and "31001" gives "1".
     */
    private fun getMnc(context: Context): String {
        val manager = context.getSystemService(dc.`ʏƓɎ͌`(-1448447500)) as TelephonyManager
        val networkOperator = manager.networkOperator
        if (networkOperator != null) {
            // The network operator code starts with the 3-digit MCC, the rest is the MNC
            return networkOperator.substring(3).toInt().toString()
        }
        return ""
    }

    /**
     * A SIM with no operator name is reported as "wifi". Any other name is URL-encoded so that
     * spaces and symbols can sit in a parameter string.
     */
    private fun getCarrierName(context: Context): String {
        val tm = context.getSystemService(TelephonyManager::class.java)
        val carrierName = tm.simOperatorName
        return if (carrierName.isEmpty()) {
            "wifi"
        } else {
            URLEncoder.encode(carrierName, dc.`_̔ɑƓʑ`(419829608))
        }
    }

    /**
     * Compares case-insensitively to avoid repeating the maker. Maker "abc" with model "abc X1"
     * gives "Abc X1", while model "Z2" gives "Abc Z2".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.lowercase(Locale.getDefault())
                .startsWith(manufacturer.lowercase(Locale.getDefault())))
            capitalize(model)
        else
            capitalize(manufacturer) + " " + model
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged. Null or empty input
     * yields "".
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    /**
     * Scans every interface and address, so when several non-loopback IPv4 addresses exist, the
     * last one enumerated wins. Returns "" when none is found.
     */
    private fun getIpAddress(): String {
        var ip = ""
        val en: Enumeration<*> = NetworkInterface.getNetworkInterfaces()
        while (en.hasMoreElements()) {
            val nif: NetworkInterface = en.nextElement() as NetworkInterface
            val inet: Enumeration<*> = nif.getInetAddresses()
            while (inet.hasMoreElements()) {
                val ip2: InetAddress = inet.nextElement() as InetAddress
                if (!ip2.isLoopbackAddress && isIPv4Address(ip2.hostAddress)) {
                    ip = ip2.hostAddress
                }
            }
        }
        return ip
    }

    // Reuses the stored device id, otherwise stores the newly generated one
    private fun getUuidString(): String {
        // A fresh UUID is generated on every call. It is returned unsaved when CoreManager has no
        // context yet.
        val uuid = UUID.randomUUID().toString()
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448473660) + uuid)
        val context = CoreManager.instance.context
            ?: return uuid
        val key = dc.`Ə̍ɒȓ`(2058646834)
        val preference = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        val stored = preference.getString(key, "")
        // An empty stored value counts as missing and is overwritten. apply() writes
        // asynchronously, while the new id is returned at once.
        return if (null != stored && stored.isNotEmpty()) {
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421208520) + stored)
            stored
        } else {
            preference.edit().putString(key, uuid).apply()
            LogManager.instance.pushLog("[getUuidString] updated an uuid : $uuid")
            uuid
        }
    }

    /**
     * Given a numeric literal, getByName parses it without a DNS lookup. An IPv6 text such as
     * "fe80::1" parses to Inet6Address and fails the check.
     */
    private fun isIPv4Address(input: String): Boolean {
        if (input.isEmpty()) {
            return false
        }
        return try {
            val address = InetAddress.getByName(input)
            address is Inet4Address
        } catch (e: UnknownHostException) {
            false
        }
    }

    /**
     * Fields are appended in a fixed order, and an empty field drops out entirely. rooting is
     * always appended last with no trailing separator, so the result ends with its digit.
     */
    fun toParameters(): String {
        var parameters = ""
        val separator = dc.`_̍Ǔ͍ƌ`(1828131262)

        if (uuid.isNotEmpty()) {
            parameters += dc.`_͏ʌȍˏ`(688330591) + uuid + separator
        }

        if (os.isNotEmpty()) {
            parameters += dc.`ʏƓɎ͌`(-1448474420) + os + separator
        }

        if (osVersion.isNotEmpty()) {
            parameters += dc.`_͏ʌȍˏ`(688330559) + osVersion + separator
        }

        if (language.isNotEmpty()) {
            parameters += dc.`_ƑʎǍ`(-196835431) + language + separator
        }

        if (deviceModel.isNotEmpty()) {
            parameters += dc.`Ə̍ɒȓ`(2057622810) + deviceModel + separator
        }

        if (carrier.isNotEmpty()) {
            parameters += dc.`_͏ʌȍˏ`(688330807) + carrier + separator
        }

        if (locale.isNotEmpty()) {
            parameters += dc.`ʏƓɎ͌`(-1448475060) + locale + separator
        }

        if (sdkVersion.isNotEmpty()) {
            parameters += dc.`ʔɌɑ͔`(2109780571) + sdkVersion + separator
        }

        if (appId.isNotEmpty()) {
            parameters += dc.`_̔ɑƓʑ`(421211712) + appId + separator
        }

        if (ip.isNotEmpty()) {
            parameters += dc.`_̔ɑƓʑ`(421211656) + ip + separator
        }

        parameters += dc.`ʏƓɎ͌`(-1448475220) + rooting

        return parameters
    }

    override fun toString(): String {
        return dc.`_̔ɑƓʑ`(421211832) + uuid + dc.`_͏ʌȍˏ`(688331695) + os + dc.`ʏƓɎ͌`(-1448475460) + osVersion +
            dc.`ʔɌɑ͔`(2109781891) + deviceModel + dc.`Ǎ̏̎ɏ`(1408095085) + rooting + dc.`_ƑʎǍ`(-196836703) +
            carrier + dc.`ʔɌɑ͔`(2109781523) + ip + dc.`_͏ʌȍˏ`(688332543) + mcc + dc.`_͏ʌȍˏ`(688332383) + mnc +
            dc.`ʔɌɑ͔`(2109781307) + sdkVersion + dc.`ʔɌɑ͔`(2109781059) + language +
            dc.`_͏ʌȍˏ`(688324831) + platformType + dc.`_ƑʎǍ`(-196829327) + pushToken + dc.`ʔɌɑ͔`(2109778675) +
            appId + dc.`_̍Ǔ͍ƌ`(1827103478)
    }
}
