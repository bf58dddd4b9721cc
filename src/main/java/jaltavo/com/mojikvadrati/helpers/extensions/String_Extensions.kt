/*
 * String helpers that render HTML to styled text and strip all whitespace.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned

val String.spannedHtml: Spanned
    get() {
        // Android 7.0 and later take a mode flag; older versions use the one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(this)
        }
    }

val String.withoutSpaces: String get() = this.replace("\\s".toRegex(), "")
