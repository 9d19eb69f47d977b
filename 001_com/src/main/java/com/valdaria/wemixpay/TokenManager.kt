/*
 * Exchanges tokens with the server at apiUrl over HTTPS: refreshAccessToken posts the stored
 * access and refresh tokens and passes back new ones, and validateAccessToken posts the access
 * token and reports whether it is accepted. Both send a Gson-encoded JSON body, read the reply
 * through getResponseJson and report a WemixPayTokenApiResult through the callback. The HTTP calls
 * block, so the callback runs on the calling thread. isUserValid is a local check with no network
 * call.
 */
package com.valdaria.wemixpay

import com.google.gson.Gson
import com.valdaria.wemixpay.data.ApiRegenTokenRequest
import com.valdaria.wemixpay.data.ApiRegenTokenResponse
import com.valdaria.wemixpay.data.ApiValidateTokenRequest
import com.valdaria.wemixpay.data.ApiValidateTokenResponse
import com.valdaria.wemixpay.data.WemixPayData
import com.valdaria.wemixpay.data.WemixPayTokenApiResult
import com.lanririo.dc

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL

import javax.net.ssl.HttpsURLConnection

internal class TokenManager(val apiUrl: String) {

  /**
   * Valid only when both tokens are non-empty and the stored userGameId equals the given one; no
   * server check is made.
   */
  fun isUserValid(userGameId: String, payData: WemixPayData): Boolean {
    if (payData.accessToken.isNullOrEmpty()) return false
    if (payData.refreshToken.isNullOrEmpty()) return false
    return payData.userGameId == userGameId
  }

  fun refreshAccessToken(
    payData: WemixPayData,
    resultCallback: ((WemixPayTokenApiResult, WemixPayData) -> Unit)
  ) {
    val accessToken = payData.accessToken
    val refreshToken = payData.refreshToken
    // Missing tokens fail before any network call and return an empty WemixPayData.
    if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
      return resultCallback(WemixPayTokenApiResult.Fail, WemixPayData())
    }

    val url = URL("${apiUrl}${dc.`_̔ɑƓʑ`(419859224)}")
    try {
      // A URL that does not give an HttpsURLConnection makes this cast throw, and the catch
      // reports that as NetworkError.
      val connection = url.openConnection() as HttpsURLConnection
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/json")

      val payload = ApiRegenTokenRequest(accessToken = accessToken, refreshToken = refreshToken)
      val gson = Gson()
      val payloadString = gson.toJson(payload)

      val payloadBytes = payloadString.toByteArray()
      // Content-Length is the byte count of the encoded body, not its character count.
      connection.setRequestProperty("Content-Length", payloadBytes.count().toString())
      connection.outputStream.write(payloadBytes)

      // Any status outside 200..299, such as 401 or 500, is reported as NetworkError without
      // reading the body.
      if (connection.responseCode !in 200..299) {
        return resultCallback(WemixPayTokenApiResult.NetworkError, WemixPayData())
      }
      val responseString = connection.inputStream.getResponseJson()
      connection.disconnect()
      if (responseString.isEmpty()) return resultCallback(
        WemixPayTokenApiResult.DataError,
        WemixPayData()
      )

      // A non-zero result field in the reply means the refresh was refused, so it is reported as
      // Fail.
      val response = gson.fromJson(responseString, ApiRegenTokenResponse::class.java)
      if (response.result != 0) return resultCallback(
        WemixPayTokenApiResult.Fail,
        WemixPayData()
      )

      // The new tokens are paired with the old userGameId, so isUserValid keeps matching the same
      // user.
      resultCallback(
        WemixPayTokenApiResult.Success, WemixPayData(
          payData.userGameId, response.data.accessToken, response.data.refreshToken
        )
      )
    } catch (e: Exception) {
      e.stackTraceToString()
      resultCallback(WemixPayTokenApiResult.NetworkError, WemixPayData())
    }
  }

  fun validateAccessToken(
    payData: WemixPayData, resultCallback: ((WemixPayTokenApiResult) -> Unit)
  ) {
    val accessToken = payData.accessToken
    // An empty access token fails locally; the refresh token is not needed here.
    if (accessToken.isNullOrEmpty()) return resultCallback(WemixPayTokenApiResult.Fail)

    val url = URL("${apiUrl}${dc.`Ə̍ɒȓ`(2058972546)}")
    try {
      val connection = url.openConnection() as HttpsURLConnection
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/json")

      val payload = ApiValidateTokenRequest(accessToken)
      val gson = Gson()
      val payloadString = gson.toJson(payload)

      val payloadBytes = payloadString.toByteArray()
      connection.setRequestProperty("Content-Length", payloadBytes.count().toString())
      connection.outputStream.write(payloadBytes)

      if (connection.responseCode !in 200..299) {
        return resultCallback(WemixPayTokenApiResult.NetworkError)
      }
      val responseString = connection.inputStream.getResponseJson()
      connection.disconnect()
      if (responseString.isEmpty()) return resultCallback(WemixPayTokenApiResult.DataError)

      val response = gson.fromJson(responseString, ApiValidateTokenResponse::class.java)
      // Success only when the reply is non-empty and its result field is 0.
      if (response.result != 0) return resultCallback(WemixPayTokenApiResult.Fail)
      resultCallback(WemixPayTokenApiResult.Success)
    } catch (e: Exception) {
      e.stackTraceToString()
      resultCallback(WemixPayTokenApiResult.NetworkError)
    }
  }

  /**
   * Reads the whole stream line by line. readLine drops line breaks, so a multi-line reply is
   * joined into one line, which still parses as JSON.
   */
  private fun InputStream.getResponseJson(): String {
    val reader = BufferedReader(InputStreamReader(this, dc.`_̍Ǔ͍ƌ`(1827103422)))
    val responseJson = StringBuilder()
    var line: String?
    while (reader.readLine().also { line = it } != null) {
      responseJson.append(line)
    }
    reader.close()
    return responseJson.toString()
  }
}
