/*
 * Wraps fragment changes in one committed transaction, each pushed onto the back stack so Back
 * undoes it.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jaltavo.com.mojikvadrati.R

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { add(frameId, fragment).addToBackStack(null) }
}

/**
 * Animations go enter, exit, pop-enter, pop-exit, so the fragment slides up when shown and down
 * when popped; it defaults to the activity's root content view.
 */
fun AppCompatActivity.addFragmentSlideToTop(fragment: Fragment, frameId: Int = android.R.id.content) {
    supportFragmentManager.inTransaction {
        setCustomAnimations(
            R.anim.slide_in_up,
            R.anim.slide_out_up,
            R.anim.slide_in_down,
            R.anim.slide_out_down
        ).addToBackStack(null).add(frameId, fragment)
    }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { replace(frameId, fragment).addToBackStack(null) }
}
