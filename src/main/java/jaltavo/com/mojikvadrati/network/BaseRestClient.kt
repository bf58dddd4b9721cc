/*
 * Builds two Retrofit clients for two APIs and exposes a lazily created service proxy for each. A
 * call on a service goes through its Retrofit, then OkHttp, where BaseInterceptor runs before the
 * body-level logger, and is sent over HTTP/1.1 only. Both base URLs pass through serverUrl when
 * their Retrofit is first built, so the system property must be set before the first service
 * access to take effect.
 */
package jaltavo.com.mojikvadrati.network

import jaltavo.com.mojikvadrati.network.codeRegisters.CodeRegistersService
import jaltavo.com.mojikvadrati.network.mojikvadrati.MojiKvadratiService

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface BaseRestClient {

    companion object {

        /**
         * A single BaseInterceptor instance is shared by every OkHttpClient built below.
         */
        private val requestInterceptor: BaseInterceptor by lazy {
            BaseInterceptor()
        }

        /**
         * A getter, not a stored value: each access creates a new logger.
         */
        private val loggingInterceptor: HttpLoggingInterceptor
            get() = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

        /**
         * Also a getter, so each lazy Retrofit below reads it once and gets its own OkHttpClient.
         */
        private val okHttpClient: OkHttpClient
            get() = OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor) // to prikaze request in response v logih
                .protocols(listOf(Protocol.HTTP_1_1))
                .build()

        private val retrofitCodeRegisters: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(serverUrl("https://registers.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseRestClient.okHttpClient)
                .build()
        }

        private val retrofitNajdiflet: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(serverUrl("https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseRestClient.okHttpClient)
                .build()
        }

        /**
         * The setting "mojikvadrati.server" (a system property, e.g. "http://127.0.0.1:8080/")
         * points every address of the app at that server; unset, the given addresses stay.
         */
        fun serverUrl(givenUrl: String): String =
            System.getProperty("mojikvadrati.server")?.let { givenUrl.replaceFirst(Regex("^https?://[^/]+/"), it) } ?: givenUrl

        /*---- Endpoint Services Instances----*/
        val instanceCodeRegisterService: CodeRegistersService by lazy {
            // Created once on first access; later reads return the same proxy.
            BaseRestClient.retrofitCodeRegisters.create(CodeRegistersService::class.java)
        }

        val instanceNajdifletService: MojiKvadratiService by lazy {
            BaseRestClient.retrofitNajdiflet.create(MojiKvadratiService::class.java)
        }
    }
}
