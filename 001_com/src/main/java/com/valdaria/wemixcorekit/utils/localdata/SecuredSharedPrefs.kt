/*
 * Stores every value as an encrypted string in the same preferences file. It encrypts on write,
 * and on read it decrypts and then parses, using the package name as key alias. Any exception is
 * swallowed: a failed write leaves the stored value unchanged and a failed read returns null.
 */
package com.valdaria.wemixcorekit.utils.localdata

import android.content.Context

internal class SecuredSharedPrefs(
    context: Context,
    name: String
) : SharedPrefs(context, name) {

    val packageName = context.packageName

    /**
     * A null value makes encrypt return null, so nothing is written.
     */
    override fun write(key: String, DATA: String?) {
        try {
            encrypt(DATA)?.let {
                super.write(key, it)
            }

        } catch (e: Exception) {
            e.toString()
            e.cause.toString()
        }
    }

    override fun write(key: String, DATA: Long) {
        try {
            encrypt(DATA.toString())?.let {
                super.write(key, it)
            }

        } catch (e: Exception) {
            e.toString()
            e.cause.toString()
        }
    }

    override fun write(key: String, DATA: Int) {
        try {
            encrypt(DATA.toString())?.let {
                super.write(key, it)
            }

        } catch (e: Exception) {
            e.toString()
            e.cause.toString()
        }
    }

    private fun encrypt(string: String?): String? {
        string ?: return null
        packageName ?: return null
        return encryptByAES256(string, packageName, string)
    }

    private fun decrypt(string: String?): String? {
        string ?: return null
        packageName ?: return null
        return decryptByAES256(string, packageName, string)
    }

    override fun readInt(key: String): Int? = try {
        // Ints are kept as decimal text. A missing key, a failed decryption or text that does not
        // parse as an Int, such as a too-large Long, all give null.
        decrypt(super.readString(key))?.toIntOrNull()
    } catch (e: Exception) {
        e.toString()
        e.cause.toString()
        null
    }

    override fun readLong(key: String): Long? = try {
        decrypt(super.readString(key))?.toLongOrNull()
    } catch (e: Exception) {
        e.toString()
        e.cause.toString()
        null
    }

    override fun readString(key: String): String? = try {
        decrypt(super.readString(key))
    } catch (e: Exception) {
        e.toString()
        e.cause.toString()
        null
    }
}
