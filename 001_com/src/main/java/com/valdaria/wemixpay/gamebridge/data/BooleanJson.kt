package com.valdaria.wemixpay.gamebridge.data

/**
 * Holds a single Boolean, the answer of a yes-or-no query.
 */
data class BooleanJson(val value: Boolean)
