package jaltavo.com.mojikvadrati.helpers.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows the view and raises its alpha from 0 to 1 over duration milliseconds.
 */
fun View.fadeIn(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/**
 * Lowers the view's alpha to 0 over duration milliseconds, then removes it from the layout.
 */
fun View.fadeOut(duration: Long) {
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }
}

fun View.showKeyboardIfPossible() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboardIfPossible() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}
