/*
 * Exercises the For Me tab and the screens reached from it, driving the app through Phone against
 * the test server. Filters are created by the newFilter helper, which walks the wizard and saves.
 * The tests then read the adapters of the filter and result lists directly, or the message inside
 * an error view. Failures are made by taking the server down around a single action, so the next
 * action succeeds again.
 */
package jaltavo.com.mojikvadrati.forme

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.forMe.adapters.SavedFiltersAdapter
import jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults.MyFilterResultsActivity
import jaltavo.com.mojikvadrati.views.main.forMe.savedFilters.SavedFiltersActivity
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.NewFiltersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * For Me: the saved filters and their matches, one filter's results, all saved filters and the new-filter wizard.
 */
@RunWith(RobolectricTestRunner::class)
class ForMeTest {

    private val phone = Phone()

    @Before
    fun setUp() {
        // The server must be in use before launch, since launching loads from it.
        TestServer.use()
        phone.launch()
        phone.act("tap navigation_for_me")
    }

    @Test
    fun withNoFilterForMeShowsTheEmptyStateWhoseButtonStartsANewFilter() {
        assertEquals(string(R.string.error_no_criteria_found), errorText("errorViewForMe"))

        phone.act("tap Dodaj filter")

        assertTrue(phone.top is NewFiltersActivity)
    }

    @Test
    fun theWizardSavesAFilterThatForMeThenListsWithItsMatches() {
        // The name argument is null, so no name is typed and the filter keeps the name the wizard
        // gives it.
        newFilter(null, "tap offerRent", "tap dummyClickableType", "tap Stanovanje", "tap dummyClickableSubtypes", "tap 2-sobno",
            "tap 3-sobno", "tap ivSearch", "tap dummyClickableRegion", "tap Osrednjeslovenska", "tap dummyClickableCity",
            "tap Ljubljana - vse lokacije", "tap ivSearch", "tap Balkon")

        assertTrue(phone.top is MainActivity)
        assertEquals(listOf("Želim kupiti Stanovanje"), filterNames())
        // A single match is expected for this filter.
        assertEquals(listOf("950 €/mesec"), matches("rvAllEstates").map { it.priceCorrectText })
    }

    @Test
    fun forMePagesTheMatchesOfAllFiltersInTheChosenOrder() {
        newFilter("Hiše", "tap dummyClickableType", "tap Hiša")
        newFilter("Vse za nakup")

        phone.act("tap tvSortBy")
        phone.act("pick Cena naraščajoče")
        // Three scrolls are expected to load every page, which the totalRecords check below
        // confirms.
        repeat(3) { phone.act("scroll rvAllEstates") }

        assertEquals(listOf("Hiše", "Vse za nakup"), filterNames())
        assertEquals("Cena naraščajoče", text("tvSortBy"))
        val adapter = (phone.find("rvAllEstates") as RecyclerView).adapter as EstatePagingAdapter
        val prices = matches("rvAllEstates").map { it.priceCorrectText.filter(Char::isDigit).toInt() }
        // More than ten matches, gathered from both filters, must be in ascending price order.
        assertTrue(prices.size > 10)
        assertEquals(adapter.totalRecords, adapter.items.size)
        assertEquals(prices.sorted(), prices)
    }

    @Test
    fun theDateSortsListTheMatchesInTheOrderTheirLabelsSay() {
        // The six house matches, by id, as the default sort lists them.
        val oldestFirst = listOf("1004", "1015", "1006", "1009", "1012", "1018")
        newFilter("Hiše", "tap dummyClickableType", "tap Hiša")

        assertEquals("Najstarejše" to oldestFirst, text("tvSortBy") to matches("rvAllEstates").map { it.id })
        phone.act("tap tvSortBy")
        phone.act("pick Najnovejše")
        assertEquals("Najnovejše" to oldestFirst.reversed(), text("tvSortBy") to matches("rvAllEstates").map { it.id })

        phone.act("tap Hiše")
        // A single filter's results open with the default sort again; the choice made on the tab
        // does not carry over.
        assertEquals("Najstarejše" to oldestFirst, text("tvSortBy") to matches("rvSearchResults").map { it.id })
    }

