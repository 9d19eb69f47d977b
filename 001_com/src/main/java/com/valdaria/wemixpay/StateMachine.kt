/*
 * Tracks one payment flow at a time: its state, request data and result callback, with each state
 * change checked against the current state. The callback must be set before notifyPayResult, which
 * calls it and then resets everything back to Idle.
 */
package com.valdaria.wemixpay

import android.app.Activity

import com.valdaria.wemixpay.data.WemixPayBillingRequest
import com.valdaria.wemixpay.data.WemixPayResult

import java.lang.ref.WeakReference

internal class StateMachine {
  var state: PayState = PayState.Idle

  lateinit var userGameId: String
  lateinit var billingRequest: WemixPayBillingRequest
  lateinit var activity: WeakReference<Activity>
  lateinit var callback: (WemixPayResult) -> Unit

  var isAlreadyRetryAuth: Boolean = false

  /**
   * Returns false and leaves state unchanged when a move is not allowed. Ready is allowed only
   * from Idle, Validation only from Ready, Auth from Validation or Payment, and Payment from
   * Validation or Auth; any other target is always accepted.
   */
  fun changeState(newState: PayState): Boolean {
    when (newState) {
      PayState.Ready -> {
        if (state != PayState.Idle) return false
        state = newState
        return true
      }
      PayState.Validation -> {
        if (state != PayState.Ready) return false
        state = newState
        return true
      }
      PayState.Auth -> {
        if (state != PayState.Validation && state != PayState.Payment) return false
        state = newState
        return true
      }
      PayState.Payment -> {
        if (state != PayState.Validation && state != PayState.Auth) return false
        state = newState
        return true
      }
      else -> {
        state = newState
        return true
      }
    }
  }

  fun reset() {
    changeState(PayState.Idle)
    isAlreadyRetryAuth = false
    userGameId = ""
    billingRequest = WemixPayBillingRequest("", "", "")
    callback = {}
  }

  /**
   * True only in Auth with a matching retry flag. For example, a first attempt passes
   * isRetry=false while isAlreadyRetryAuth is still false.
   */
  fun canRunAuth(isRetry: Boolean): Boolean {
    return state == PayState.Auth && isAlreadyRetryAuth == isRetry
  }

  fun notifyPayResult(payResult: WemixPayResult) {
    callback(payResult)
    reset()
  }
}
