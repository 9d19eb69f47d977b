/*
 * Runs each request on a new background thread. The thread posts to the server, launches the
 * wallet app with the returned request id, and then polls that request's path until its status is
 * CONFIRM or its expiry passes. A failure at any step ends the thread with an ErrorCode. Only the
 * app launch and the final callback go through the main-thread handler, and several requests can
 * run at once on one OkHttp client.
 */
package com.valdaria.wemixsdk.common.app

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import api.AuthType
import api.ErrorCode
import api.StepStatus
import com.google.gson.Gson
import com.lanririo.dc
import com.valdaria.wemixsdk.common.network.AppRequestResultResponse
import com.valdaria.wemixsdk.common.network.PrepareAppRequestRequestBody
import com.valdaria.wemixsdk.common.network.PrepareAppRequestResponse
import logging.LoggerFactory
import logging.OAuthConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.concurrent.thread

/**
 * Sends a request to the play wallet app: prepares it on the server (OAuthConfig's base URL),
 * hands its id and data to the wallet app, then polls the server until the wallet app has
 * confirmed it or it expires. The callback runs on the main thread with the wallet's result, or
 * with "" and the error.
 */
class AppRequestManager(private val clientId: String) {
    private val logger = LoggerFactory.getLogger(AppRequestManager::class.java)
    private val http = OkHttpClient()
    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    fun request(context: Context, type: AuthType, data: String, callback: (String, ErrorCode?) -> Unit) {
        thread {
            // Any exception from send, such as a network failure or a body that cannot be decoded,
            // becomes an empty result with SEND_REQUEST_FAILED.
            val (result, error) = try {
                send(context, type, data)
            } catch (e: Exception) {
                logger.error(e.toString())
                "" to ErrorCode.SEND_REQUEST_FAILED
            }
            main.post { callback(result, error) }
        }
    }

    private fun send(context: Context, type: AuthType, data: String): Pair<String, ErrorCode?> {
        val body = gson.toJson(PrepareAppRequestRequestBody(clientId, type.label))
        val prepared = call(Request.Builder().url(OAuthConfig.getBaseUrl() + PATH)
            .post(body.toRequestBody(JSON)).build())
        // A failed prepare call stops here with the server's error, before the wallet app is
        // launched.
        if (prepared.second != null) return "" to prepared.second
        val request = gson.fromJson(prepared.first, PrepareAppRequestResponse::class.java)

        // With the wallet app not installed there is no launch intent, so the request fails
        // without polling.
        val intent = context.packageManager.getLaunchIntentForPackage(PLAY_WALLET_PACKAGE)
            ?: return "" to ErrorCode.SEND_REQUEST_FAILED
        intent.putExtra(EXTRA_REQUEST_ID, request.requestId)
            .putExtra(EXTRA_TYPE, type.label)
            .putExtra(EXTRA_DATA, data)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The launch is posted to the main thread while this thread goes straight on to polling.
        main.post { context.startActivity(intent) }

        // expiresIn is in seconds. For example, 60 sets a deadline 60,000 ms away, which allows
        // about 300 polls of 200 ms if each call is quick.
        val expiresAt = System.currentTimeMillis() + request.expiresIn * 1000L
        while (System.currentTimeMillis() < expiresAt) {
            Thread.sleep(POLL_MILLIS)
            val polled = call(Request.Builder().url(OAuthConfig.getBaseUrl() + PATH + "/" + request.requestId).build())
            // Any failed poll ends the request with its error.
            if (polled.second != null) return "" to polled.second
            val result = gson.fromJson(polled.first, AppRequestResultResponse::class.java)
            // Any status other than CONFIRM keeps the loop polling until the deadline.
            if (StepStatus.fromStatus(result.status) == StepStatus.CONFIRM) return result.result to null
        }
        return "" to ErrorCode.AUTH_CODE_EXPIRED
    }

    /** The answer's body, or the error that its status and body give. */
    private fun call(request: Request): Pair<String, ErrorCode?> {
        // use closes the response on every path. The body is read once as a string, and a missing
        // body counts as empty.
        http.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            return if (response.isSuccessful) body to null else "" to ErrorCode.fromResponse(response.code, body)
        }
    }

    companion object {
        private const val PATH = "/app-requests"
        private const val POLL_MILLIS = 200L
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** The play wallet's package, as WalletInstallChecker names it. */
        private val PLAY_WALLET_PACKAGE = dc.`Ə̍ɒȓ`(2058120226)

        private const val EXTRA_REQUEST_ID = "request_id"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_DATA = "data"
    }
}
