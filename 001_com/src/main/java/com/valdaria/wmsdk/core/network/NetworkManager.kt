/*
 * Sends HTTP requests with HttpURLConnection in two styles. A Builder fills a RequestInfo and a
 * CompletionResult, and build() copies them into a new NetworkManager. On that instance, the
 * no-argument request() makes one attempt on a new thread and reports through onSuccess or
 * onError. request(RequestInfo, callback) runs on an IO coroutine, either directly or through
 * retryRequest when maxRequestCount is above 1, and returns a NetworkRequestResult. Both paths set
 * the same connection options, add caller headers before setDefaultHeader, re-serialise a
 * non-empty body as JSON, and write the body only for POST.
 */
package com.valdaria.wmsdk.core.network

import androidx.annotation.Keep
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.base.toExceptionNetworkError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONTokener
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class NetworkManager {

    companion object {
        /**
         * Ten seconds in milliseconds, used for both the connect and read timeouts, so one attempt
         * waits at most about 10 s to connect plus 10 s per blocking read.
         */
        private const val TIME_OUT = 10 * 1000
    }

    /**
     * Each name is passed straight to requestMethod, so every constant must be spelled as a real
     * HTTP method.
     */
    @Keep
    enum class HttpMethod {
        POST,
        GET,
        PUT,
        PATCH
    }

    /**
     * Set only by the Builder constructor, so the no-argument request() needs an instance made by
     * build().
     */
    private lateinit var requestInfo: RequestInfo
    private var completion: CompletionResult<String>? = null

    constructor()

    private constructor(builder: Builder) {
        // Creates a new RequestInfo from the builder's fields, so the baseUrl and body rewrites in
        // request() change this object and not the builder's.
        requestInfo = RequestInfo(builder.requestInfo.httpMethod, builder.requestInfo.baseUrl, builder.requestInfo.body, builder.requestInfo.headers, builder.requestInfo.maxRequestCount)
        completion = builder.completion
    }

    // Sends the request on a new thread and reports the outcome through the builder's completion.
    fun request() {
        thread {
            // Trims one trailing character when the URL ends with the value from dc, writing the
            // result back into requestInfo.
            if (requestInfo.baseUrl.endsWith(dc.`_̔ɑƓʑ`(419963984))) {
                requestInfo.baseUrl = requestInfo.baseUrl.substring(0, requestInfo.baseUrl.length - 1)
            }
            var httpCon: HttpURLConnection? = null
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827173310) + requestInfo)

            try {
                httpCon = URL(requestInfo.baseUrl).openConnection() as HttpURLConnection
                httpCon.doInput = true
                httpCon.useCaches = false
                httpCon.defaultUseCaches = false
                httpCon.requestMethod = requestInfo.httpMethod.name
                // Output is enabled only for POST, so PUT and PATCH bodies are never sent by this
                // class.
                httpCon.doOutput = requestInfo.httpMethod == HttpMethod.POST
                httpCon.connectTimeout = TIME_OUT
                httpCon.readTimeout = TIME_OUT
                // Caller headers are added first; setDefaultHeader then uses setRequestProperty,
                // which replaces any caller value for Accept or Content-Type.
                requestInfo.headers?.let { map ->
                    if (map.isNotEmpty()) {
                        for ((key, value) in map) {
                            httpCon.addRequestProperty(key, value)
                        }
                    }
                }
                setDefaultHeader(httpCon)

                // Parses and re-serialises the body, so '{ "a" : 1 }' is sent as '{"a":1}'.
                // Malformed JSON throws here and ends in the catch block.
                if (requestInfo.body.isNotEmpty()) {
                    val json = JSONTokener(requestInfo.body).nextValue()
                    requestInfo.body = json.toString()
                }

                if (requestInfo.httpMethod == HttpMethod.POST) {
                    httpCon.outputStream.use { os ->
                        val input: ByteArray = requestInfo.body.toByteArray(Charsets.UTF_8)
                        os.write(input)
                        os.close()
                    }
                    LogManager.instance.pushLog("[request] requestInfo.body : ${requestInfo.body}")
                }

                // For methods with no body written, reading responseCode is what actually sends
                // the request.
                if (httpCon.isSuccessHttpResponseCode()) {
                    val br = BufferedReader(InputStreamReader(httpCon.inputStream))
                    val sb = StringBuilder()
                    var output: String?
                    while (br.readLine().also { output = it } != null) {
                        sb.append(output)
                    }
                    br.close()
                    httpCon.disconnect()
                    LogManager.instance.pushLog("[request] response : ${sb.length}")
                    completion?.onSuccess(sb.toString())
                } else {
                    LogManager.instance.pushLog("[request] Core ErrorCode : ${WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError}, httpStatus : ${httpCon.responseCode}")
                    // The error body in errorStream is not read on this path; only the status
                    // message and code reach CoreError.
                    completion?.onError(CoreError(WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError, httpCon.responseMessage, httpCon.responseCode))
                    httpCon.disconnect()
                }
            } catch (e: Exception) {
                LogManager.instance.pushLog("[request] error : $e")
                // toExceptionNetworkError chooses the error code from the exception.
                val errCode = e.toExceptionNetworkError()
                completion?.onError(CoreError(errCode, "$e"))
            } finally {
                // Runs on every path, including after the earlier disconnect calls on success and
                // on status errors.
                httpCon?.disconnect()
            }
        }
    }

    fun request(requestInfo: RequestInfo, completion: (NetworkRequestResult) -> Unit) {
        // Each call creates a new scope that nothing keeps or cancels, and the callback runs on an
        // IO thread, not the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            // A maxRequestCount of 1, 0 or less makes exactly one attempt.
            if (requestInfo.maxRequestCount > 1) {
                val result = retryRequest(requestInfo = requestInfo)
                completion(result)
            } else {
                val result = performRequest(requestInfo)
                completion(result)
            }
        }
    }

    /**
     * Only 200 and 201 count as success, so 202 or 204 are reported as errors.
     */
    private fun HttpURLConnection.isSuccessHttpResponseCode() = this.responseCode.let { it == 200 || it == 201 }

    private suspend fun performRequest(requestInfo: RequestInfo): NetworkRequestResult = withContext(Dispatchers.IO) {
        var httpCon: HttpURLConnection? = null
        // Computed before the try so finally can log it on every path.
        val msgEnd = dc.`ʏƓɎ͌`(-1448445732)
        printLog(dc.`_̔ɑƓʑ`(421223624))

        try {
            requestInfo.baseUrl = requestInfo.baseUrl.removeSuffix("/")
            httpCon = URL(requestInfo.baseUrl).openConnection() as HttpURLConnection

            httpCon.apply {
                doInput = true
                useCaches = false
                defaultUseCaches = false
                requestMethod = requestInfo.httpMethod.name
                doOutput = requestInfo.httpMethod == HttpMethod.POST
                connectTimeout = TIME_OUT
                readTimeout = TIME_OUT
            }

            requestInfo.headers?.let { map ->
                if (map.isNotEmpty()) {
                    for ((key, value) in map) {
                        httpCon.addRequestProperty(key, value)
                    }
                }
            }
            setDefaultHeader(httpCon)

            if (requestInfo.body.isNotEmpty()) {
                // On a retry, the body has already been normalised by the earlier attempt, and
                // parsing it again gives the same text.
                val json = JSONTokener(requestInfo.body).nextValue()
                requestInfo.body = json.toString()
            }

            if (requestInfo.httpMethod == HttpMethod.POST) {
                httpCon.outputStream.use { os ->
                    val input: ByteArray = requestInfo.body.toByteArray(Charsets.UTF_8)
                    os.write(input)
                    os.close()
                }
            }

            // Waits for the status line; an IOException or timeout here goes to the catch block.
            val httpStatusCode = httpCon.responseCode
            printLog("${"httpStatusCode"}: $httpStatusCode")

            // Read before the success check so that an error status still carries the server's
            // response text in Error.body.
            val response = readResponse(httpCon)
            if (httpCon.isSuccessHttpResponseCode()) {
                NetworkRequestResult.Success(response, httpStatusCode)
            } else {
                NetworkRequestResult.Error(
                    errorCode = WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError,
                    httpStatus = httpStatusCode,
                    message = httpCon.responseMessage ?: "Undefined Message",
                    body = response
                )
            }
        } catch (e: Exception) {
            // Exceptions leave httpStatus at 0 and body empty through the defaults.
            NetworkRequestResult.Error(
                errorCode = e.toExceptionNetworkError(),
                message = e.toString()
            )
        } finally {
            printLog(msgEnd)
            httpCon?.disconnect()
        }
    }

    private fun printLog(msg: String) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421223688) + msg)
    }

    /**
     * Chooses inputStream for 200 or 201 and errorStream otherwise. It returns an empty string
     * when neither stream exists or reading fails, so it never throws into performRequest.
     */
    private fun readResponse(httpCon: HttpURLConnection): String {
        return try {
            val inputStreamReader = if (httpCon.isSuccessHttpResponseCode()) {
                InputStreamReader(httpCon.inputStream)
            } else if (httpCon.errorStream != null) {
                InputStreamReader(httpCon.errorStream)
            } else {
                null
            }

            inputStreamReader?.let { reader ->
                val br = BufferedReader(reader)
                val sb = StringBuilder()
                var readLine: String?
                while (br.readLine().also { output -> readLine = output } != null) {
                    sb.append(readLine)
                }
                br.close()
                sb.toString()
            } ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    // Repeats the request until it succeeds or maxRequestCount attempts are used, then returns the last error.
    private suspend fun retryRequest(requestInfo: RequestInfo, requestCount: Int = 1, previousError: NetworkRequestResult.Error? = null): NetworkRequestResult {
        // Trace with maxRequestCount 3: attempts run at counts 1, 2 and 3. After the third error,
        // count 4 exceeds 3 and that last error is returned. The fallback Error is used only when
        // no attempt has been made.
        if (requestCount > requestInfo.maxRequestCount) {
            return previousError ?: NetworkRequestResult.Error(
                errorCode = WMSDKCore.ErrorCodeNetwork.NetworkError,
                message = dc.`_͏ʌȍˏ`(688351511),
            )
        }
        printLog("request count: $requestCount")
        // Each failure recurses once with no delay, so recursion depth equals the number of
        // attempts.
        return when (val result = performRequest(requestInfo)) {
            is NetworkRequestResult.Success -> result
            is NetworkRequestResult.Error -> retryRequest(requestInfo, requestCount + 1, result)
        }
    }

    private fun setDefaultHeader(httpCon: HttpURLConnection) {
        // setRequestProperty replaces any earlier value for these two headers, whereas the trace
        // header below is appended with addRequestProperty.
        httpCon.setRequestProperty("Accept", dc.`_̔ɑƓʑ`(420297360))
        httpCon.setRequestProperty("Content-Type", dc.`_̔ɑƓʑ`(421224088))
        // Read from CoreManager on every request, so a changed traceId applies to the next
        // request.
        val traceId = CoreManager.instance.traceId
        httpCon.addRequestProperty(dc.`Ə̍ɒȓ`(2057610818), traceId)
    }

    /**
     * The setters change the passed RequestInfo in place, so the caller's object changes as well;
     * build() then copies its fields.
     */
    class Builder(val requestInfo: RequestInfo, val completion: CompletionResult<String>) {
        fun setHttpMethod(httpMethod: HttpMethod): Builder {
            requestInfo.httpMethod = httpMethod
            return this
        }

        fun setBody(body: String): Builder {
            requestInfo.body = body
            return this
        }

        fun setHeaders(headers: Map<String, String>): Builder {
            requestInfo.headers = headers.toMutableMap()
            return this
        }

        fun setMaxRequestCount(maxRequestCount: Int): Builder {
            requestInfo.maxRequestCount = maxRequestCount
            return this
        }

        /**
         * Each call returns a new NetworkManager that shares the same completion.
         */
        fun build() = NetworkManager(this)
    }

    /**
     * Success and Error are the only subclasses, which lets the when in retryRequest cover every
     * case without an else branch.
     */
    sealed class NetworkRequestResult {
        data class Success(
            val body: String = "",
            val httpStatus: Int = 0
        ) : NetworkRequestResult()

        /**
         * Exception errors keep httpStatus 0 and an empty body; HTTP status errors fill in all
         * four fields.
         */
        data class Error(
            val errorCode: WMSDKCore.ErrorCodeNetwork = WMSDKCore.ErrorCodeNetwork.NetworkError,
            val httpStatus: Int = 0,
            val message: String = "",
            val body: String = ""
        ) : NetworkRequestResult()
    }
}
