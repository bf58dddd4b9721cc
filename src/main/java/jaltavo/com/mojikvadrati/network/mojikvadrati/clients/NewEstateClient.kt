/*
 * Builds JSON request bodies for creating an estate listing and uploading an image, sends them
 * through BaseRestClient.instanceNajdifletService, and passes the outcome to NetworkHandlers
 * callbacks. Each body has "type" set to "default" and a nested "payload" object. For estates,
 * addEstateToBody fills that payload from the NewEstate and the stored user ID. Calls go through
 * the enqueue extension with the caller's LifecycleOwner.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewEstate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add.AddImageResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.EstateSavedResponse
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.helpers.extensions.enqueue
import jaltavo.com.mojikvadrati.network.BaseRestClient
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class NewEstateClient {

    /**
     * One Gson instance, created on first use, does the list-to-JsonArray conversions in
     * addEstateToBody.
     */
    val gson by lazy { Gson() }

    fun saveNewEstate(
        lifecycleOwner: LifecycleOwner,
        estate: NewEstate,
        callback: NetworkHandlers.NewEstateCreatedHandler
    ) {
        // The body takes the shape {"type":"default","payload":{...}}, and addEstateToBody
        // attaches the payload.
        val newBody = JsonObject().apply {
            addProperty("type", "default")
            addEstateToBody(this, estate)
        }

        BaseRestClient.instanceNajdifletService.saveNewEstate(newBody).enqueue(lifecycleOwner, object :
            NetworkCallback<EstateSavedResponse> {
            // The saved-estate response body is dropped, so the handler only learns that saving
            // succeeded.
            override fun onResponse(responseObject: EstateSavedResponse) = callback.onSaved()

            override fun onError(error: MyError) {
                callback.onFailure(error)
            }
        })
    }

    fun saveNewImage(
        lifecycleOwner: LifecycleOwner,
        base64: String,
        callback: NetworkHandlers.ImageSavedHandler
    ) {
        // The image travels inline as a base64 string under payload.base64_encoded.
        val newBody = JsonObject().apply {
            addProperty("type", "default")
            val payload = JsonObject().apply {
                addProperty("base64_encoded", base64)
            }
            add("payload", payload)
        }

        BaseRestClient.instanceNajdifletService.saveNewImage(newBody).enqueue(lifecycleOwner, object :
            NetworkCallback<AddImageResponse> {
            override fun onResponse(responseObject: AddImageResponse) {
                // Only the response's data field reaches the handler.
                callback.onSaved(responseObject.data)
            }

            override fun onError(error: MyError) {
                callback.onFailure(error)
            }
        })
    }

    private fun addEstateToBody(body: JsonObject, estate: NewEstate) {
        val region = estate.region
        val city = estate.city
        val street = estate.street

        // "region::city::street", missing deeper levels are "0", no region gives an empty string
        val location = if (region != null) {
            if (city != null) {
                if (street != null) "${region.id}::${city.id}::${street.id}" else "${region.id}::${city.id}::0"
            } else "${region.id}::0::0"
        } else ""

        // The location string is sent as a one-element array: region 3 and city 7 with no street
        // give ["3::7::0"], and no region gives [""].
        val jsonLocation = gson.toJsonTree(listOf(location), object :
            TypeToken<List<String>>() {}.type) as JsonArray

        // A null extras list becomes empty, and extras whose id is null are dropped.
        val additionalList = estate.selectedExtras?.mapNotNull {
            it.id
        } ?: emptyList()

        val additionalJson = gson.toJsonTree(additionalList, object :
            TypeToken<List<Int>>() {}.type) as JsonArray

        val imageFileNames = estate.selectedImages.map {
            it.givenName
        }

        val imageFileNamesJson = gson.toJsonTree(imageFileNames, object :
            TypeToken<List<String>>() {}.type) as JsonArray

        val payload = JsonObject().apply {
            // The user ID is read from preferences at the moment the body is built.
            addProperty("user_id", UserPreferences().userID)
            addProperty("offer_type", estate.offerType)
            // Gson stores a null value here as a JsonNull member, so a missing type, subtype or
            // floor stays in the payload rather than being omitted.
            addProperty("property_type", estate.propertyType?.id)
            addProperty("property_subtype", estate.propertySubType?.id)
            add("location", jsonLocation)

            addProperty("address", estate.address)
            addProperty("zip_postal", estate.zipPostal)

            addProperty("size", estate.size)
            addProperty("price", estate.price)
            addProperty("year_built", estate.yearBuilt)
            // "additional" is left out when there are no extras, while "image_filename" below is
            // always added, as an empty array if no images were selected.
            if (additionalList.isNotEmpty()) add("additional", additionalJson)
            addProperty("floor", estate.floor?.id)
            addProperty("description", estate.description)
            addProperty("tel", estate.phoneNumber)
            addProperty("email", estate.email)

            add("image_filename", imageFileNamesJson)
        }

        if (payload.size() > 0) body.add("payload", payload)
    }
}
