/*
 * Sends two user requests, registration and push token submission, through
 * BaseRestClient.instanceNajdifletService and forwards each result or MyError to a NetworkHandlers
 * callback. Both bodies use the {"type":"default","payload":{...}} shape also seen in
 * NewEstateClient. Token submission can run without a LifecycleOwner and then uses the enqueue
 * overload that takes none.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonObject

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserRegister
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserTokenResponse
import jaltavo.com.mojikvadrati.helpers.extensions.enqueue
import jaltavo.com.mojikvadrati.network.BaseRestClient
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class UserClient {

    /**
     * Takes no user data: the payload is fixed, with is_hash_user 1 and referer "mobile", and the
     * whole UserRegister response goes to the handler.
     */
    fun registerNewUser(
        lifecycleOwner: LifecycleOwner,
        callback: NetworkHandlers.UserRegisterHandler
    ) {

        val newBody = JsonObject().apply {
            val payload = JsonObject().apply {
                addProperty("is_hash_user", 1)
                addProperty("referer", "mobile")
            }
            add("payload", payload)
            addProperty("type", "default")
        }

        BaseRestClient.instanceNajdifletService.registerNewUser(newBody).enqueue(lifecycleOwner, object :
            NetworkCallback<UserRegister> {
            override fun onResponse(responseObject: UserRegister) = callback.onLoaded(responseObject)

            override fun onError(error: MyError) {
                callback.onFailure(error)
            }
        })
    }

    /**
     * lifecycleOwner defaults to null, so the token can be sent from code without a lifecycle.
     * userID goes out as entry_id and tokenID as instance_id_token.
     */
    fun sendNewToken(
        lifecycleOwner: LifecycleOwner? = null,
        userID: String,
        tokenID: String,
        callback: NetworkHandlers.UserTokenHandler
    ) {

        val newBody = JsonObject().apply {
            val payload = JsonObject().apply {
                addProperty("entry_id", userID)
                addProperty("instance_id_token", tokenID)
            }
            add("payload", payload)
            addProperty("type", "default")
        }

        val call = BaseRestClient.instanceNajdifletService.sendNewToken(newBody)

        // Only the enqueue overload differs between the branches. Both forward success and error
        // to the handler in the same way.
        if (lifecycleOwner != null) {
            call.enqueue(
                lifecycleOwner,
                object : NetworkCallback<UserTokenResponse> {

                    override fun onResponse(responseObject: UserTokenResponse) =
                        callback.onLoaded(responseObject)

                    override fun onError(error: MyError) {
                        callback.onFailure(error)
                    }
                })
        } else {
            call.enqueue(object :
                NetworkCallback<UserTokenResponse> {

                override fun onResponse(responseObject: UserTokenResponse) =
                    callback.onLoaded(responseObject)

                override fun onError(error: MyError) {
                    callback.onFailure(error)
                }
            })
        }
    }
}
