package jaltavo.com.mojikvadrati.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Shared by both Retrofit clients: every request asks for JSON.
 */
class BaseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .build())
    }
}
