/*
 * Maps a reply's birthday field to birthdate, which stays null when the field is absent.
 */
package com.valdaria.wmsdk.auth.data.remote.dto

import com.google.gson.annotations.SerializedName

internal data class PostKwsBirthdateResponseDto(
    @SerializedName("birthday")
    val birthdate: String? = null,
)
