/*
 * Drives the estate details screen through the Phone helper against the test server, reaching it
 * either by picking a listed estate or by saving one of the user's own estates and opening it from
 * My estates. Assertions read views by id or shown text and inspect the intents recorded in
 * phone.left. Each test opens its estate, acts on it, and checks the views, the intents that leave
 * the app, or the analytics log.
 */
package jaltavo.com.mojikvadrati.estate

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewEstate
import jaltavo.com.mojikvadrati.libraries.gallery.activities.FullScreenImageGalleryActivity
import jaltavo.com.mojikvadrati.libraries.gallery.activities.ImageGalleryActivity
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.NewEstateClient
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.widgets.PagerIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The estate details screen, opened from the lists; "Piran" is estate 1015 of the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
class EstateTest {

    private val phone = Phone()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestServer.use()

    private fun text(id: String) = (phone.find(id) as TextView).text.toString()
    /**
     * Any exception from phone.find counts as not shown.
     */
    private fun shown(key: String) = runCatching { phone.find(key) }.isSuccess
    /**
     * The newest intent that left the app; it throws if none has left yet.
     */
    private fun left(): Intent = phone.left.last()

    private fun openPiran() {
        phone.launch()
        phone.act("pick Piran")
    }

    /** Saves an estate of the phone's user as the add screen does, then opens it from My estates. */
    private fun openMyEstate(details: NewEstate.() -> Unit) {
        phone.launch()
        // Defaults come first, and details is applied after them, so a test can override any of
        // them (the rental test sets offerType 2 and price 650).
        val estate = NewEstate().apply { offerType = 1; address = "Cesta svobode 9"; zipPostal = "4260"; size = "120"; price = "390000" }
        // Both handlers are empty; the save is judged only by what My estates lists next.
        NewEstateClient().saveNewEstate(phone.top as LifecycleOwner, estate.apply(details), object : NetworkHandlers.NewEstateCreatedHandler {
            override fun onSaved() {}
            override fun onFailure(error: MyError) {}
        })
        // Lets the save call finish before the My estates tab loads its list.
        phone.act("wait")
        phone.act("tap navigation_my_estates")
        phone.act("pick 0")
    }

    @Test
    fun detailsShowTheEstateItsPropertiesAgentAndBanner() {
        openPiran()

        // The price per m² follows from the others: 720000 / 260 m² = 2769.23.
        assertEquals(listOf("Piran, Portorož", "720.000 €", "2769.23 €/m²", "Nina Zupan", "Obala Nepremičnine"),
            listOf("tvAddress", "tvPrice", "tvPriceOnSquareMeter", "tvAgentName", "tvNameAgency").map { text(it) })
        assertTrue(text("tvSummary").startsWith("260 m²"))
        // Three rows are expected in the descriptive header list.
        assertEquals(3, (phone.find("rvDescriptiveHeader") as RecyclerView).adapter!!.itemCount)
        assertTrue(shown("Obala 101, Piran, Portorož") && shown("Leto izgradnje") && shown("Dodatno"))
        phone.act("tap btnReadMore")
        // Once the text is expanded, the read-more button is gone.
        assertFalse(shown("btnReadMore"))
        phone.act("tap adsImageView")
        assertTrue(left().data!!.toString().endsWith(".example/"))
    }

