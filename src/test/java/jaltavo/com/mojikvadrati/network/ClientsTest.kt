/*
 * Calls the app's network clients directly against TestServer, passing handler objects as the
 * screens do, and turns each callback into a return value. answer starts a request, then pumps the
 * main looper until the handler reports through done, with either the success object or a MyError.
 * The typed wrappers build the handler for each client call; where a success type is expected, a
 * MyError fails with a ClassCastException at the caller, while details returns Any so a test can
 * inspect the error. registerUser registers a fresh user before every test and stores its id in
 * UserPreferences, which is what lets favourites, filters and own estates start empty.
 */
package jaltavo.com.mojikvadrati.network

import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewEstate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add.NewImageData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetailsData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.FavouriteEstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save.FilterSaveResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserRegister
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.NewEstateClient
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.UserClient
import jaltavo.com.mojikvadrati.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app's clients against the stand-in server, called as the screens call them.
 */
@RunWith(RobolectricTestRunner::class)
class ClientsTest {


    /**
     * An owner whose lifecycle is set to RESUMED on creation and never moves, so requests bound to
     * it are never treated as belonging to a stopped screen.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }
    /**
     * One client of each kind per test instance, shared by the helpers below.
     */
    private val estatesClient = EstatesClient()
    private val filtersClient = FiltersClient()

    /**
     * TestServer.use must come first, because newUser already makes a request.
     */
    @Before
    fun registerUser() {
        TestServer.use()
        // Later client calls act as this user, so each test starts with no favourites, filters or
        // own estates.
        UserPreferences().userID = newUser()
    }

    /** Runs a request and waits for its callback, which comes on the main thread as on a phone. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> answer(request: ((Any) -> Unit) -> Unit): T {
        // A latch of one: the first done call releases the wait.
        val latch = CountDownLatch(1)
        var outcome: Any? = null
        // A second done call would overwrite outcome, but the latch is already at zero.
        request { outcome = it; latch.countDown() }
        var waited = 0
        // Waits 10 ms at a time and, while no answer has come, idles the main looper so callbacks
        // posted there run; waited++ compares the old value, so at most 1001 waits and 1000 idles,
        // about ten seconds.
        while (!latch.await(10, TimeUnit.MILLISECONDS) && waited++ < 1000) shadowOf(Looper.getMainLooper()).idle()
        // Fails with "no answer" when the loop ended without done being called.
        assertTrue("no answer", latch.count == 0L)
        // The cast is unchecked here; a wrong type only throws where the caller uses the value as
        // its declared type.
        return outcome as T
    }

    /**
     * Yields only the new user's id; a MyError fails on reading userRegisterData.
     */
    private fun newUser(): String = answer<UserRegister> { done ->
        UserClient().registerNewUser(owner, object : NetworkHandlers.UserRegisterHandler {
            override fun onLoaded(response: UserRegister) = done(response)
            override fun onFailure(error: MyError) = done(error)
        })
    }.userRegisterData.id

