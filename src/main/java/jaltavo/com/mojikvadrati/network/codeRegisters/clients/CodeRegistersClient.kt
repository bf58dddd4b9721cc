/*
 * Runs two code-register requests on BaseRestClient.instanceNajdifletService, a version check and
 * a full register load, and hands their results to NetworkHandlers callbacks supplied by the
 * caller. Each request is started through the project's enqueue extension, which also takes a
 * LifecycleOwner. Errors pass through NetworkCallback.onError unchanged to the handler's
 * onFailure.
 */
package jaltavo.com.mojikvadrati.network.codeRegisters.clients

import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegistersVersionCheckResponse
import jaltavo.com.mojikvadrati.helpers.extensions.enqueue
import jaltavo.com.mojikvadrati.network.BaseRestClient
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class CodeRegistersClient {

    /**
     * Passes the whole version-check response to the handler without inspecting it.
     */
    fun getApiVersion(lifeCycleOwner: LifecycleOwner, callback: NetworkHandlers.CodeRegistersVersionHandler) {
        BaseRestClient.instanceNajdifletService.checkForNewCodeRegisters().enqueue(
            lifeCycleOwner,
            object : NetworkCallback<CodeRegistersVersionCheckResponse> {

                override fun onResponse(responseObject: CodeRegistersVersionCheckResponse) {
                    callback.onLoaded(responseObject)
                }

                override fun onError(error: MyError) {
                    callback.onFailure(error)
                }
            })
    }

    fun getLatestCodeRegisters(lifeCycleOwner: LifecycleOwner, callback: NetworkHandlers.CodeRegistersLoadedHandler) {
        val json = JsonObject()
        // Gson serializes the empty list as an empty JSON array, so the request string sent below
        // is {"payload":[]}.
        val payloadObjects = Gson().toJsonTree(ArrayList<String>(), object : TypeToken<List<String>>() {}.type)
        // The cast holds because a serialized list always becomes a JsonArray tree.
        json.add("payload", payloadObjects as JsonArray)

        BaseRestClient.instanceNajdifletService.getAllCodeRegisters(json.toString()).enqueue(
            lifeCycleOwner,
            object : NetworkCallback<CodeRegisterResponse> {
                override fun onResponse(responseObject: CodeRegisterResponse) {
                    // A successful response whose data is null calls neither onLoaded nor
                    // onFailure, so the caller gets no callback at all.
                    responseObject.data?.let { callback.onLoaded(it) }
                }

                override fun onError(error: MyError) {
                    callback.onFailure(error)
                }
            })
    }
}
