package api

import B4.y_2
import C4.a_2
import com.lanririo.dc
import logging.AppInfo
import logging.LoggerFactory
import logging.TagLogger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

abstract class ServiceFactory {
    companion object ServiceFactoryHolder {
        /**
         * Each call builds a new client and service, and nothing is shared between calls.
         */
        fun create(apiServer: String): AuthService {
            val client = OkHttpClient.Builder()
                .a(AuthInterceptor())
                .build()

            val retrofit = y_2.b_2()
                .c(apiServer)
                .b(a_2.f())
                .g(client)
                .e()

            return retrofit.b(AuthService::class.java)
        }
    }

    class AuthInterceptor : Interceptor {
        private val logger: TagLogger = LoggerFactory.getLogger(AuthInterceptor::class.java)

        override fun intercept(chain: Interceptor.Chain): Response {
            // The request is rebuilt from the original so every call carries AppInfo.packageName
            // and AppInfo.signingCertFingerprint.
            val request = chain.request()
                .newBuilder()
                .a(dc.`_̍Ǔ͍ƌ`(1827459638), AppInfo.packageName)
                .a(dc.`Ǎ̏̎ɏ`(1408637461), AppInfo.signingCertFingerprint)
                .a(dc.`_͏ʌȍˏ`(689092943), dc.`_͏ʌȍˏ`(688862895))
                .i(chain.request().k())
                .build()

            // The request is logged at debug level before it is sent.
            logger.debug(request.toString())

            val response = chain.proceed(request)

            logger.debug(response.P().toString())
            response.J()

            // The response from proceed is returned as it is.
            return response
        }
    }
}