    /**
     * Takes the call as a lambda, so any client method that reports through EstatesLoadedHandler
     * can be awaited the same way.
     */
    private fun estates(load: (NetworkHandlers.EstatesLoadedHandler) -> Unit): EstateMatches = answer { done ->
        load(object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) = done(response)
            override fun onFailure(errorType: MyError) = done(errorType)
        })
    }

    /**
     * Always asks for page 1 of the favourites.
     */
    private fun favourites(): FavouriteEstateMatches = answer { done ->
        estatesClient.loadFavouriteEstates(owner, 1, object : NetworkHandlers.EstatesFavoriteLoadedHandler {
            override fun onLoaded(response: FavouriteEstateMatches) = done(response)
            override fun onFailure(errorType: MyError) = done(errorType)
        })
    }

    /**
     * Returns Unit on success or the MyError; the tests ignore the value and check the outcome
     * through later loads.
     */
    private fun changeFavourite(change: (NetworkHandlers.EstateChangedFavoriteHandler) -> Unit) = answer<Any> { done ->
        change(object : NetworkHandlers.EstateChangedFavoriteHandler {
            override fun onChanged() = done(Unit)
            override fun onFailure(error: MyError) = done(error)
        })
    }

    /**
     * Declared as Any, unlike the other helpers, so a test can cast the result to MyError for a
     * missing estate.
     */
    private fun details(id: String): Any = answer { done ->
        estatesClient.getEstateDetails(owner, id, object : NetworkHandlers.EstateDetailsHandler {
            override fun onLoaded(estateData: EstateDetailsData) = done(estateData)
            override fun onFailure(error: MyError) = done(error)
        })
    }

    private fun savedFilters(): SavedFilters = answer { done ->
        filtersClient.getFilters(owner, object : NetworkHandlers.FiltersLoadedHandler {
            override fun onLoaded(response: SavedFilters) = done(response)
            override fun onFailure(error: MyError) = done(error)
        })
    }

    private fun search(page: Int, filters: CurrentSearchFilters) = estates { estatesClient.getEstatesSearch(owner, page, it, filters) }

    /**
     * Keeps only the digits of the price text: "610 €/mesec" gives 610; a text without digits
     * throws NumberFormatException.
     */
    private fun price(estate: Estate) = estate.priceCorrectText.filter { it.isDigit() }.toInt()

    @Test
    fun homeSectionsAnswerAndAProjectListsItsEstates() {
        // Each of the five home sections must answer with exactly 10 estates.
        listOf<(NetworkHandlers.EstatesLoadedHandler) -> Unit>(
            { estatesClient.getEstatesTopWeek(owner, it, shouldSort = false) },
            { estatesClient.getEstatesExposedPrestige(owner, it) },
            { estatesClient.getEstatesMostViewed(owner, it) },
            { estatesClient.getEstatesWorthVisit(owner, it) },
            { estatesClient.getEstatesStudents(owner, it, currentFilters = null) }
        ).forEach { assertEquals(10, estates(it).data.size) }
        // The ad for the "home" slot must carry both an image and a link.
        val ad = answer<AdsResponse> { done ->
            estatesClient.getAds(owner, object : NetworkHandlers.AdsLoadedHandler {
                override fun onLoaded(response: AdsResponse) = done(response)
                override fun onFailure(error: MyError) = done(error)
            }, "home")
        }
        assertTrue(ad.content.image.isNotEmpty() && ad.content.url.isNotEmpty())
        val projects = answer<NewBuildingsResponse> { done ->
            estatesClient.getNewBuildings(owner, object : NetworkHandlers.NewBuildingsLoadedHandler {
                override fun onLoaded(response: NewBuildingsResponse) = done(response)
                override fun onFailure(errorType: MyError) = done(errorType)
            })
        }
        // The units of the first project come with a total, which must equal the number returned,
        // so all units arrive in one answer.
        val units = answer<Pair<List<Estate?>, Int>> { done ->
            estatesClient.getEstatesNewBuildings(owner, object : NetworkHandlers.NewBuildingsDetailsLoadedHandler {
                override fun onLoaded(response: List<Estate?>, total: Int) = done(Pair(response, total))
                override fun onFailure(error: MyError) = done(error)
            }, projects.newBuildings.first().id)
        }
        assertTrue(units.first.isNotEmpty() && units.second == units.first.size)
    }

    @Test
    fun searchKeepsToItsFiltersAndOrder() {
        // Sort key "price_sort-asc", offer type 2, property type 1, region 2 and a price range of
        // 0 to 600.
        val filters = CurrentSearchFilters("price_sort-asc").apply {
            offerType = 2
            selectedType = RealmCriteria().apply { id = 1 }
            selectedRegion = RealmLocation().apply { id = 2 }
            selectedPrice = RealmRange("sliderPrice", 0f, 600f)
        }
        val found = search(1, filters).data
        // Offer type 2 prices end with "/mesec", as the own rental in the last test shows.
        assertTrue(found.isNotEmpty() && found.all { price(it) <= 600 && it.priceCorrectText.endsWith("/mesec") })
        // Region id 2 is answered only with places starting with Maribor or Ptuj.
        assertTrue(found.all { it.locationText.startsWith("Maribor") || it.locationText.startsWith("Ptuj") })
        // The ascending sort key keeps prices in order: the list equals its sorted copy.
        assertEquals(found.map { price(it) }.sorted(), found.map { price(it) })

        val rentals = CurrentSearchFilters().apply { offerType = 2 }
        val first = search(1, rentals)
        val second = search(2, rentals)
        // Page 2 holds total minus 10, so the rentals fit in two pages of 10, and no id shows up
        // on both.
        assertEquals(first.meta!!.total - 10, second.data.size)
        assertTrue(first.data.size == 10 && first.data.none { estate -> second.data.any { it.id == estate.id } })
    }

    @Test
    fun detailsAndGalleryOfAnEstate() {
        val estate = estates { estatesClient.getEstatesMostViewed(owner, it) }.data.first()
        val data = details(estate.id) as EstateDetailsData
        // The details carry the same price text as the list row.
        assertEquals(estate.priceCorrectText, data.priceCorrectText)
        // photoJson is a JSON array of file names, which loadGallery turns into URLs.
        val more = Gson().fromJson(data.photoJson, Array<String>::class.java)
        val gallery = answer<ArrayList<String>> { done ->
            estatesClient.loadGallery(owner, data.photoJson!!, data.agency!!, object : NetworkHandlers.EstatePhotosHandler {
                override fun onLoaded(response: ArrayList<String>) = done(response)
                override fun onFailure(errorType: MyError) = done(errorType)
            })
        }
        // One URL per name, in the same order, each ending in "/" plus its name.
        assertTrue(more.isNotEmpty() && gallery.size == more.size && gallery.zip(more).all { (url, name) -> url.endsWith("/$name") })
        // An unknown id answers with a MyError whose message is "Not found".
        assertEquals("Not found", (details("no-such-estate") as MyError).message)
    }

    @Test
    fun favouritesBelongToTheirUser() {
        val estate = estates { estatesClient.getEstatesExposedPrestige(owner, it) }.data.first()
        changeFavourite { estatesClient.addFavouriteEstate(owner, estate.id, it) }
        // The fresh user has no other favourites, so the list is exactly the added estate.
        assertEquals(listOf(estate.id), favourites().data.map { it.id })
        assertTrue(estates { estatesClient.getEstatesExposedPrestige(owner, it) }.data.first { it.id == estate.id }.isfavorite)

        val firstUser = UserPreferences().userID
        // Switching the stored id makes every later call act as a second, new user.
        UserPreferences().userID = newUser()
        assertEquals(0, favourites().meta.total)
        // The favourite flag in lists belongs to the asking user, so the second user sees none
        // set.
        assertTrue(estates { estatesClient.getEstatesExposedPrestige(owner, it) }.data.none { it.isfavorite })

        UserPreferences().userID = firstUser
        // Back as the first user, the removal empties that user's favourites.
        changeFavourite { estatesClient.removeFavouriteEstate(owner, estate.id, it) }
        assertEquals(0, favourites().meta.total)
    }

    @Test
    fun savedFilterMatchesUntilItIsRemoved() {
        val filters = CurrentSearchFilters().apply {
            name = "Stanovanje v Osrednjeslovenski"
            selectedType = RealmCriteria().apply { id = 1 }
            selectedRegion = RealmLocation().apply { id = 1 }
            selectedSize = RealmRange("sliderSize", 30f, 120f, "m²")
        }
        val saved = answer<FilterSaveResponse> { done ->
            filtersClient.saveFilter(owner, filters, object : NetworkHandlers.FilterSaveHandler {
                override fun onSaved(response: FilterSaveResponse) = done(response)
                override fun onFailure(error: MyError) = done(error)
            })
        }
        // single() holds because the fresh user had no filters before this save.
        val filter = savedFilters().data.single()
        // The save answer gives a numeric id, the filter list a string, so they are compared as
        // text.
        assertEquals(saved.data.filterId.toString(), filter.id)
        // The stored fields: name, type id "1", size "30-120" from the 30 to 120 range, and region
        // 1 stored as "1::0::0".
        assertEquals(listOf("Stanovanje v Osrednjeslovenski", "1", "30-120", "1::0::0"), listOf(filter.name, filter.propertyType, filter.size, filter.location!![0]))
        val matches = estates { estatesClient.loadResultsForAllFilters(owner, listOf(filter), "created_lt-desc", 1, it) }
        assertTrue(matches.meta!!.total > 0)
        // Matches for region 1 are only in Ljubljana, Domžale or Grosuplje.
        assertTrue(matches.data.all { estate -> listOf("Ljubljana", "Domžale", "Grosuplje").any { estate.locationText.startsWith(it) } })

        // removeFilter takes no handler, so there is nothing to wait on directly.
        filtersClient.removeFilter(owner, filter)
        // Polls the list up to 50 times, 20 ms apart, until it is empty; the sequence is lazy, so
        // any stops at the first empty answer.
        assertTrue(generateSequence { Thread.sleep(20); savedFilters() }.take(50).any { it.data.isEmpty() })
        // With the filter gone, the same filter object matches nothing.
        assertEquals(0, estates { estatesClient.loadResultsForAllFilters(owner, listOf(filter), "created_lt-desc", 1, it) }.meta!!.total)
    }

    @Test
    fun newEstateWithItsPictureIsMineUntilRemoved() {
        val file = File.createTempFile("estate", ".jpg")
        // An 8 by 8 bitmap written as JPEG at quality 75 gives a real image file to upload.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, it) }
        val image = Image(1, file.name, file.path)
        val client = NewEstateClient()
        // The upload answers with the server's file name, stored as givenName, which the estate
        // then carries.
        image.givenName = answer<NewImageData> { done ->
            client.saveNewImage(owner, image.base64, object : NetworkHandlers.ImageSavedHandler {
                override fun onSaved(data: NewImageData) = done(data)
                override fun onFailure(error: MyError) = done(error)
            })
        }.filename
        val estate = NewEstate().apply {
            offerType = 2
            propertyType = RealmCriteria().apply { id = 1 }
            propertySubType = RealmCriteria().apply { id = 102 }
            region = RealmLocation().apply { id = 3 }
            city = RealmLocation().apply { id = 301 }
            address = "Mariborska cesta 7"; zipPostal = "3000"; size = "44"; price = "610"; phoneNumber = "041 123 456"
            selectedImages = mutableListOf(image)
        }
        answer<Any> { done ->
            client.saveNewEstate(owner, estate, object : NetworkHandlers.NewEstateCreatedHandler {
                override fun onSaved() = done(Unit)
                override fun onFailure(error: MyError) = done(error)
            })
        }.let { assertEquals(Unit, it) }
        // The fresh user owns only this estate, so single() holds.
        val mine = estates { estatesClient.loadMyEstates(owner, 1, it) }.data.single()
        // City 301 is listed as "Celje", the rental price as "610 €/mesec", and the first photo
        // keeps the uploaded name.
        assertEquals(listOf("Celje", "610 €/mesec", image.givenName), listOf(mine.locationText, mine.priceCorrectText, mine.photo!![0].filename))

        answer<Any> { done ->
            estatesClient.removeMyEstate(owner, mine.id, object : EmptyResponseHandler {
                override fun onSuccess() = done(Unit)
                override fun onFailure(error: MyError) = done(error)
            })
        }
        // After removal the user's own list totals 0.
        assertEquals(0, estates { estatesClient.loadMyEstates(owner, 1, it) }.meta!!.total)
    }
}
