package jaltavo.com.mojikvadrati.helpers

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

/**
 * Turns the app bar's scroll offset into a State and reports it only when the state changes.
 * Past half of the scroll range the bar counts as COLLAPSING, before that as IDLE.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED, COLLAPSED, IDLE, COLLAPSING
    }

    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            abs(verticalOffset) > appBarLayout.totalScrollRange / 2 -> State.COLLAPSING
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
