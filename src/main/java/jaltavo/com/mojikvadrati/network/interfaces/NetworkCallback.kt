/*
 * Turns Retrofit's Callback into two outcomes, a decoded body through onResponse(T) or a MyError
 * through onError. A 2xx response with a body goes to onResponse. Other HTTP statuses are decoded
 * from the error body by parseError. Transport failures start as the unknown error, which is
 * marked as cancelled when the exception message matches one of three texts, or rewritten as a
 * no-internet error for connection faults.
 */
package jaltavo.com.mojikvadrati.network.interfaces

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jaltavo.com.mojikvadrati.MyApplication
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

interface NetworkCallback<T> : Callback<T> {

    fun onResponse(responseObject: T)
    fun onError(error: MyError)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            // A 2xx response with a null body, such as an empty reply, reaches neither onResponse
            // nor onError.
            response.body()?.let { body ->
                onResponse(body)
            }
        } else {
            onError(parseError(response))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        val networkError = MyError.getUnknownError()
        // Timeouts, refused connections and failed host lookups all count as no connection. Any
        // other throwable keeps the unknown error's code and message.
        val noInternetConnection = t is SocketTimeoutException || t is ConnectException || t is UnknownHostException
        val message = (t as? IOException)?.message
        // Only IOException messages are checked, compared case-insensitively, so a non-IO
        // throwable is never marked cancelled. This flag is set independently of the no-connection
        // branch below.
        networkError.requestCanceled = message?.uppercase() == "CANCELED" || message?.uppercase() == "SOCKET CLOSED" || message?.uppercase() == "SOCKET IS CLOSED"

        if (noInternetConnection) {
            networkError.code = 0
            // Reads a string resource through MyApplication.appContext, which must already be set
            // when a failure arrives.
            networkError.message = MyApplication.appContext.getString(R.string.error_no_internet_connection)
        }

        onError(networkError)
    }

    companion object {
        /**
         * Never returns null. A failed parse or a null result falls back to MyError.getUnknownError()
         * and is logged to Crashlytics.
         */
        fun parseError(response: Response<*>): MyError {
            var error: MyError?
            try {
                // string() consumes the error body stream, so one response can be parsed only
                // once. Gson yields null for a null or empty body, and that case is handled below.
                error = Gson().fromJson(response.errorBody()?.string(), MyError::class.java)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("Network exception: ${e.localizedMessage}")
                return MyError.getUnknownError()
            }
            if (error == null) {
                FirebaseCrashlytics.getInstance().log("Network exception: ${response}")
                error = MyError.getUnknownError()
            }
            return error
        }

    }
}
