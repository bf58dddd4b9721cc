/*
 * Drives the search screens through Phone text actions against TestServer: the search form, the
 * option pickers with their text search, the results with chips, sort, paging and the ad row,
 * editing filters and saving them. Helpers read the screen back: text reads one TextView,
 * shownTexts pulls every text of one id out of phone.describe() with a regex, and listed reads the
 * estate rows of the results adapter. openEditFilters reaches the filter editor through the
 * results' "Filtri" chip, which most filter tests start from. Failure paths wrap the failing step
 * in TestServer.down and then check the error and the retry.
 */
package jaltavo.com.mojikvadrati.search

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.widgets.MyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Search: the form, the option pickers, the results with their chips and sort, editing the filters
 * and saving them.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * A new Phone for each test, as JUnit makes a new instance per method.
     */
    private val phone = Phone()

    @Before
    fun setUp() = TestServer.use()

    /**
     * Runs the actions in the order given.
     */
    private fun act(vararg actions: String) = actions.forEach { phone.act(it) }
    /**
     * Throws if the id is missing or not a TextView.
     */
    private fun text(id: String) = (phone.find(id) as TextView).text.toString()
    /** The texts of the views with that id on the screen, as `screen` prints them. */
    private fun shownTexts(id: String) = Regex("$id \\w+ \"([^\"]*)\"").findAll(phone.describe()).map { it.groupValues[1] }.toList()
    /**
     * Throws if the results list is missing or holds another adapter type.
     */
    private fun adapter() = (phone.find("rvSearchResults") as RecyclerView).adapter as EstatePagingAdapter
    /** The estates listed, without the ad row. */
    private fun listed(): List<Estate> = adapter().items.filter { it.adData == null }
    /**
     * Digits of the price text only, so prices with separators compare as numbers.
     */
    private fun price(estate: Estate) = estate.priceCorrectText.filter { it.isDigit() }.toInt()

    /** Main, then the search form, then its results: the filters screen is a tap on the "Filtri" chip away. */
    private fun openEditFilters() {
        // Starts from launch, so each test that uses this has a fresh app.
        phone.launch()
        act("tap ivSearch", "tap tvSearch", "tap Filtri")
    }

    @Test
    fun theFormTakesOfferTypeRegionAndCityAndSearchShowsTheirEstates() {
        phone.launch()
        act("tap ivSearch")
        // "Hiša" is already chosen before any pick.
        assertEquals("Hiša", text("tvTypeEstate"))

        act("tap dummyClickableType", "pick Stanovanje", "tap dummyClickableRegion", "pick Osrednjeslovenska",
            "tap dummyClickableCity", "pick Ljubljana", "tap offerRent")
        assertEquals(listOf("Stanovanje", "Osrednjeslovenska", "Ljubljana"), listOf(text("tvTypeEstate"), text("tvRegion"), text("tvLocation")))
        act("tap tvSearch")

        // The chips show the type alone and the region and city joined by ", ".
        assertEquals(listOf("Stanovanje", "Osrednjeslovenska, Ljubljana"), shownTexts("tvFilterName"))
        assertTrue(listed().isNotEmpty())
        assertTrue(listed().all { it.priceCorrectText.endsWith("/mesec") && it.locationText.startsWith("Ljubljana") })

        // Going back keeps the type picked on the form.
        act("back")
        assertEquals("Stanovanje", text("tvTypeEstate"))
    }

    @Test
    fun theFilterScreensSurviveTheSystemRecreatingThem() {
        openEditFilters()
        // Recreated once on the filters screen and once with the region picker open, settling
        // after each, before searching.
        phone.top.recreate()
        phone.settle()
        act("tap dummyClickableRegion")
        phone.top.recreate()
        phone.settle()

        act("tap tvSearch")
        assertTrue(listed().isNotEmpty())
    }

    @Test
    fun thePickersFilterTheirListsAndTheChoicesNarrowTheResults() {
        openEditFilters()
        // The subtype picker takes several picks before back; typing into the region picker
        // narrows its list.
        act("tap dummyClickableType", "pick Stanovanje", "tap dummyClickableSubtypes", "pick Garsonjera", "pick 2-sobno", "back",
            "tap dummyClickableRegion", "type etSearch podr")
        assertEquals(listOf("Podravska"), shownTexts("tvText"))
        // A query with no match shows error_no_results.
        act("type etSearch xyz")
        assertTrue(shownTexts("tvErrorMessage").contains(RuntimeEnvironment.getApplication().getString(R.string.error_no_results)))

        // "type etSearch" with no text clears the query before the next pick.
        act("type etSearch", "pick Osrednjeslovenska", "tap dummyClickableCity", "type etSearch bez")
        // The city list for "bez" holds the whole-city entry and the district.
        assertEquals(listOf("Ljubljana - vse lokacije", "Ljubljana, Bežigrad"), shownTexts("tvText"))
        act("pick Bežigrad", "type etSearch", "pick Domžale", "back")
        // The filter screen lists each subtype and place with a leading "- ".
        assertEquals(listOf("- Garsonjera", "- 2-sobno", "- Ljubljana, Bežigrad", "- Osrednjeslovenska, Domžale"), shownTexts("tvText"))

        act("tap tvShowResults")
        // Results come only from the two chosen places.
        assertEquals(setOf("Ljubljana, Bežigrad", "Domžale, Center"), listed().map { it.locationText }.toSet())
        assertTrue(listed().all { it.dataExposed.contains("Garsonjera") || it.dataExposed.contains("2-sobno") })

        // The whole region next to its cities: any place of the region.
        act("tap Filtri", "tap btnAddCurrentRegion", "tap tvShowResults")
        // Adding the whole region lets a place outside the two picks appear.
        assertTrue(listed().any { it.locationText == "Ljubljana, Center" })
    }

    @Test
    fun resultsPageSortRefreshOpenARowAndBackCloses() {
        phone.launch()
        act("tap ivSearch", "tap dummyClickableType", "pick Stanovanje", "tap offerRent", "tap tvSearch")
        // The first page has 10 estates of more than 10 in all.
        assertEquals(10, listed().size)
        val total = adapter().totalRecords
        assertTrue(total > 10)

        act("scroll rvSearchResults")
        // After one scroll the adapter holds totalRecords items, and no estate id shows twice.
        assertEquals(total, adapter().items.size)
        assertEquals(listed().size, listed().map { it.id }.toSet().size)

        // A new sort reloads from the first page, 10 rows in ascending price.
        act("tap tvSortBy", "pick Cena naraščajoče")
        assertEquals("Cena naraščajoče", text("tvSortBy"))
        assertEquals(10, listed().size)
        assertEquals(listed().map { price(it) }.sorted(), listed().map { price(it) })

        val first = listed().first()
        // A refresh keeps the sort: same first row, 10 rows again.
        act("refresh swipeRefreshLayout")
        assertEquals(10, listed().size)
        assertEquals(first.id, listed().first().id)

        act("pick ${first.priceCorrectText}")
        assertTrue(phone.top is EstateActivity)
        // Back leaves the details, ivBack leaves the results, ending on MainActivity.
        act("back", "tap ivBack")
        assertTrue(phone.top is MainActivity)
    }

    @Test
    fun theResultsShowOneAdAfterTheFirstPageAndItsTapOpensTheAdsAddress() {
        phone.launch()
        act("tap ivSearch", "tap dummyClickableType", "pick Stanovanje", "tap offerRent", "tap tvSearch")
        // Indices of ad rows in the adapter.
        fun adRows() = adapter().items.indices.filter { adapter().items[it].adData != null }
        // One ad, right after the first 10 estates.
        assertEquals(listOf(10), adRows())

        act("scroll rvSearchResults")
        assertTrue(listed().size > 10)
        // After scrolling there is still a single ad at index 10, and the items count equals
        // totalRecords.
        assertEquals(listOf(10) to adapter().totalRecords, adRows() to adapter().items.size)
        act("tap adsImageView")
        // The ad's tap leaves the app with an intent whose data is the ad's URL, read as the last
        // entry of phone.left.
        assertEquals(adapter().items[10].adData!!.url, phone.left.last().dataString)

        act("refresh swipeRefreshLayout")
        // A refresh puts the ad back at index 10, not twice.
        assertEquals(listOf(10), adRows())
    }

    @Test
    fun removingAChipLoadsTheResultsWithoutIt() {
        phone.launch()
        act("tap ivSearch", "tap offerRent", "tap tvSearch")
        // Only rent was tapped, so the first chip is the default type "Hiša".
        assertEquals("Hiša", shownTexts("tvFilterName").first())
        val houses = adapter().totalRecords

        // With the type chip removed, more records match and all are still rentals.
        act("tap ivRemove")

        assertFalse(shownTexts("tvFilterName").contains("Hiša"))
        assertTrue(adapter().totalRecords > houses)
        assertTrue(listed().all { it.priceCorrectText.endsWith("/mesec") })
    }

    @Test
    fun aFailedSearchShowsTheErrorAndTappingItLoads() {
        phone.launch()
        act("tap ivSearch")
        // Only the search tap runs while down, so the tap on layoutError below loads with the
        // server up.
        TestServer.down { act("tap tvSearch") }
        assertTrue(listed().isEmpty())
        assertTrue(shownTexts("tvErrorMessage").isNotEmpty())

        act("tap layoutError")

        assertTrue(listed().isNotEmpty())
        // Once loaded, the error text is gone.
        assertTrue(shownTexts("tvErrorMessage").isEmpty())
    }

    @Test
    fun editedFiltersShowTheirResults() {
        openEditFilters()
        act("tap dummyClickableType", "pick Stanovanje", "tap dummyClickableRegion", "pick Osrednjeslovenska",
            "drag sliderPrice 1 0.5", "tap Balkon")
        // The price slider drag leaves the range text "0€  -  250,000€", which then caps the
        // results.
        assertEquals("0€  -  250,000€", text("tvSelected"))

        act("tap tvShowResults")

        assertEquals(listOf("Stanovanje", "Osrednjeslovenska"), shownTexts("tvFilterName").take(2))
        // Region and balcony together leave only these two places.
        assertEquals(setOf("Ljubljana, Center", "Domžale, Center"), listed().map { it.locationText }.toSet())
        assertTrue(listed().all { price(it) <= 250000 })
    }

    @Test
    fun buyOrRentResetsTheFieldsAndThePriceRangeWhichResetKeeps() {
        openEditFilters()
        act("tap dummyClickableType", "pick Stanovanje", "tap dummyClickableRegion", "pick Osrednjeslovenska", "tap Balkon")

        // Switching to rent clears type, region and the balcony box and puts the price range back
        // to "0€  -  4,000€+".
        act("tap offerRent")

        assertEquals(listOf("Izberi", "Vse regije"), listOf(text("tvTypeEstate"), text("tvRegion")))
        assertFalse((phone.find("Balkon") as CheckBox).isChecked)
        assertEquals("0€  -  4,000€+", text("tvSelected"))
        // After a drag, tvReset gives back the same rent range rather than any other.
        act("drag sliderPrice 1 0.5", "tap tvReset")
        assertEquals("0€  -  4,000€+", text("tvSelected"))
    }

    @Test
    fun theTopOfAPriceSliderLeavesThePriceOpen() {
        openEditFilters()
        act("drag sliderPrice 0 0.5")
        // The upper value stays at the top, shown with a "+", so the range has no upper limit.
        assertEquals("250,000€  -  500,000€+", text("tvSelected"))

        act("tap tvShowResults", "scroll rvSearchResults")

        assertTrue(listed().all { price(it) >= 250000 })
        // Results keep the 250,000 floor but include prices above 500,000, as the top is open.
        assertTrue(listed().any { price(it) > 500000 })
    }

    @Test
    fun aSavedFilterIsListedInForMe() {
        // nanoTime makes the name unique, so the For me check cannot match a filter saved earlier.
        val name = "Podravska ${System.nanoTime()}"
        phone.launch()
        act("tap ivSearch", "tap dummyClickableRegion", "pick Podravska", "tap tvSearch", "tap Filtri",
            "tap tvSaveFilters", "type etEnter $name", "tap btnPositive")
        assertTrue(phone.describe().contains("Shranjeno"))

        // The success dialog closes the filters after a moment.
        act("wait", "wait", "wait", "wait")
        // After the waits no dialog is open and the results are still listed.
        assertNull(phone.dialog())
        assertTrue(listed().isNotEmpty())

        // The saved filter is still listed after a restart.
        act("tap ivBack", "restart", "tap navigation_for_me")
        assertTrue(shownTexts("tvText").contains(name))
    }

    @Test
    fun anEmptyNameIsSavedAsWell() {
        openEditFilters()
        // Saving with no name typed must still succeed.
        act("tap tvSaveFilters", "tap btnPositive")

        assertTrue(phone.describe().contains("Shranjeno"))
    }

    @Test
    fun aFailedSaveShowsTheErrorAndStaysOnTheFilters() {
        openEditFilters()
        act("tap tvSaveFilters", "type etEnter Ne bo")

        // Only the confirm runs while down, so the failure dialog comes from that one save.
        TestServer.down { act("tap btnPositive") }
        act("wait", "wait", "wait", "wait")

        assertTrue(phone.dialog() is MyDialog)
        assertTrue(phone.describe().contains(RuntimeEnvironment.getApplication().getString(R.string.oops)))
        // Dismissing the error leaves the filters screen open with tvSaveFilters shown.
        act("tap btnPositive")
        assertTrue(shownTexts("tvSaveFilters").isNotEmpty())
    }
}
