/*
 * Builds a Retrofit AuthService whose calls pass through an OkHttp interceptor. create puts the
 * interceptor into a client and hands that client to Retrofit, together with a Gson converter and
 * the given base URL. For each request, the interceptor adds the package name, the
 * signing-certificate fingerprint and a third header whose name and value both come from dc. It
 * then logs the request and the response headers and returns the response as received.
 */
package api

import com.lanririo.dc
import logging.AppInfo
import logging.LoggerFactory
import logging.TagLogger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ServiceFactory {
    companion object ServiceFactoryHolder {
        /**
         * Retrofit's baseUrl throws IllegalArgumentException when apiServer does not end in '/'.
         */
        fun create(apiServer: String): AuthService {
            val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor())
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(apiServer)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

            return retrofit.create(AuthService::class.java)
        }
    }

    class AuthInterceptor : Interceptor {
        private val logger: TagLogger = LoggerFactory.getLogger(AuthInterceptor::class.java)

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
                .newBuilder()
                .addHeader(dc.`_̍Ǔ͍ƌ`(1827459638), AppInfo.getPackageName())
                .addHeader(dc.`Ǎ̏̎ɏ`(1408637461), AppInfo.getSigningCertFingerprint())
                .addHeader(dc.`_͏ʌȍˏ`(689092943), dc.`_͏ʌȍˏ`(688862895))
                .url(chain.request().url)
                .build()

            logger.debug(request.toString())

            val response = chain.proceed(request)

            // Only the headers are logged, so the response body stays unread for the caller.
            logger.debug(response.headers.toString())
            response.body

            return response
        }
    }
}
