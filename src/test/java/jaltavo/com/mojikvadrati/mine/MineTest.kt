/*
 * Drives the app under Robolectric through a Phone that takes text actions, and checks favourites,
 * the user's own estates and the new-estate form against TestServer. Every test first points the
 * app at TestServer in setUp, then launches, acts by view id or shown text, and reads lists back
 * from the RecyclerView adapters. saveMine creates estates directly through NewEstateClient so
 * list tests skip the form, while form holds the action sequence the add-screen tests share.
 * TestServer.down wraps steps that must fail, and waitUntil polls with "wait" actions where saving
 * spans several clock steps.
 */
package jaltavo.com.mojikvadrati.mine

import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewEstate
import jaltavo.com.mojikvadrati.general.adapters.MyEstatePagingAdapter
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.NewEstateClient
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Favourites, My estates, and adding a new estate with pictures from the phone. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh Phone.
     */
    private val phone = Phone()
    /**
     * A getter, so the application is looked up from RuntimeEnvironment on each use rather than
     * held from when the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The new-estate form, from My estates, filled with every required field. */
    private val form = listOf("tap navigation_my_estates", "tap ivAddEstate", "tap dummyClickableType", "tap Hiša",
        "tap containerForClickSubTypeEstate", "tap Vrstna", "type etAddress Pod gozdom 1", "type etZipCode 4000",
        "type etSize 120", "type etPrice 250000", "type etPhoneNumber 040111222")

    /**
     * Runs before each test, so every request in the test goes to TestServer.
     */
    @Before
    fun setUp() = TestServer.use()

    /**
     * True when phone.find returns, false when it throws for any reason, so a missing view and a
     * failing lookup both read as not shown.
     */
    private fun shown(key: String) = runCatching { phone.find(key) }.isSuccess
    /**
     * Rows carrying adData are ad rows and are dropped, so the size counts only favourite estates;
     * the casts throw if the list or its adapter is of another type.
     */
    private fun favourites() = ((phone.find("rvFavouriteEstates") as RecyclerView).adapter as EstatePagingAdapter).items.filter { it.adData == null }
    /**
     * Unlike favourites, nothing is filtered here: every adapter item counts.
     */
    private fun mine() = ((phone.find("rvMyEstates") as RecyclerView).adapter as MyEstatePagingAdapter).items

    /**
     * Calls done before each of up to 30 waits and skips the wait once it holds, then asserts, so
     * a condition never met fails as an assertion after 30 waits instead of hanging.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(30) { if (!done()) phone.act("wait") }
        assertTrue(done())
    }

    /** The heart of a home list's first row. */
    private fun heart(list: String) {
        (phone.find(list) as RecyclerView).getChildAt(0).findViewById<View>(R.id.containerFavourite).performClick()
        // Settling after the click lets the heart's result land before the next step reads any
        // list.
        phone.settle()
    }

    /** Saves estates of the phone's user as the add screen does. */
    private fun saveMine(count: Int) = repeat(count) {
        // The index goes into the address, so saveMine(11) makes "Cesta 0" to "Cesta 10" and the
        // estates differ.
        val estate = NewEstate().apply { offerType = 1; address = "Cesta $it"; zipPostal = "4260"; size = "90"; price = "190000" }
        // Both callbacks are empty, so a failed save is only seen through later list assertions.
        NewEstateClient().saveNewEstate(phone.top as LifecycleOwner, estate, object : NetworkHandlers.NewEstateCreatedHandler {
            override fun onSaved() {}
            override fun onFailure(error: MyError) {}
        })
        // Settling after each save makes the saves finish in order before the test opens a list.
        phone.settle()
    }

    @Test
    fun favouritesListTheHeartedEstatesAndTheHeartOrTheDetailsRemoveOne() {
        phone.launch()
        heart("rvTopWeek")
        heart("rvStudents")
        phone.act("tap navigation_favorites")
        // One heart in each of two home lists gives two favourites, which assumes the two first
        // rows are different estates.
        assertEquals(2, favourites().size)

        phone.act("tap tvIconFavourite")
        assertEquals(1, favourites().size)

        // The remaining favourite is opened by its price text, then un-hearted from the details
        // screen.
        phone.act("pick " + favourites()[0].priceCorrectText)
        assertTrue(phone.top is EstateActivity)
        phone.act("tap favourite")
        phone.act("back")
        // Back on the list, the change made on the details screen must already show.
        assertTrue(favourites().isEmpty())
    }

    @Test
    fun aFailedRefreshStopsTheSpinnerOfFavouritesAndOfMyEstates() {
        phone.launch()
        // Both tabs run the same check; the tab name is the assertion message, so a failure says
        // which list kept spinning.
        listOf("navigation_favorites", "navigation_my_estates").forEach { tab ->
            phone.act("tap $tab")
            TestServer.down { phone.act("refresh swipeRefreshLayout") }
            assertFalse(tab, (phone.find("swipeRefreshLayout") as SwipeRefreshLayout).isRefreshing)
        }
    }

    @Test
    fun myEstatesOpensOneAsOwnAndTheBinRemovesItAfterAsking() {
        phone.launch()
        phone.act("tap navigation_my_estates")
        // A fresh user has no estates, so the empty message shows before anything is saved.
        assertTrue(shown(app.getString(R.string.error_no_my_estates)))
        saveMine(1)
        // The list was loaded before the save, so it only shows the new estate after a refresh.
        phone.act("refresh swipeRefreshLayout")
        assertEquals(1, mine().size)

        phone.act("pick 0")
        // An own estate opens with ARG_IS_MY_ESTATE set and without the favourite control.
        assertTrue(phone.top.intent.getBooleanExtra(EstateActivity.ARG_IS_MY_ESTATE, false))
        assertFalse(shown("favourite"))
        phone.act("back")

        // The bin first asks in a dialog; only the yes button removes the estate and brings back
        // the empty message.
        phone.act("tap containerRemoveEstate")
        assertNotNull(phone.dialog())
        phone.act("tap " + app.getString(R.string.yes))
        assertTrue(mine().isEmpty())
        assertTrue(shown(app.getString(R.string.error_no_my_estates)))
    }

    @Test
    fun myEstatesComeTenAPageAndScrollingLoadsTheNext() {
        phone.launch()
        // Eleven estates saved before the tab opens: the first page shows 10 and scrolling loads
        // the eleventh.
        saveMine(11)
        phone.act("tap navigation_my_estates")
        assertEquals(10, mine().size)

        phone.act("scroll rvMyEstates")
        assertEquals(11, mine().size)
    }

    @Test
    fun aNewEstateWithPicturesFromThePhoneIsUploadedSavedAndListed() {
        phone.launch()
        (form + listOf("tap offerRent", "tap dummyClickableRegion", "tap Osrednjeslovenska", "tap containerForClickCity", "tap Ljubljana",
            "tap containerForClickStreet", "tap Šiška", "tap containerForClickFloor", "tap Pritličje", "tap Balkon",
            "tap ivAddImages", "pick 0", "pick 1", "tap tvDone")).forEach { phone.act(it) }
        // Both picked images are in the form's list before sending.
        assertEquals(2, (phone.find("rvSelectedImages") as RecyclerView).adapter!!.itemCount)

        phone.act("tap tvShowResults")
        // The success text shows first, and the return to MainActivity comes later, so the two are
        // awaited one after the other.
        waitUntil { shown(app.getString(R.string.save_estate_saving_success)) }
        waitUntil { phone.top is MainActivity }

        // The listed location joins the picked city and street: "Ljubljana, Šiška".
        assertEquals(listOf("Ljubljana, Šiška"), mine().map { it.locationText })
        phone.act("pick 0")
        assertEquals(2, (phone.find("viewPagerImages") as ViewPager).adapter!!.count)
        assertTrue(shown("Balkon"))
    }

    @Test
    fun savingWithARequiredFieldLeftEmptyShowsTheToastAndStays() {
        phone.launch()
        // dropLast(1) leaves out typing the phone number, so one required field stays empty.
        form.dropLast(1).forEach { phone.act(it) }

        phone.act("tap tvShowResults")

        assertEquals(app.getString(R.string.error_not_entered_everything), ShadowToast.getTextOfLatestToast())
        assertTrue(shown("tvShowResults"))
    }

    @Test
    fun aFailedSendShowsTheErrorAndATapSendsAgain() {
        phone.launch()
        form.forEach { phone.act(it) }

        // The tap and the wait both run while the server is down, so the error view shows before
        // the server comes back.
        TestServer.down {
            phone.act("tap tvShowResults")
            waitUntil { shown("tvErrorMessage") }
        }
        assertTrue(phone.top is EstateAddNewActivity)

        // Tapping the error sends again with the server up, and exactly one estate ends up saved.
        phone.act("tap tvErrorMessage")
        waitUntil { phone.top is MainActivity }
        assertEquals(1, mine().size)
    }

    @Test
    fun leavingTheSavingScreenAtOnceClosesItQuietly() {
        phone.launch()
        form.forEach { phone.act(it) }

        // Back comes before the phone's clock moves on, so before the first check of the uploads.
        phone.find("tvShowResults").performClick()
        // Runs the main looper's tasks already due without moving the clock, so the click's
        // immediate work is done before back is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        phone.act("back")
        // A few clock steps after leaving, the app must still be on MainActivity.
        repeat(3) { phone.act("wait") }

        assertTrue(phone.top is MainActivity)
    }
}
