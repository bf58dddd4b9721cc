/*
 * Both return spannedHtml; JvmName stops the two clashing as getSpannedHtml(String) on the JVM.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import android.text.Spanned

/**
 * Function forms of String.spannedHtml.
 */
fun String.getSpannedHtml(): Spanned = spannedHtml

@JvmName("spannedHtmlOf")
fun getSpannedHtml(html: String): Spanned = html.spannedHtml