    @Test
    fun oneFiltersResultsShowItsChipsAndMatchesOpenDetailsAndTheBinDeletesTheFilter() {
        newFilter("Hiše", "tap dummyClickableType", "tap Hiša")

        phone.act("tap Hiše")
        phone.act("refresh swipeRefreshLayout")

        assertTrue(phone.top is MyFilterResultsActivity)
        assertEquals("Hiše", text("tvTitle"))
        assertEquals("Hiša", text("tvFilterName"))
        // The same six houses as in the date-sort test.
        assertEquals(6, matches("rvSearchResults").size)
        // Opens a row by tapping its price text.
        phone.act("tap ${matches("rvSearchResults")[0].priceCorrectText}")
        assertTrue(phone.top is EstateActivity)
        phone.act("back")

        phone.act("tap ivRemove")

        assertTrue(phone.top is MainActivity)
        // Removing the only filter brings the tab back to its empty state.
        assertEquals(string(R.string.error_no_criteria_found), errorText("errorViewForMe"))
    }

    @Test
    fun allSavedFiltersShowTheirCriteriaOpenOneRemoveOneAndAddOne() {
        newFilter("Hiše", "tap dummyClickableType", "tap Hiša", "tap dummyClickableRegion", "tap Gorenjska",
            "tap btnAddCurrentRegion", "tap Balkon")
        newFilter("Zemljišča", "tap dummyClickableType", "tap Zemljišče")

        phone.act("tap tvShowAllFilters")

        // The card lists the name, a "- " line per chosen criterion and region, then a count of
        // added locations.
        assertEquals("Hiše\n- Hiša\n- Balkon\n- Gorenjska\n+ 0 dodanih lokacij\n", text("Hiše"))
        phone.act("tap Zemljišča")
        assertTrue(phone.top is MyFilterResultsActivity)
        phone.act("back")
        // Only Zemljišča remains afterwards, so this bin removes the Hiše filter.
        phone.act("tap ivRemove")
        phone.act("tap Dodaj filter")
        assertTrue(phone.top is NewFiltersActivity)
        phone.act("back")
        assertTrue(phone.top is SavedFiltersActivity)
        phone.act("back")
        assertEquals(listOf("Zemljišča"), filterNames())
    }

    @Test
    fun aFilterWithoutMatchesShowsNoResults() {
        newFilter("Najem zemljišč", "tap offerRent", "tap dummyClickableType", "tap Zemljišče")

        assertEquals(listOf("Najem zemljišč"), filterNames())
        // A saved filter with no matches shows the no-results message in its own error view.
        assertEquals(string(R.string.error_no_results), errorText("errorViewResults"))
    }

    @Test
    fun aFailedFilterListShowsAnErrorThatATapLoadsAgain() {
        phone.act("tap Dodaj filter")
        // The list reloads on return from the wizard; that reload fails because the server is
        // down.
        TestServer.down { phone.act("back") }

        assertEquals(string(R.string.error_no_internet_connection), errorText("errorViewForMe"))
        phone.act("tap ${string(R.string.error_no_internet_connection)}")
        // The retry reaches the server again, and with no filters saved it shows the empty state.
        assertEquals(string(R.string.error_no_criteria_found), errorText("errorViewForMe"))
    }

    @Test
    fun aFailedSaveKeepsTheWizardOpenAndSaysWhy() {
        phone.act("tap Dodaj filter")
        phone.act("tap tvSaveFilters")
        phone.act("type etEnter Hiše")

        // Only the save request fails, so the wizard stays open and a toast explains why.
        TestServer.down { phone.act("tap Shrani") }

        assertTrue(phone.top is NewFiltersActivity)
        assertEquals(string(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedDeleteStillClosesTheResults() {
        newFilter("Hiše", "tap dummyClickableType", "tap Hiša")
        phone.act("tap Hiše")

        TestServer.down { phone.act("tap ivRemove") }

        // The results screen closes even though the delete request failed.
        assertTrue(phone.top is MainActivity)
    }

    private fun newFilter(name: String?, vararg steps: String) =
        (listOf("tap Dodaj filter") + steps + "tap tvSaveFilters" + listOfNotNull(name?.let { "type etEnter $it" }) + "tap Shrani").forEach(phone::act)

    private fun filterNames() = ((phone.find("rvFilters") as RecyclerView).adapter as SavedFiltersAdapter).items.map { it.name }

    /** The estates listed, without the ad row. */
    private fun matches(list: String) = ((phone.find(list) as RecyclerView).adapter as EstatePagingAdapter).items.filter { it.adData == null }

    private fun text(key: String) = (phone.find(key) as TextView).text.toString()

    /**
     * The error view is a layout; its message is in the tvErrorMessage inside it.
     */
    private fun errorText(errorView: String) = phone.find(errorView).findViewById<TextView>(R.id.tvErrorMessage).text.toString()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)
}
