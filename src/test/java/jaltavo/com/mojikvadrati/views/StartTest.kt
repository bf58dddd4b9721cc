/*
 * Launches the app through a Phone against TestServer and checks where startup ends, and what it
 * leaves in UserPreferences and in the RealmHelper registers. The tests cover the first
 * registration, a repeat start, a registration made while the server is down and a stale stored
 * register version. They also cover the tab pager, a launch extra that picks a tab and the rating
 * dialog. Some tests change the registers directly through RealmHelper before restarting.
 */
package jaltavo.com.mojikvadrati.views

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.TestServer
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.stubs.phone.Phone
import jaltavo.com.mojikvadrati.views.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Startup from the launcher: SplashActivity's chain, then MainActivity's tabs and the rating dialog.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val phone = Phone()
    private val preferences get() = UserPreferences()
    private val registers get() = RealmHelper.instance

    @Before
    fun setUp() = TestServer.use()

    @Test
    fun firstStartRegistersSendsTheTokenLoadsTheRegistersAndOpensMain() {
        // Empties the registers first, so the checks below prove that the launch itself loaded
        // them.
        registers.cleanDataBase()
        phone.launch()

        assertTrue(phone.top is MainActivity)
        // After one launch the user has an id and a token, is logged in anonymously and has
        // notifications on. The registers then hold a version, criteria options for 4 and
        // locations under parent 0.
        assertTrue(preferences.userID.isNotEmpty())
        assertTrue(preferences.fcmToken.isNotEmpty())
        assertTrue(preferences.loggedInAnonymous)
        assertTrue(preferences.notificationsEnabled)
        assertNotNull(registers.getCodeRegisterVersion())
        assertTrue(registers.getCriteriaOptions(4).isNotEmpty())
        assertTrue(registers.getLocationsFromParent(0).isNotEmpty())
    }

    @Test
    fun aSecondStartKeepsTheUserAndGoesStraightToMain() {
        phone.launch()
        val user = preferences.userID

        phone.act("restart")

        assertTrue(phone.top is MainActivity)
        assertEquals(user, preferences.userID)
    }

    @Test
    fun aFailedRegistrationClosesTheSplashAndTheNextLaunchRegisters() {
        // When registration fails, no activity is left on top, so reading top throws, and a toast
        // is shown.
        TestServer.down { phone.launch() }

        assertTrue(runCatching { phone.top }.isFailure)
        assertFalse(preferences.loggedInAnonymous)
        assertNotNull(ShadowToast.getLatestToast())

        // Once the server is up again, a plain launch registers and reaches MainActivity.
        phone.launch()
        assertTrue(phone.top is MainActivity)
        assertTrue(preferences.loggedInAnonymous)
    }

    @Test
    fun anotherServerVersionReplacesTheStoredRegisters() {
        phone.launch()
        // Refills the code registers and stores version -1; the restart must then change that
        // version and reload the criteria options.
        registers.cleanDataBase()
        registers.createCodeRegisterList()
        registers.setCurrentVersion(-1)

        phone.act("restart")

        assertTrue(phone.top is MainActivity)
        assertNotEquals(-1, registers.getCodeRegisterVersion())
        assertTrue(registers.getCriteriaOptions(4).isNotEmpty())
    }

    @Test
    fun eachTabOpensAndBackReturnsToTheFirst() {
        phone.launch()
        val pager = phone.find("viewPagerFragments") as ViewPager

        // The tab at index i maps to page i + 1, so navigation_favorites at index 1 opens page 2.
        // Back always returns to page 0, which has no tab in this list.
        listOf("navigation_for_me", "navigation_favorites", "navigation_my_estates", "navigation_profile").forEachIndexed { index, tab ->
            phone.act("tap $tab")
            assertEquals(index + 1, pager.currentItem)
            phone.act("back")
            assertEquals(0, pager.currentItem)
        }
    }

    @Test
    fun theForMeExtraOpensForMe() {
        // Launching SplashActivity with forMeFragment set to true lands on page 1, the page the
        // navigation_for_me tab opens above.
        phone.launch(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("forMeFragment", true))

        assertEquals(1, (phone.find("viewPagerFragments") as ViewPager).currentItem)
    }

    @Test
    fun theRatingDialogComesOnceThreeDaysAndFiveLaunchesHavePassed() {
        // The first launch is followed by moving three days forward; the restarts that make
        // launches two to four still show no dialog.
        phone.launch()
        phone.act("days 3")
        repeat(3) {
            phone.act("restart")
            assertNull(phone.dialog())
        }

        // The fifth launch brings the dialog, whose title and rate texts must appear in the screen
        // description.
        phone.act("restart")

        // The description also serves as the assertion message, so a failed check prints what was
        // on screen.
        val screen = phone.describe()
        assertTrue(screen, screen.contains(RuntimeEnvironment.getApplication().getString(R.string.rating_my_own_title)))
        assertTrue(screen, screen.contains(RuntimeEnvironment.getApplication().getString(R.string.rating_my_own_rate)))
    }
}
