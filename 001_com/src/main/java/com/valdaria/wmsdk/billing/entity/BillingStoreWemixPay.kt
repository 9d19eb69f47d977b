/*
 * Runs a purchase through the WemixPay SDK for one activity and turns the outcome into billing
 * result codes plus a detail string. purchaseWemixPayItem first initializes WemixPay with an
 * environment, language and theme derived by the private helpers. It then opens the payment screen
 * and, in the callback, reports the result before closing that screen. disconnectWemixPayAccount
 * only clears the stored WemixPay token and reports success.
 */
package com.valdaria.wmsdk.billing.entity

import android.app.Activity
import android.content.res.Configuration
import com.google.gson.JsonObject
import com.valdaria.wemixpay.WemixPay
import com.valdaria.wemixpay.WemixPayConfig
import com.valdaria.wemixpay.WemixPayEnv
import com.valdaria.wemixpay.WemixPayLanguage
import com.valdaria.wemixpay.WemixPayTheme
import com.valdaria.wemixpay.data.WemixPayBillingRequest
import com.valdaria.wemixpay.data.WemixPayState
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.lanririo.dc
import java.util.Locale

internal class BillingStoreWemixPay(private val activity: Activity) {
    private fun getWemixPayEnvironment(env: String): WemixPayEnv {
        // Any environment string that contains the marker, compared case-insensitively, selects
        // STAGE; every other string selects PROD.
        return if (env.lowercase(Locale.US).contains(dc.`ʏƓɎ͌`(-1448436420))) WemixPayEnv.STAGE else WemixPayEnv.PROD
    }

    private fun getWemixPayLanguage(language: String): WemixPayLanguage {
        return try {
            // valueOf throws when the uppercased text is not a constant name, which sends the
            // input to the code mapping below. A value whose uppercase form matches a constant
            // returns that constant directly.
            WemixPayLanguage.valueOf(language.uppercase(Locale.US))
        } catch (e: Exception) {
            // Not an enum name: map known language codes, defaulting to EN
            when (language.lowercase(Locale.US)) {
                dc.`_̔ɑƓʑ`(421246496) -> {
                    WemixPayLanguage.EN
                }
                dc.`_͏ʌȍˏ`(688357967) -> {
                    WemixPayLanguage.KO
                }
                dc.`ʔɌɑ͔`(2109745515) -> {
                    WemixPayLanguage.PT
                }
                else -> {
                    // Codes with the shared prefix are split further: the five listed variants map
                    // to ZH_HANT and any other such code maps to ZH_HANS. Codes without the prefix
                    // fall back to EN.
                    if (language.lowercase(Locale.US).startsWith(dc.`_̔ɑƓʑ`(421246592))) {
                        when (language.lowercase(Locale.US)) {
                            dc.`_̍Ǔ͍ƌ`(1828160558), dc.`Ǎ̏̎ɏ`(1408060557), dc.`_̍Ǔ͍ƌ`(1828160910), dc.`Ǎ̏̎ɏ`(1408060669), dc.`_ƑʎǍ`(-196862975) -> {
                                WemixPayLanguage.ZH_HANT
                            }
                            else -> {
                                WemixPayLanguage.ZH_HANS
                            }
                        }
                    } else {
                        WemixPayLanguage.EN
                    }
                }
            }
        }
    }

    private fun getWemixPayTheme(): WemixPayTheme {
        // Masks uiMode down to its night bits, and only UI_MODE_NIGHT_YES yields DARK. Missing
        // resources or configuration make the value null, which falls through to LIGHT.
        return when (activity.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_NO -> WemixPayTheme.LIGHT
            Configuration.UI_MODE_NIGHT_YES -> WemixPayTheme.DARK
            Configuration.UI_MODE_NIGHT_UNDEFINED -> WemixPayTheme.LIGHT
            else -> WemixPayTheme.LIGHT
        }
    }

    fun purchaseWemixPayItem(userId: String, productId: String, wemixLanguage: String, wemixEnv: String, completionResult: (Int, String) -> Unit) {
        // Initialization runs on every purchase, so each purchase passes a config built from this
        // call's arguments and the current theme. The raw language and env strings also go into
        // the billing request unconverted.
        WemixPay.initialize(activity, WemixPayConfig(getWemixPayEnvironment(wemixEnv), getWemixPayLanguage(wemixLanguage), getWemixPayTheme()))
        WemixPay.openWemixPay(activity, userId, WemixPayBillingRequest(productId, wemixLanguage, wemixEnv)) {
            when (it.status) {
                // Exit and Close count as a cancellation; the JSON carries the SDK error code and
                // a message built from it.
                WemixPayState.Exit, WemixPayState.Close -> {
                    completionResult(
                        WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.code, JsonObject().apply {
                            addProperty(dc.`_̔ɑƓʑ`(420197408), it.errorCode)
                            addProperty(dc.`_ƑʎǍ`(-195954679), dc.`Ə̍ɒȓ`(2057587106) + it.errorCode + ")")
                        }.toString()
                    )
                    // Each handled branch reports to the caller first and closes the payment
                    // screen afterwards.
                    WemixPay.closeWemixPay(activity)
                }
                WemixPayState.Error -> {
                    // Error code 1001 is reported as a cancellation, like Exit and Close. Any
                    // other code is passed through as the result code itself, with a different
                    // message prefix.
                    if (it.errorCode == 1001) {
                        completionResult(
                            WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.code, JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(420197408), it.errorCode)
                                addProperty(dc.`_ƑʎǍ`(-195954679), dc.`Ə̍ɒȓ`(2057587106) + it.errorCode + ")")
                            }.toString()
                        )
                    } else {
                        completionResult(
                            it.errorCode, JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(420197408), it.errorCode)
                                addProperty(dc.`_ƑʎǍ`(-195954679), dc.`_ƑʎǍ`(-196863143) + it.errorCode + ")")
                            }.toString()
                        )
                    }
                    WemixPay.closeWemixPay(activity)
                }
                WemixPayState.Success -> {
                    // Success sends a fixed detail string instead of JSON.
                    completionResult(
                        WMSDKCore.ResultCode.Success.code, dc.`ʔɌɑ͔`(2111737267)
                    )
                    WemixPay.closeWemixPay(activity)
                }
            }
        }
    }

    fun disconnectWemixPayAccount(completionResult: (Int) -> Unit) {
        // Success is reported right after clearToken, without checking any outcome from it.
        WemixPay.clearToken(activity)
        completionResult(WMSDKCore.ResultCode.Success.code)
    }
}
