/*
 * Covers the home tab and the screens it opens, run through Phone against the test server. Helpers
 * read section rows from adapters, read the FirebaseAnalytics entries that ShadowLog keeps, and
 * capture what the phone prints while doing an action. Several tests change state on one screen,
 * such as a saved filter, the notification preference or a favourite, then use "restart" or
 * another screen to check that the change carried over. Failures are made by taking the server
 * down around a single action.
 */
package jaltavo.com.mojikvadrati.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.general.adapters.NewBuildingsAdapter
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.home.adapters.HomeEstateAdapter
import jaltavo.com.mojikvadrati.views.main.home.adapters.HomeNewBuildingsAdapter
import jaltavo.com.mojikvadrati.views.main.home.more.HomeMoreActivity
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The home tab: its sections, the ad banner, the notification and promo cards, the "view all" lists,
 * new-building projects and the heart on rows.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val phone = Phone()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestServer.use()

    /**
     * Any exception from phone.find counts as not shown.
     */
    private fun shown(id: String) = runCatching { phone.find(id) }.isSuccess
    private fun text(id: String) = (phone.find(id) as TextView).text.toString()
    private fun homeRows(id: String) = ((phone.find(id) as RecyclerView).adapter as HomeEstateAdapter).items
    /** The estates listed, without the ad row. */
    private fun listed(): List<Estate> = ((phone.find("rvSearchResults") as RecyclerView).adapter as EstatePagingAdapter).items.filter { it.adData == null }
    /**
     * Messages logged under the FirebaseAnalytics tag, oldest first.
     */
    private fun analytics() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    /** What the phone prints while doing the action (intents that leave the app). */
    private fun printed(action: String): String {
        // System.out is swapped for a buffer only while the action runs and is restored in
        // finally, even if the action throws; autoflush keeps every print in the buffer.
        val out = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true))
        try { phone.act(action) } finally { System.setOut(out) }
        return buffer.toString()
    }

    @Test
    fun homeShowsEverySectionWithNothingForMeYet() {
        phone.launch()

        // The section id is the assertion message, so a failure names the empty section.
        listOf("rvTopWeek", "rvMostViewed", "rvStudents", "rvPrestige", "rvWorthVisit").forEach { assertTrue(it, homeRows(it).isNotEmpty()) }
        assertTrue(((phone.find("rvNewBuildings") as RecyclerView).adapter as HomeNewBuildingsAdapter).items.isNotEmpty())
        assertEquals(app.getString(R.string.error_no_criteria_found), text("tvErrorNoForMeAdded"))
        assertTrue(shown("adsImageView"))
        // No error view while the home data loaded.
        assertFalse(shown("evContainerEstates"))
    }

    @Test
    fun forMeShowsTheMatchesOfASavedFilter() {
        phone.launch()
        // Saves a filter named Balkoni in the wizard, then restarts so home loads again with it.
        listOf("tap navigation_for_me", "tap Dodaj filter", "tap Balkon", "tap tvSaveFilters", "type etEnter Balkoni", "tap btnPositive", "restart")
            .forEach { phone.act(it) }

        assertTrue(homeRows("rvForMe").isNotEmpty())
        assertFalse(shown("tvErrorNoForMeAdded"))
    }

    @Test
    fun aRetriedLoadShowsTheForMeMatchesInPlaceOfItsEmptyState() {
        phone.launch()
        // The restart's home load fails because the server is down.
        TestServer.down { phone.act("restart") }
        val retry = "tap " + app.getString(R.string.error_no_internet_connection)
        // Retries For Me, saves a filter, then goes back to the search tab and retries the home
        // load there, which must now pick the filter up.
        listOf("tap navigation_for_me", retry, "tap Dodaj filter", "tap Balkon", "tap tvSaveFilters", "type etEnter Balkoni", "tap btnPositive",
            "tap navigation_search", retry).forEach { phone.act(it) }

        assertTrue(homeRows("rvForMe").isNotEmpty())
        assertFalse(shown("tvErrorNoForMeAdded"))
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndTappingItLoadsAgain() {
        phone.launch()
        TestServer.down { phone.act("restart") }

        // While the load has failed, the estates container is absent.
        assertFalse(shown("containerEstates"))
        phone.act("tap " + app.getString(R.string.error_no_internet_connection))

        assertTrue(shown("containerEstates"))
        assertFalse(shown("evContainerEstates"))
        assertTrue(homeRows("rvTopWeek").isNotEmpty())
    }

    @Test
    fun theAdBannerOpensItsAddressAndItsEventsAreLogged() {
        phone.launch()
        // The impression is logged as soon as home shows the banner.
        assertTrue(analytics().any { it.startsWith("ad_impression ") })

        val out = printed("tap adsImageView")

        // The captured output is also the failure message, to show what was printed instead.
        assertTrue(out, out.contains("intent leaves the app: action=android.intent.action.VIEW data=http"))
        assertTrue(analytics().any { it.startsWith("ad_clicked ") && it.contains("item_category=ads") })
    }

    @Test
    fun theNotificationCardShowsWhileOffAndTurnOnSendsTheToken() {
        phone.launch()
        // The switch in profile turns notifications off; the restart makes home show the card.
        listOf("tap navigation_profile", "tap switchSettings", "restart").forEach { phone.act(it) }
        assertFalse(UserPreferences().notificationsEnabled)
        assertTrue(shown("notificationAskView"))

        phone.act("tap btnTurnOnNotifications")

        assertFalse(shown("notificationAskView"))
        assertTrue(UserPreferences().notificationsEnabled)
        phone.act("restart")
        // Notifications are now on, so the card stays hidden after a restart as well.
        assertFalse(shown("notificationAskView"))
    }

    @Test
    fun notNowHidesTheCardUntilTheNextStart() {
        phone.launch()
        // Turns notifications off through the preference directly, then restarts so home reads it.
        UserPreferences().notificationsEnabled = false
        phone.act("restart")

        phone.act("tap btnNotNow")
        assertFalse(shown("notificationAskView"))

        phone.act("restart")
        // "Not now" only lasts until the next restart.
        assertTrue(shown("notificationAskView"))
    }

    @Test
    fun aFailedTurnOnShowsAToastAndLeavesNotificationsOff() {
        phone.launch()
        UserPreferences().notificationsEnabled = false
        phone.act("restart")

        TestServer.down { phone.act("tap btnTurnOnNotifications") }

        assertEquals(app.getString(R.string.settings_error_something_went_wrong), ShadowToast.getTextOfLatestToast())
        // A failed request leaves the preference off.
        assertFalse(UserPreferences().notificationsEnabled)
    }

    @Test
    fun thePromoCardOpensSearchAndTheNewEstateForm() {
        phone.launch()

        phone.act("tap btnSearching")
        assertTrue(phone.top is SearchActivity)
        phone.act("back")
        phone.act("tap btnOffering")
        assertTrue(phone.top is EstateAddNewActivity)
    }

    @Test
    fun viewAllListsASectionPageByPageAndRefreshes() {
        phone.launch()
        phone.act("tap btnTopWeekMore")
        assertTrue(phone.top is HomeMoreActivity)
        assertEquals(app.getString(R.string.title_top_week), text("tvTitle"))
        val adapter = (phone.find("rvSearchResults") as RecyclerView).adapter as EstatePagingAdapter
        val firstPage = listed().size
        // The first page is smaller than the whole list, so a scroll has more to load.
        assertTrue(firstPage < adapter.totalRecords)

        phone.act("scroll rvSearchResults")
        // One scroll is expected to load all the remaining records.
        assertEquals(adapter.totalRecords, adapter.items.size)

        phone.act("refresh swipeRefreshLayout")
        // A refresh goes back to the first page only.
        assertEquals(firstPage, listed().size)
    }

    @Test
    fun theSortDialogReordersStudentsAndIsHiddenElsewhere() {
        phone.launch()
        phone.act("tap btnStudents")

        phone.act("tap sortLayout")
        phone.act("pick " + app.getString(R.string.sort_option_price_asc))

        assertEquals(app.getString(R.string.sort_option_price_asc), text("tvSortBy"))
        val prices = listed().map { it.priceCorrectText.filter(Char::isDigit).toInt() }
        // Digits of each price text are compared as integers, which must already be in ascending
        // order.
        assertEquals(prices.sorted(), prices)
        phone.act("back")
        phone.act("tap btnPrestigeMore")
        // The prestige list has no sort control.
        assertFalse(shown("sortLayout"))
    }

    @Test
    fun aRowOpensDetailsAndItsFavouriteComesBack() {
        phone.launch()
        phone.act("tap btnMostViewedMore")
        val estate = listed()[0]

        // Opens the row by its price text.
        phone.act("pick " + estate.priceCorrectText)
        assertTrue(phone.top is EstateActivity)
        assertEquals(estate.priceCorrectText, text("tvPrice"))
        phone.act("tap favourite")
        phone.act("back")

        assertTrue(phone.top is HomeMoreActivity)
        // The row's icon text is the filled-heart string after the favourite was set on the
        // details screen.
        assertEquals(app.getString(R.string.fa_heart), text("tvIconFavourite"))
    }

    @Test
    fun aFailedViewAllLoadShowsTheErrorAndTappingItLoads() {
        phone.launch()
        TestServer.down { phone.act("tap btnWorthVisitMore") }
        // With the failed load, the list holds no estates.
        assertTrue(listed().isEmpty())

        phone.act("tap " + app.getString(R.string.error_no_internet_connection))

        assertTrue(listed().isNotEmpty())
        assertFalse(shown("errorViewSearchResults"))
    }

    @Test
    fun aProjectListsItsUnitsEachOpeningItsDetails() {
        phone.launch()
        val project = ((phone.find("rvNewBuildings") as RecyclerView).adapter as HomeNewBuildingsAdapter).items[0]

        phone.act("pick " + project.projectNm)
        assertTrue(phone.top is HomeMoreActivity)
        val unit = listed()[0]
        // Units of a project have no favourite heart.
        assertFalse(shown("containerFavourite"))

        phone.act("pick " + unit.priceCorrectText)
        assertTrue(phone.top is EstateActivity)
        assertEquals(unit.priceCorrectText, text("tvPrice"))
    }

    @Test
    fun theProjectsListPagesAndOpensAProject() {
        phone.launch()
        phone.act("tap btnNewBuildingsMore")
        val projects = ((phone.find("rvSearchResults") as RecyclerView).adapter as NewBuildingsAdapter)
        phone.act("scroll rvSearchResults")
        // One scroll is expected to load every project.
        assertEquals(projects.totalRecords, projects.items.size)

        // Opening the first project leads to the list of its units.
        phone.act("pick 0")

        assertTrue(phone.top is HomeMoreActivity)
        assertTrue(listed().isNotEmpty())
    }

    @Test
    fun theHeartAddsAndRemovesTheFavouriteForOtherLists() {
        phone.launch()
        val estate = homeRows("rvTopWeek")[0]

        // Hearts the first top-week row, then checks the favourites tab and the view-all list for
        // it.
        phone.act("tap containerFavourite")
        phone.act("tap navigation_favorites")
        assertTrue(((phone.find("rvFavouriteEstates") as RecyclerView).adapter as EstatePagingAdapter).items.any { it.id == estate.id })
        phone.act("tap navigation_search")
        phone.act("tap btnTopWeekMore")
        assertTrue(listed().first { it.id == estate.id }.isfavorite)

        phone.act("back")
        phone.act("tap containerFavourite")
        phone.act("tap btnTopWeekMore")
        // A second tap on the heart removes the favourite, and view all no longer marks it.
        assertFalse(listed().first { it.id == estate.id }.isfavorite)
    }
}
