/*
 * Declares the Retrofit interface for the backend's v2 HTTP API, with one method per endpoint.
 * Each method returns a Call, and no request is sent until the caller executes or enqueues it.
 * Read endpoints take their criteria as an already serialized JSON string in the payload query
 * parameter, plus a type parameter that defaults to "default". Write endpoints send a Gson
 * JsonObject as the request body. Each response is converted into the model type named in its
 * Call.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati

import com.google.gson.JsonObject

import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegistersVersionCheckResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsDetailsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add.AddImageResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetails
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.EstateSavedResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.FavouriteEstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.gallery.EstateGalleryResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save.FilterSaveResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserRegister
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserTokenResponse
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations at runtime. Relative paths are
 * appended to the base URL set on the Retrofit instance.
 */
interface MojiKvadratiService {

    @POST("api/v2/register")
    fun registerNewUser(@Body jsonObject: JsonObject): Call<UserRegister>

    @PUT("api/v2/instance_token")
    fun sendNewToken(@Body jsonObject: JsonObject): Call<UserTokenResponse>

    /**
     * Retrofit leaves a null payload out of the query string entirely and URL-encodes a non-null
     * one. Callers therefore pass JSON text rather than an object.
     */
    @GET("api/v2/items/exposed/most_viewed")
    fun getEstatesMostViewed(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    @GET("api/v2/items/exposed/interesting")
    fun getEstatesInteresting(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    @GET("api/v2/items/exposed/prestige")
    fun getEstatesPrestige(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    @GET("api/v2/items/exposed/staff_picks")
    fun getEstatesTopWeek(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    @GET("api/v2/items/user")
    fun loadMyEstates(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    @GET("api/v2/items")
    fun getEstates(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    /**
     * Takes the same payload and type pair as the list queries, but the response is parsed as a
     * single EstateDetails instead of EstateMatches.
     */
    @GET("api/v2/item/detail")
    fun getEstateDetails(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateDetails>

    @GET("api/v2/projects")
    fun getNewBuildings(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<NewBuildingsResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is dropped for this call only.
     */
    @GET("/api/v2/filter/list")
    fun getSavedFilters(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<SavedFilters>

    @GET("api/v2/filter/matches")
    fun getFilterMatches(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateMatches>

    @POST("api/v2/item")
    fun saveNewEstate(@Body jsonObject: JsonObject): Call<EstateSavedResponse>

    @POST("api/v2/filter/save")
    fun saveFilter(@Body jsonObject: JsonObject): Call<FilterSaveResponse>

    /**
     * The image travels inside the JSON body rather than as a multipart part, so the caller must
     * embed the file data in the JsonObject.
     */
    @POST("api/v2/upload")
    fun saveNewImage(@Body jsonObject: JsonObject): Call<AddImageResponse>

    @POST("api/v2/item/favorite/add")
    fun addFavouriteEstate(@Body jsonObject: JsonObject): Call<EstateSavedResponse>

    @GET("api/v2/coderegister")
    fun getAllCodeRegisters(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<CodeRegisterResponse>

    @GET("api/v2/ads")
    fun getAds(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<AdsResponse>

    @GET("api/v2/photos")
    fun getMorePhotos(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<EstateGalleryResponse>

    @GET("api/v2/project")
    fun getEstatesNewBuildings(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<NewBuildingsDetailsResponse>

    @GET("api/v2/items/favorite")
    fun loadFavouriteEstates(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<FavouriteEstateMatches>

    /**
     * The default "[]" is an empty JSON array, so a caller can make the check with no arguments
     * and still send a payload.
     */
    @GET("api/v2/coderegister/check")
    fun checkForNewCodeRegisters(@Query("payload") payload: String? = "[]", @Query("type") type: String = "default"): Call<CodeRegistersVersionCheckResponse>

    @GET("api/v2/items/student")
    fun getEstatesStudents(@Query("payload") jsonObject: String?,
                           @Query("type") type: String = "default"): Call<EstateMatches>

    @HTTP(method = "DELETE", path = "api/v2/item/favorite/remove", hasBody = true)
    fun removeFavouriteEstate(@Body jsonObject: JsonObject): Call<EstateSavedResponse>

    /**
     * Uses the same body-carrying DELETE, but the response is parsed into EmptyResponseHandler.
     */
    @HTTP(method = "DELETE", path = "api/v2/item", hasBody = true)
    fun removeEstate(@Body jsonObject: JsonObject): Call<EmptyResponseHandler>

    /**
     * Unlike the two body-carrying deletes above, this one sends its data in the query string.
     * Call<Void> discards the response body, so the caller can judge the result only by the HTTP
     * status.
     */
    @DELETE("api/v2/filter/delete")
    fun removeFilters(@Query("payload") jsonObject: String?, @Query("type") type: String = "default"): Call<Void>
}