    @Test
    fun picturesPageLoadMoreOpenTheGalleryAndComeBackFromFullScreenAtTheirPosition() {
        openPiran()
        val pager = phone.find("viewPagerImages") as ViewPager
        // Five pictures are expected before more are loaded.
        assertEquals(5, pager.adapter!!.count)

        phone.act("scroll viewPagerImages")
        // After the scroll the pager counts 9 pages, and the indicator stays on position 4, the
        // last of the first five.
        assertEquals(5 + 3 + 1, pager.adapter!!.count)
        assertEquals(4, (phone.find("indicator") as PagerIndicator).selection)

        phone.act("tap image")
        assertTrue(phone.top is ImageGalleryActivity)
        val grid = phone.find("rvImages") as RecyclerView
        assertEquals(8, grid.adapter!!.itemCount)
        phone.act("tap ivImage")
        assertTrue(phone.top is FullScreenImageGalleryActivity)
        phone.act("scroll vpImages")
        phone.act("back")
        assertTrue(phone.top is ImageGalleryActivity)
        // Returning from full screen leaves the grid scrolled so that item 7, the last of its 8,
        // is visible.
        assertEquals(7, (grid.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    @Test
    fun theContactSheetCallButtonAndRowsLeaveTheAppAndAreLogged() {
        openPiran()
        phone.act("tap tvContactOptions")
        assertTrue(shown("Pokliči") && shown("Pošlji SMS") && shown("Pošlji e-pošto") && shown("Zapri"))
        // The sheet offers only the channels this agent has; none of these three rows appears.
        assertFalse(shown("Messenger") || shown("Viber") || shown("Spletna stran"))

        phone.act("tap Pokliči")
        assertEquals(Intent.ACTION_DIAL to "tel:041 111 506", left().action to left().data!!.toString())
        phone.act("tap tvContactOptions")
        phone.act("tap Pošlji SMS")
        // The SMS body is expected to carry the estate's path with id 1015.
        assertTrue(left().data!!.toString() == "sms:041 111 506" && left().getStringExtra("sms_body")!!.contains("nepremicnina/1015"))
        phone.act("tap tvContactOptions")
        phone.act("tap Pošlji e-pošto")
        assertEquals(Intent.ACTION_SENDTO to "nina.zupan@obala.example", left().action to left().data!!.schemeSpecificPart)
        phone.act("tap fabCall")
        phone.act("tap tvPhoneContact")
        phone.act("tap tvEmailContact")
        // fabCall and tvPhoneContact both dial, while tvEmailContact sends mail.
        assertEquals(listOf(Intent.ACTION_DIAL, Intent.ACTION_DIAL, Intent.ACTION_SENDTO), phone.left.takeLast(3).map { it.action })

        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("clicked_contact") }
        // Six contact taps left the app, yet exactly these three events are logged, in this order.
        assertEquals(listOf("telPrimary", "sms", "email").map { "clicked_contact {type_contact=$it}" }, logged)
    }

    @Test
    fun theAddressOpensTheLocationInMaps() {
        openPiran()
        phone.act("tap Obala 101, Piran, Portorož")
        // The maps address is built from the estate's latitude and longitude.
        assertEquals("http://maps.google.com/maps?q=loc:45.5225,13.5623(Moji kvadrati)", left().data!!.toString())
    }

    @Test
    fun shareSendsTheEstatesAddress() {
        openPiran()
        phone.act("tap share")
        assertEquals(Intent.ACTION_SEND to "https://listings.example/nepremicnina/1015", left().action to left().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun removingMyOwnEstateAsksFirstThenClosesAndMyEstatesNoLongerListsIt() {
        openMyEstate {}
        val menu = (phone.find("toolbar") as Toolbar).menu
        // On the user's own estate, the toolbar offers removal instead of the favourite item.
        assertTrue(menu.findItem(R.id.favourite) == null && menu.findItem(R.id.remove) != null)

        phone.act("tap remove")
        phone.act("tap " + app.getString(R.string.no))
        // Answering no keeps the details open.
        assertTrue(phone.top is EstateActivity)
        phone.act("tap remove")
        phone.act("tap " + app.getString(R.string.yes))

        assertTrue(phone.top is MainActivity)
        assertFalse(shown("Cesta svobode 9"))
        // The saved estate was the user's only one, so My estates falls back to its empty message.
        assertTrue(shown(app.getString(R.string.error_no_my_estates)))
    }

    @Test
    fun aFailedLoadShowsTheErrorAndATapLoadsAgain() {
        phone.launch()
        // The server is down only while the estate loads, so the retry tap below reaches it again.
        TestServer.down { phone.act("pick Piran") }
        assertEquals(app.getString(R.string.error_no_internet_connection), text("tvErrorMessage"))
        assertFalse(shown("tvAddress"))

        phone.act("tap tvErrorMessage")
        assertEquals("Piran, Portorož", text("tvAddress"))
    }

    @Test
    fun anAgentWithMessengerAndViberIsOfferedBoth() {
        phone.launch()
        phone.act("pick Kranj")
        phone.act("tap tvContactOptions")
        phone.act("tap Messenger")
        assertEquals("fb-messenger://user/100060", left().data!!.toString())
        phone.act("tap tvContactOptions")
        phone.act("tap Viber")
        assertEquals("viber://add?number=+38631999742", left().data!!.toString())
    }

    @Test
    fun anAgentWithNoPhoneOrEmailIsOfferedOnlyTheWebsite() {
        openMyEstate {}
        assertFalse(shown("fabCall") || shown("tvPhoneContact"))
        phone.act("tap tvContactOptions")
        assertFalse(shown("Pokliči") || shown("Pošlji e-pošto"))
        phone.act("tap Spletna stran")
        // The website row opens a view intent whose path starts with /oglas/.
        assertTrue(left().action == Intent.ACTION_VIEW && left().data!!.path!!.startsWith("/oglas/"))
    }

    @Test
    fun aRentalShowsNoPricePerSquareMetreAndAnAddressWithoutCoordinatesOpensNoMap() {
        openMyEstate { offerType = 2; price = "650"; phoneNumber = "040 123 456" }
        // INVISIBLE rather than gone, so the row keeps its space.
        assertEquals(View.INVISIBLE, phone.top.findViewById<View>(R.id.tvPriceOnSquareMeter)!!.visibility)
        phone.act("tap Cesta svobode 9")
        // Nothing has left the app in this test, so the address tap opened no map.
        assertNull(phone.left.lastOrNull())
    }
}
