/*
 * Hosts the main screen, where a bottom navigation bar drives a non-swipeable pager of five
 * fragments. Selecting a bar item is the one route that changes pages, so bar and pager stay in
 * step. onCreate inflates the layout, then builds the pager, then runs the rating prompt. A
 * "forMeFragment" extra opens the second tab, and Back returns to the first tab before the
 * activity is left.
 */
package jaltavo.com.mojikvadrati.views.main

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kobakei.ratethisapp.RateThisApp

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.main.adapters.PagerAdapter
import jaltavo.com.mojikvadrati.views.main.favorites.FavoritesFragment
import jaltavo.com.mojikvadrati.views.main.forMe.ForMeFragment
import jaltavo.com.mojikvadrati.views.main.home.HomeFragment
import jaltavo.com.mojikvadrati.views.main.myEstates.MyEstatesFragment
import jaltavo.com.mojikvadrati.views.main.profile.SettingsFragment
import jaltavo.com.mojikvadrati.widgets.NonSwipableViewPager

class MainActivity : BaseActivity() {
    private lateinit var listOfFragments: MutableList<Fragment>
    private lateinit var pagerAdapter: PagerAdapter
    // Set when the activity is started to show the "For Me" tab directly
    private val shouldOpenForMe by lazy { intent?.extras?.get("forMeFragment") as? Boolean
        ?: false }

    companion object {
        const val ACTIVITY_REQUEST_CODE_NEW_FILTER_ADDED = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initNavigation, because the findViewById calls there need the inflated
        // layout.
        setContentView(R.layout.activity_main)
        initNavigation()
        initRating()
    }

    override fun onBackPressed() {
        // On any tab other than index 0, Back selects the search item, and the listener moves the
        // pager to page 0. Leaving from another tab therefore takes two presses.
        if (findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).currentItem == 0) {
            super.onBackPressed()
        } else findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_search
    }

    private fun initRating() {
        RateThisApp.onCreate(this)
        RateThisApp.showRateDialogIfNeeded(this)
    }

    private fun initNavigation() {
        // The listener is attached before any programmatic selection, so the switch to For Me
        // below actually turns the page.
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // The insertion order fixes the page indexes that the switchTo functions rely on: 0 home,
        // 1 for me, 2 favorites, 3 my estates, 4 settings.
        listOfFragments = ArrayList()
        listOfFragments.add(HomeFragment())
        listOfFragments.add(ForMeFragment())
        listOfFragments.add(FavoritesFragment())
        listOfFragments.add(MyEstatesFragment())
        listOfFragments.add(SettingsFragment())
        pagerAdapter = PagerAdapter(supportFragmentManager, listOfFragments)
        findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).adapter = pagerAdapter
        // With five pages, a limit of 4 keeps every fragment alive whichever page is current.
        findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).offscreenPageLimit = 4

        if (shouldOpenForMe) {
            manuallySwitchForMe()
        }
    }

    /**
     * Sets the selected bar item instead of the pager page, so the listener moves the pager and
     * the highlight matches.
     */
    fun manuallySwitchForMe() {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_for_me
    }

    /**
     * Passing false turns off the smooth scroll animation, so pages switch instantly.
     */
    private fun switchToSearch() = findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).setCurrentItem(0, false)
    private fun switchToForMe() = findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).setCurrentItem(1, false)
    private fun switchToFavorites() = findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).setCurrentItem(2, false)
    private fun switchToMyEstates() = findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).setCurrentItem(3, false)
    private fun switchToProfile() = findViewById<NonSwipableViewPager>(R.id.viewPagerFragments).setCurrentItem(4, false)

    /**
     * Property initializers run during construction, before onCreate, so this listener exists even
     * though it is declared after initNavigation.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_search -> {
                switchToSearch()
                true
            }
            R.id.navigation_for_me -> {
                switchToForMe()
                true
            }
            R.id.navigation_favorites -> {
                switchToFavorites()
                true
            }
            R.id.navigation_my_estates -> {
                switchToMyEstates()
                true
            }
            R.id.navigation_profile -> {
                switchToProfile()
                true
            }
            else -> false
        }
    }
}
