/*
 * Wraps a single Int value in an object.
 */
package com.valdaria.wemixpay.data

data class SingleInt(val value: Int)
