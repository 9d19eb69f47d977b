package com.valdaria.wemixcorekit.bridge

/**
 * A memo or title text, in and out of the memo and ping dialogs.
 */
internal data class MemoPayload(
    val memo: String,
)
