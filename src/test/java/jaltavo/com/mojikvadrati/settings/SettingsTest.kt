/*
 * Drives the settings tab through a Phone and checks what each press leaves behind. Rows are
 * pressed by their visible text and views are read by their id names. Results are read from
 * UserPreferences, the screen, toasts and the intents sent out of the app. setUp points the app at
 * TestServer before each test, and TestServer.down wraps the presses that must meet a failing
 * server.
 */
package jaltavo.com.mojikvadrati.settings

import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity
import jaltavo.com.mojikvadrati.views.main.profile.InfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The settings tab: the notifications switch, its rows and the info pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val phone = Phone()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read builds a new UserPreferences instead of reusing one made before the
     * presses.
     */
    private val preferences get() = UserPreferences()

    @Before
    fun setUp() = TestServer.use()

    /**
     * Throws ClassCastException if the view named switchSettings is not a Switch.
     */
    private fun notifications() = (phone.find("switchSettings") as Switch).isChecked
    private fun text(id: String) = (phone.find(id) as TextView).text.toString()

    private fun openSettings() {
        phone.launch()
        phone.act("tap navigation_profile")
    }

    @Test
    fun theSwitchSendsMinusOneOrTheTokenAndTheStoredStateFollowsTheServer() {
        openSettings()
        assertTrue(notifications())

        // Tapping the row labelled with the notifications text turns notifications off, and the
        // stored flag goes false.
        phone.act("tap " + app.getString(R.string.notifications))
        assertFalse(preferences.notificationsEnabled)
        // After the restart the profile tab is tapped again before the switch is read, and the
        // switch then shows the stored false state.
        phone.act("restart")
        phone.act("tap navigation_profile")
        assertFalse(notifications())

        phone.act("tap " + app.getString(R.string.notifications))
        assertTrue(preferences.notificationsEnabled)
        assertTrue(notifications())
    }

    @Test
    fun aFailedSendTurnsNotificationsOffWithAToast() {
        openSettings()
        // With the server down the press fails: the flag ends false and the toast carries the
        // settings error text.
        TestServer.down { phone.act("tap " + app.getString(R.string.notifications)) }
        assertFalse(preferences.notificationsEnabled)
        assertEquals(app.getString(R.string.settings_error_something_went_wrong), ShadowToast.getTextOfLatestToast())

        // On a second failing press the switch reads checked right after the tap. After a trip to
        // the ads page and back it reads unchecked, so the screen shown on return does not keep
        // the failed press.
        TestServer.down { phone.act("tap " + app.getString(R.string.notifications)) }
        assertTrue(notifications())
        phone.act("tap " + app.getString(R.string.settings_ads))
        phone.act("back")
        assertFalse(notifications())
    }

    @Test
    fun addEstateOpensTheNewEstateForm() {
        openSettings()
        phone.act("tap " + app.getString(R.string.settings_add_estate))

        assertTrue(phone.top is EstateAddNewActivity)
    }

    @Test
    fun shareAndWebPageLeaveTheAppWithTheirIntents() {
        openSettings()
        phone.act("tap " + app.getString(R.string.share_with_friends))
        phone.act("tap " + app.getString(R.string.settings_webpage))

        // These are the last two intents that left the app, in the order of the taps; with fewer
        // than two, the destructuring throws.
        val (share, web) = phone.left.takeLast(2)
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must hold a details?id= link to this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=" + app.packageName))
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://estates.example/", web.dataString)
        assertTrue(phone.top is MainActivity)
    }

    @Test
    fun infoPagesShowTheirTextsWithLinksAndBackCloses() {
        openSettings()
        phone.act("tap " + app.getString(R.string.settings_ads))
        assertTrue(phone.top is InfoActivity)
        assertEquals(app.getString(R.string.info_title_ads), text("tvTitle"))
        assertEquals(app.getString(R.string.info_ads), text("tvText"))
        // urls lists the text's URL spans, so the ads text must carry at least one link.
        assertTrue((phone.find("tvText") as TextView).urls.isNotEmpty())
        phone.act("back")

        phone.act("tap " + app.getString(R.string.settings_help_and_info))
        assertEquals(app.getString(R.string.info_title_help_and_info), text("tvTitle"))
        assertEquals(app.getString(R.string.info_help_and_info), text("tvText"))
        // The page's own ivBack button closes it, as the back key did for the ads page.
        phone.act("tap ivBack")
        assertTrue(phone.top is MainActivity)
    }
}
