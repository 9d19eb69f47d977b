package com.valdaria.wmsdk.auth.data.remote.dto

import H2.c_2

/**
 * The property is named birthdate but read from the "birthday" key. It may be null.
 */
internal data class PostKwsBirthdateResponseDto(
    @c_2("birthday")
    val birthdate: String? = null,
)
