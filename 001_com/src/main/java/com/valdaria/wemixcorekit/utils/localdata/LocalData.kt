/*
 * Saves, loads and clears a LocalData object's fields through reflection on the file named
 * saveName. It uses SecuredSharedPrefs when isSecure is set and plain SharedPrefs otherwise. Only
 * fields declared on the runtime class itself with type int, long or String are handled, and all
 * other fields are skipped.
 */
package com.valdaria.wemixcorekit.utils.localdata

import android.content.Context

// Persists each Int, Long and String field under its field name.
fun <T : LocalData> T.updateLocalData(context: Context) {
    val sharedPrefs =
        if (isSecure) SecuredSharedPrefs(context, saveName)
        else SharedPrefs(context, saveName)

    for (field in javaClass.declaredFields) {
        field.isAccessible = true
        val fieldName = field.name
        val fieldType = field.type

        if (fieldType == Int::class.javaPrimitiveType) {
            sharedPrefs.write(fieldName, field.getInt(this))
        } else if (fieldType == Long::class.javaPrimitiveType) {
            sharedPrefs.write(fieldName, field.getLong(this))
        } else if (fieldType == String::class.java) {
            // With a null String, the plain store's putString removes the key, while the secured
            // store writes nothing and keeps the old value.
            sharedPrefs.write(fieldName, field.get(this) as? String)
        }

        field.isAccessible = false
    }
}

/**
 * A missing key reads as 0 from plain SharedPrefs, so an int or long field is reset to 0. The
 * secured store returns null for it, so the field keeps its value.
 */
fun <T : LocalData> T.readLocalData(context: Context) {
    val sharedPrefs =
        if (isSecure) SecuredSharedPrefs(context, saveName)
        else SharedPrefs(context, saveName)

    for (field in javaClass.declaredFields) {
        field.isAccessible = true
        val fieldName = field.name
        val fieldType = field.type

        if (fieldType == Int::class.javaPrimitiveType) {
            sharedPrefs.readInt(fieldName)?.let { field.setInt(this, it) }
        } else if (fieldType == Long::class.javaPrimitiveType) {
            sharedPrefs.readLong(fieldName)?.let { field.setLong(this, it) }
        } else if (fieldType == String::class.java) {
            sharedPrefs.readString(fieldName)?.let { field.set(this, it) }
        }

        field.isAccessible = false
    }
}

/**
 * Always clears through plain SharedPrefs, which removes every key in the saveName file, encrypted
 * entries included, since both stores share that file.
 */
fun <T : LocalData> T.deleteLocalData(context: Context) {
    SharedPrefs(context.applicationContext, saveName).clear()
}
